/*
 * A spinner whose tap opens a dialog of check boxes, with the comma-joined names of the checked
 * items as its single shown entry. setItems must be called first: it stores the items and the
 * listener, and checks the items whose ids appear in a comma-separated value string. performClick
 * takes a snapshot of the selection, and the dialog then edits selected in place. Accept builds
 * the summary and reports the flags through MultiSpinnerListener, while Cancel or dismissal
 * restores the snapshot.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MultiSpinner - A spinner that allows multiple selections in the dropdown.
 */
    public class MultiSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnCancelListener {

    private List<ConditionParameterRulesModel.ValuesConditions> items;
    /**
     * One flag per item, in the same order as items; onClick writes it while the dialog is open.
     */
    private boolean[] selected;
    private MultiSpinnerListener listener;
    /**
     * Snapshot taken when the dialog opens, which onCancel copies back.
     */
    private boolean[] copySelected;
    private Context mContext;

    public MultiSpinner(Context context) {
        super(context);
        mContext = context;
    }


    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
      mContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index, so it indexes selected directly.
        if (isChecked)
            selected[which] = true;
        else
            selected[which] = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on each close path here, since both Accept and Cancel call dialog.cancel(). Accept
        // refreshes the snapshot first, so this restore keeps the accepted choice.
        selected = copySelected.clone();
    }


    @Override
    public boolean performClick() {
        // The snapshot is taken before the dialog can change selected.
        copySelected = selected.clone();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        List<String> labels = getLabelsSuitableValues(items);

        // selected is passed as the checked states, so the dialog opens showing the current
        // choice.
        builder.setMultiChoiceItems(
                labels.toArray(new CharSequence[items.size()]), selected, this);
        builder.setPositiveButton(R.string.aceptar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Refreshed before cancel() so the restore in onCancel keeps the accepted
                        // choice.
                        copySelected = selected.clone();
                        closeDialog();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.setOnCancelListener(this);
        builder.setCancelable(true);
        builder.show();

        // super.performClick is not called, so the default spinner popup does not open.
        return true;
    }

    public List<String> getLabelsSuitableValues(List<ConditionParameterRulesModel.ValuesConditions> items) {

        List<String> labels = new ArrayList<>();

        // A null list gives an empty list of labels.
        if(items != null)
            for(ConditionParameterRulesModel.ValuesConditions item: items){
                labels.add(item.getName());
            }
        return labels;
    }

    /**
     * For items A, B and C with A and C checked, this builds "A, C, " and cuts the trailing two
     * characters to "A, C". With nothing checked the select text is shown instead.
     */
    public void closeDialog() {
        StringBuilder spinnerBuffer = new StringBuilder();

        boolean someUnselected = false;
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                spinnerBuffer.append(items.get(i).getName());
                spinnerBuffer.append(", ");
                someUnselected = true;
            }
        }
        String spinnerText;
        if (someUnselected) {
            spinnerText = spinnerBuffer.toString();
            if(spinnerText.length() > 2)
                spinnerText = spinnerText.substring(0, spinnerText.length() - 2);
        } else {
            spinnerText = mContext.getString(R.string.select);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_spinner_rule,
                new String[]{spinnerText});
        // The adapter's only entry is the summary, so the spinner shows it as its selection.
        setAdapter(adapter);
        listener.onItemsSelected(selected);
    }


    public void setItems(List<ConditionParameterRulesModel.ValuesConditions> items, String value,
                         MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;

        List<String> itmesChecked = new ArrayList<>();

        if(value != null){
             // For example, "3, 7" splits into "3" and " 7"; containsIDS trims both sides, so
             // spaces around ids do not matter.
             itmesChecked = Arrays.asList(value.split(","));
        }

        // mark the items whose id is listed in value
        selected = new boolean[items.size()];
        for (int i = 0; i < selected.length; i++)
            if(containsIDS(itmesChecked,items.get(i).getId())){
                selected[i] = true;
            } else{
                selected[i] = false;
            }


        // show the names of the checked items, or the default text
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_spinner_rule, new String[]{getDefaultValue(items,value)});
        setAdapter(adapter);
    }

    /**
     * A null id never matches. The loop keeps going after a match, but the result can only change
     * from false to true.
     */
    private boolean containsIDS(List<String> itmesChecked, String id){

        boolean value = false;
        if(id != null)
        for(String item: itmesChecked){
                 if(item.trim().equals(id.trim()))
                     value = true;
        }

        return value;
    }

    /**
     * Builds the label from the ids in value, in their order there, skipping ids with no matching
     * item. A null or empty value gives the select text. If no id matches, the result is an empty
     * string.
     */
    public String getDefaultValue(List<ConditionParameterRulesModel.ValuesConditions> items, String value) {

        String defaultValue = "";
        if (value != null && !value.equals("")) {
            List<String> idsItemsSelected = Arrays.asList(value.split(","));

            for (String idRule : idsItemsSelected) {
                if (!getNameRule(items, idRule).equals("")) {
                    defaultValue = defaultValue + getNameRule(items, idRule) + ", ";
                }
            }
            if(defaultValue.length() > 2)
                defaultValue = defaultValue.substring(0, defaultValue.length() - 2);
        } else {
            defaultValue = mContext.getString(R.string.select);
        }

        return defaultValue;

    }

    /**
     * Only the id argument is trimmed; item ids are compared as they are. With duplicate ids the
     * last match wins, and no match gives an empty string.
     */
    public String getNameRule(List<ConditionParameterRulesModel.ValuesConditions> items, String id) {

        String value = "";

        for (ConditionParameterRulesModel.ValuesConditions item : items) {
            if (item.getId().equals(id.trim())) {
                value = item.getName();
            }
        }
        return value;
    }

    /**
     * Receives the selection flags after Accept, indexed like the items given to setItems.
     */
    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }
}
