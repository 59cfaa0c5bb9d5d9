/*
 * Builds a dialog with one spinner per tag group so the user picks one rule per group, then writes
 * the picks back into the caller's filter list, redraws a " / "-joined summary in a container view
 * and notifies a listener. The filters list is shared, index-aligned state: entry i is the choice
 * for tags group i, it preselects the spinners when the dialog opens and is replaced on accept.
 * configureView and getTextFilter can also be called on their own to redraw the summary from an
 * existing list.
 */
package com.lanvato.apps.hogar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;

import java.util.ArrayList;
import java.util.List;

public class RulesFiltersUtils {

    /**
     * Only the accept button changes filters or calls the listener; cancel just dismisses, and
     * reset only moves the spinners.
     */
    public static void showRulesFilters(Activity activity, final View container, final List<TagsRulesVO> tags, final List<TagsRulesVO.TagRule> filters, final ListenerDialogRules listener) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filters_dialog);
        final List<Spinner> spinnerFilters = new ArrayList<>();
        LinearLayout containerFilters= (LinearLayout)dialog.findViewById(R.id.containerFilters);

        for (int i=0;i<tags.size();i++) {

            Spinner spinner = new Spinner(activity);
            spinner.setBackgroundResource(R.drawable.spinner_bg_row);
            // Each spinner lists its group's rules in list order; ArrayAdapter shows each item
            // through its toString().
            ArrayAdapter<TagsRulesVO.TagRule> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, tags.get(i).getTags().toArray(new TagsRulesVO.TagRule[tags.get(i).getTags().size()]));
            spinner.setAdapter(adapter);
            // Preselects only when a previous choice exists at this index, so with a filters list
            // shorter than tags the remaining spinners start on their first entry.
            if (filters.size()>i) {
                spinner.setSelection(getPositionItemSelected(tags.get(i).getTags(), filters.get(i)));
            }
            spinnerFilters.add(spinner);
            LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in raw pixels, not dp.
            tv1Params.bottomMargin = 35;
            containerFilters.addView(spinner, tv1Params);
        }



        dialog.findViewById(R.id.buttonAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The caller's own list is cleared and refilled in spinner order, so index i again
                // matches tags group i and the caller sees the new choices without a return value.
                filters.clear();
                for (int i=0; i< spinnerFilters.size();i++) {
                    TagsRulesVO.TagRule itemSelected = (TagsRulesVO.TagRule) spinnerFilters.get(i).getSelectedItem();
                    filters.add(itemSelected);
                }
                // The summary is redrawn before the listener runs, so updateView already sees the
                // new filter text.
                configureView(container, filters, tags);
                listener.updateView();
            }
        });
        dialog.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.buttonReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves every spinner back to its first entry; filters stay as they were until
                // accept is pressed.
                for (int i=0; i< spinnerFilters.size();i++) {
                    spinnerFilters.get(i).setSelection(0);
                }
            }
        });

        dialog.show();
    }

    public static void configureView(View layoutFilters, List<TagsRulesVO.TagRule> filters, List<TagsRulesVO> tags) {

        TextView textViewCurrentFilters= (TextView) layoutFilters.findViewById(R.id.textViewCurrentFilters);
        textViewCurrentFilters.setText("");
        for (int i=0;i<filters.size();i++) {
            // Rules with an empty id add no text to the summary.
            if (!filters.get(i).getId().equals("")) {
                textViewCurrentFilters.setText(textViewCurrentFilters.getText().toString() + " / " + getTextFilter(tags, filters.get(i).getId()));
            }
        }

        // Each name was appended as " / " plus the name, so cutting the first two characters
        // removes the leading separator; for example " / A / B" becomes " A / B".
        if (textViewCurrentFilters.getText().toString().length() > 1) {
            textViewCurrentFilters.setText(textViewCurrentFilters.getText().toString().substring(2, textViewCurrentFilters.getText().toString().length()));
        }
        // The row is hidden when the text compares equal to the empty string and shown otherwise.
        if (textViewCurrentFilters.getText().equals("")) {
            layoutFilters.findViewById(R.id.rowFilters).setVisibility(View.GONE);
        } else {
            layoutFilters.findViewById(R.id.rowFilters).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the index of the first rule whose id matches case-insensitively, or 0 (the first
     * entry) when none matches.
     */
    private static int getPositionItemSelected(List<TagsRulesVO.TagRule> tags, TagsRulesVO.TagRule tagRule) {
        for (int i=0; i<tags.size(); i++) {
            if (tags.get(i).getId().equalsIgnoreCase(tagRule.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Searches every group in order and returns the name of the first rule whose id matches
     * case-insensitively; null tags give an empty string.
     */
    public static String getTextFilter(List<TagsRulesVO> tags, String id) {
        String textFilter="";
        if (tags!=null) {
            // Falls back to the id itself when no tag matches
            textFilter=id;
            for (TagsRulesVO tagsRulesVO : tags) {
                for (TagsRulesVO.TagRule tag : tagsRulesVO.getTags()) {
                    if (tag.getId().equalsIgnoreCase(id)) {
                        return tag.getName();
                    }
                }
            }
        }
        return textFilter;
    }

    /**
     * Called after accept, once filters and the summary text have been updated.
     */
    public interface ListenerDialogRules {
        public void  updateView();
    }
}
