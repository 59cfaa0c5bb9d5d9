/*
 * Renders one editable rule parameter as a form widget and writes the user's choices back into the
 * parameter model as a string. loadRuleActions clears the layout, stores the rule code and model,
 * and computes the optional-label suffix. It then maps the model's condition type (and for sensors
 * its name) to a view-type constant, which createCustomView sends to one builder method. Each
 * builder pre-fills its widget from the stored value and installs listeners that call
 * actionRule.setValue. The value is stored as comma-joined ids, a single id, a bracketed 1/0 day
 * list, "HH:MM" or "HH:MM-HH:MM", "true"/"false", or raw text. Every builder reads the fields set
 * by loadRuleActions, so that method must run before any of them.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel.ValuesConditions;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout whose children are rebuilt from scratch on every loadRuleActions call; it holds
 * one title row plus one input widget, or a self-titled widget for days and the switch.
 */
public class RuleActionView extends LinearLayout {

    /**
     * Matched case-insensitively against the model's own type in getViewTypeForConditionType; any
     * string not listed here falls back to a plain text field.
     */
    public static final String RULETYPE_SENSOR = "SENSOR";
    public static final String RULETYPE_NUMBER = "NUMBER";
    public static final String RULETYPE_DAYS = "DAYS";
    public static final String RULETYPE_TIME_RANGE = "TIME_RANGE";
    public static final String RULETYPE_BOOLEAN = "BOOLEAN";
    public static final String RULETYPE_TIME = "TIME";
    public static final String RULETYPE_MODE = "MODE";
    public static final String RULETYPE_GEOFENCE = "GEOFENCE";
    public static final String RULETYPE_MOVINGTYPE = "MOVINGTYPE";

    /**
     * Internal codes that getViewTypeForConditionType returns and createCustomView dispatches on;
     * they only need to be distinct.
     */
    static final int VIEWTYPE_EDITTEXT = 0;
    static final int VIEWTYPE_NUMBER_EDITTEXT = 1;
    static final int VIEWTYPE_MULTI_SPINNER = 2;
    static final int VIEWTYPE_CHECKBOX_SPINNER = 3;
    static final int VIEWTYPE_TIMEPICKER = 4;
    static final int VIEWTYPE_TIMEPICKER_INTERVAL = 5;
    static final int VIEWTYPE_SWITCH = 6;
    static final int VIEWTYPE_SPINNER = 7;

    /**
     * The parameter being edited; every listener installed by the builders writes into it, so all
     * widgets share this one object. It stays null until loadRuleActions runs.
     */
    ConditionParameterRulesModel actionRule;
    Context mContext;
    /**
     * Suffix appended to titles: a space plus the localized optional text when the model is
     * optional, otherwise empty. It is recomputed on each load.
     */
    String labelOptional = "";
    /**
     * Rule code passed by the caller, consulted only by createNumberEditPicker to pick an input
     * style and picker limits; it is separate from the model's own type.
     */
    private String type;

    /**
     * Keeps the context for inflating layouts and looking up strings and typefaces.
     */
    public RuleActionView(Context context) {
        super(context);
        mContext = context;
    }

    public RuleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Entry point for showing a parameter. Views are removed first so that reloading does not
     * stack a second widget under the first. type, actionRule and labelOptional are assigned
     * before createCustomView because the builders read all three.
     */
    public void loadRuleActions(String type, ConditionParameterRulesModel data) {
        removeAllViews();
        this.type = type;
        actionRule = data;
        if (actionRule.isOptional()) {
            labelOptional = " " + mContext.getString(R.string.optional);
        } else {
            labelOptional = "";
        }
        // The widget is chosen from the model's type and name, not from the type argument stored
        // above.
        createCustomView(getViewTypeForConditionType(data.getType(), data.getName()));
    }

    /**
     * Example: type "sensor" with name "MÓVIL" gives a single spinner, any other sensor gives a
     * multi-select, MODE also gives a multi-select, and GEOFENCE or MOVINGTYPE give a single
     * spinner. An unlisted type such as "TEXT" gives a text field. Both arguments must be non-null
     * because equalsIgnoreCase is called on them.
     */
    private int getViewTypeForConditionType(String conditionType, String name) {
        if (conditionType.equalsIgnoreCase(RULETYPE_SENSOR)) {
            if (name.equalsIgnoreCase("móvil")) {
                return VIEWTYPE_SPINNER;
            } else {
                return VIEWTYPE_MULTI_SPINNER;
            }
        } else if (conditionType.equalsIgnoreCase(RULETYPE_NUMBER)) {
            return VIEWTYPE_NUMBER_EDITTEXT;
        } else if (conditionType.equalsIgnoreCase(RULETYPE_DAYS)) {
            return VIEWTYPE_CHECKBOX_SPINNER;
        } else if (conditionType.equalsIgnoreCase(RULETYPE_TIME_RANGE)) {
            return VIEWTYPE_TIMEPICKER_INTERVAL;
        } else if (conditionType.equalsIgnoreCase(RULETYPE_BOOLEAN)) {
            return VIEWTYPE_SWITCH;
        } else if (conditionType.equalsIgnoreCase(RULETYPE_TIME)) {
            return VIEWTYPE_TIMEPICKER;
        } else if (conditionType.equalsIgnoreCase(RULETYPE_MODE)) {
            return VIEWTYPE_MULTI_SPINNER;
        } else if (conditionType.equalsIgnoreCase(RULETYPE_GEOFENCE) ||
                conditionType.equalsIgnoreCase(RULETYPE_MOVINGTYPE)) {
            return VIEWTYPE_SPINNER;
        }
        return VIEWTYPE_EDITTEXT;

    }

    /**
     * Every value getViewTypeForConditionType can return has a case here, so the empty default
     * branch is not reached through loadRuleActions.
     */
    private void createCustomView(int viewType) {
        switch (viewType) {
            case VIEWTYPE_EDITTEXT:
                createEditText(InputType.TYPE_CLASS_TEXT);
                break;

            case VIEWTYPE_NUMBER_EDITTEXT:
                createNumberEditPicker();
                break;

            case VIEWTYPE_MULTI_SPINNER:
                createMultiSpinner();
                break;
            case VIEWTYPE_SPINNER:
                createSpinner();
                break;


            case VIEWTYPE_CHECKBOX_SPINNER:
                createSelectDays();
                break;

            case VIEWTYPE_TIMEPICKER:
                createTimePicker();
                break;

            case VIEWTYPE_TIMEPICKER_INTERVAL:
                createTimePickerInterval();
                break;

            case VIEWTYPE_SWITCH:
                createSwitch();
                break;

            default:
                break;
        }

    }

    /**
     * Adds a bold title and a full-width text field with the given input type. The prefill happens
     * before the watcher is attached, so loading does not write the value back. After that, each
     * edit stores the whole current text.
     */
    private void createEditText(int imputTYpe) {

        showTitle(true);
        setOrientation(VERTICAL);
        View child = inflate(mContext, R.layout.rule_action_edittext, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(params);
        addView(child);
        EditText editText = child.findViewById(R.id.editText);
        editText.setInputType(imputTYpe);
        // A null stored value leaves the field empty rather than showing the text "null".
        if (actionRule.getValue() != null) {
            editText.setText(actionRule.getValue());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                actionRule.setValue(s.toString());
            }
        });

    }

    /**
     * For the rule codes listed below, a numeric text field replaces the picker. All other codes
     * get a number picker with a reset button and a non-bold title.
     */
    private void createNumberEditPicker() {

        if (type != null &&
                (type.equalsIgnoreCase("CUCONR1") || type.equalsIgnoreCase("CUFAMR1")
                        || type.equalsIgnoreCase("CUFAMR7") || type.equalsIgnoreCase("CUMAYR5") || type.equalsIgnoreCase("CUCONR4")
                        || type.equalsIgnoreCase("CUCONR6") || type.equalsIgnoreCase("CUECOR12")
                        || type.equalsIgnoreCase("CUECOR13") || type.equalsIgnoreCase("CUECOR17")
                        || type.equalsIgnoreCase("CUECOR15"))) {
            createEditText(InputType.TYPE_CLASS_NUMBER);

        } else {

            showTitle(false);
            setOrientation(VERTICAL);
            View child = inflate(mContext, R.layout.rule_action_numberpicker, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(params);
            addView(child);
            // The picker keeps its layout limits unless one of the two code pairs below lowers the
            // maximum to 100 or 31.
            final NumberPickerView numberPicker = child.findViewById(R.id.minuts);
            if (type != null &&
                    (type.equalsIgnoreCase("CUFAMR6") || type.equalsIgnoreCase("CUCONR2"))) {
                numberPicker.setMaxValue(100);
            }

            if (type != null &&
                    (type.equalsIgnoreCase("CUECOR8") || type.equalsIgnoreCase("CUECOR10"))) {
                numberPicker.setMaxValue(31);
            }
            // Only values Utils.isNumeric accepts are parsed. The prefill uses plain setValue
            // before the listener is attached, so it does not write back to the model.
            if (actionRule.getValue() != null && Utils.isNumeric(actionRule.getValue())) {
                numberPicker.setValue(Integer.parseInt(actionRule.getValue()));
            }
            // Reset moves the picker to its minimum through setValueAndNotify, unlike the plain
            // setValue used for the prefill.
            child.findViewById(R.id.buttonReset).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    numberPicker.setValueAndNotify(numberPicker.getMinValue());
                }
            });
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // On an optional rule, zero stores "" to mean not set; otherwise the number is
                    // stored as text. Example: optional with 0 gives "", and 5 gives "5".
                    if (actionRule.isOptional() && newVal == 0) {
                        actionRule.setValue("");
                    } else {
                        actionRule.setValue(newVal + "");
                    }
                }
            });
        }

    }


    /**
     * Shows a bold title and then either a multi-select of the suitable values or, when the list
     * is empty and the model id is CAMERA, a bold no-cameras message in place of the selector.
     */
    private void createMultiSpinner() {

        showTitle(true);
        setOrientation(VERTICAL);
        if (actionRule.getSuitableValues().isEmpty() && actionRule.getId().equalsIgnoreCase("CAMERA")) {
            View child2 = inflate(mContext, R.layout.rule_action_title, null);
            addView(child2);
            ((TextView) child2.findViewById(R.id.titleSubRule)).setText(mContext.getString(R.string.no_cameras));
            boldTextview((TextView) child2.findViewById(R.id.titleSubRule));
        } else {


            View child = inflate(mContext, R.layout.rule_action_multi_spinnner, null);
            addView(child);
            // findViewById searches this whole layout; after removeAllViews only the inflated
            // child holds this id.
            MultiSpinner s = findViewById(R.id.spinner);
            s.setClickable(true);
            // The selector receives the options and the current stored value. Each change replaces
            // the stored value with the ids of all selected options.
            s.setItems(actionRule.getSuitableValues(), actionRule.getValue(), new MultiSpinner.MultiSpinnerListener() {
                @Override
                public void onItemsSelected(boolean[] selected) {
                    actionRule.setValue(getvalueCheckeds(actionRule.getSuitableValues(), selected));
                }
            });
        }
    }


    /**
     * A single-choice spinner over a copy of the suitable values. ArrayAdapter shows each entry
     * through its toString.
     */
    private void createSpinner() {
        showTitle(true);
        setOrientation(VERTICAL);
        View child = inflate(mContext, R.layout.rule_action_spinnner, null);
        addView(child);

        List<ValuesConditions> data = new ArrayList<>(actionRule.getSuitableValues());
        ArrayAdapter<ValuesConditions> adapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_rule, data);
        Spinner s = findViewById(R.id.spinner);
        s.setAdapter(adapter);
        // Starts on the entry whose id matches the stored value, or on the first entry. A Spinner
        // can also report this initial selection to the listener once it is laid out, which stores
        // the first entry's id when nothing matched.
        s.setSelection(selectItemSpinnerFromID(actionRule.getSuitableValues()));

        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The position indexes the model's list, which has the same order as the copied
                // adapter list, so the stored id matches the visible row.
                actionRule.setValue(actionRule.getSuitableValues().get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Joins the ids of the flagged options with commas. Example: ids A, B, C with flags true,
     * false, true give "A,C", and no flags set give "". The flag array is indexed per option, so
     * it must be at least as long as the list.
     */
    private String getvalueCheckeds(List<ValuesConditions> suitableValues, boolean[] booleen) {


        String value = "";
        for (int i = 0; i < suitableValues.size(); i++) {
            if (booleen[i]) {
                value += suitableValues.get(i).getId() + ",";
            }
        }
        // Removes the single trailing comma that the loop leaves after the last selected id.
        if (value.length() > 0) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Builds a collapsible panel of seven weekday checkboxes under a title that lists the checked
     * days. Tapping the arrow shows or hides the panel.
     */
    private void createSelectDays() {
        setOrientation(VERTICAL);
        View child = inflate(mContext, R.layout.rule_action_multiple_checks, null);
        addView(child);

        final TextView subruleArrow = findViewById(R.id.subrule_arrow);
        // The arrow's typeface and texts come from the active customization, so its glyphs are not
        // fixed here.
        subruleArrow.setTypeface(CustomizationFactory.getCustomization().
                getRuleActionViewSubruleArrowTypeface(mContext));

        final TextView textViewTitle = findViewById(R.id.titleSubRule);
        boldTextview(textViewTitle);
        final CollapsableLayoutView containerDays = findViewById(R.id.containerDays);
        // The panel starts collapsed whatever the stored value is.
        containerDays.setVisibility(View.GONE);

        subruleArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel. The customization derives the new arrow text from the current
                // arrow text for each direction.
                if (containerDays.getVisibility() != View.VISIBLE) {
                    containerDays.setVisibility(View.VISIBLE);
                    subruleArrow.setText(CustomizationFactory.getCustomization().
                            getRuleActionViewSubruleArrowVisibleText(mContext, subruleArrow.getText().toString()));
                } else {
                    containerDays.setVisibility(View.GONE);
                    subruleArrow.setText(CustomizationFactory.getCustomization().
                            getRuleActionViewSubruleArrowGoneText(mContext, subruleArrow.getText().toString()));
                }
            }
        });

        final CheckBox checkBoxMonday = findViewById(R.id.checkBoxMonday);
        final CheckBox checkBoxTuesday = findViewById(R.id.checkBoxTuesday);
        final CheckBox checkBoxWednesday = findViewById(R.id.checkBoxWednesday);
        final CheckBox checkBoxThursday = findViewById(R.id.checkBoxThursday);
        final CheckBox checkBoxFriday = findViewById(R.id.checkBoxFriday);
        final CheckBox checkBoxSaturday = findViewById(R.id.checkBoxSaturday);
        final CheckBox checkBoxSunday = findViewById(R.id.checkBoxSunday);

        // Stored days look like "[1,0,1,0,0,0,0]", Monday first. The first and last characters are
        // dropped and the rest is split on commas, giving seven flags. With no stored value the
        // default is copied into the model, so the default is kept even if no box is touched.
        String[] listValues = new String[0];
        if (actionRule.getValue() != null && !actionRule.getValue().equals("")) {
            listValues = actionRule.getValue().substring(1, actionRule.getValue().length() - 1).split(",");

        } else if (actionRule.getDefaultValue() != null && !actionRule.getDefaultValue().equals("")) {
            actionRule.setValue(actionRule.getDefaultValue());
            listValues = actionRule.getDefaultValue().substring(1, actionRule.getDefaultValue().length() - 1).split(",");

        }

        // Boxes are set before their listeners are attached, so the prefill does not rewrite the
        // value. The title becomes the lowercased name, the optional suffix and the checked days,
        // e.g. Monday and Friday checked adds a new line with those two names in brackets.
        if (listValues.length != 0) {
            checkBoxMonday.setChecked(selectCheck(listValues[0]));
            checkBoxTuesday.setChecked(selectCheck(listValues[1]));
            checkBoxWednesday.setChecked(selectCheck(listValues[2]));
            checkBoxThursday.setChecked(selectCheck(listValues[3]));
            checkBoxFriday.setChecked(selectCheck(listValues[4]));
            checkBoxSaturday.setChecked(selectCheck(listValues[5]));
            checkBoxSunday.setChecked(selectCheck(listValues[6]));
            textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday,
                    checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));

        } else {
            // With neither a value nor a default, the title is the lowercased name alone, without
            // the optional suffix.
            textViewTitle.setText(Utils.toLowerCase(actionRule.getName()));
        }


        // All seven listeners do the same work: rebuild the full seven-flag string from every box,
        // not only the changed one, and refresh the title.
        checkBoxMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday,
                        checkBoxFriday, checkBoxSaturday, checkBoxSunday));

                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday,
                        checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday,
                        checkBoxFriday, checkBoxSaturday, checkBoxSunday));

                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday,
                        checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday,
                        checkBoxFriday, checkBoxSaturday, checkBoxSunday));

                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday,
                        checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday,
                        checkBoxFriday, checkBoxSaturday, checkBoxSunday));

                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday,
                        checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday,
                        checkBoxFriday, checkBoxSaturday, checkBoxSunday));

                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday,
                        checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday,
                        checkBoxFriday, checkBoxSaturday, checkBoxSunday));

                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday,
                        checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

        checkBoxSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                actionRule.setValue(getDaysFormat(checkBoxMonday, checkBoxTuesday, checkBoxWednesday, checkBoxThursday,
                        checkBoxFriday, checkBoxSaturday, checkBoxSunday));

                textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional + " " + getTitleDays(checkBoxMonday,
                        checkBoxTuesday, checkBoxWednesday, checkBoxThursday, checkBoxFriday, checkBoxSaturday, checkBoxSunday));
            }
        });

    }




    /**
     * Adds an hours picker and a minutes picker with a reset button. The stored value is split at
     * "-" and only the first part is read, so both "07:30" and "07:30-09:00" prefill as hour 7,
     * minute 30.
     */
    private void createTimePicker() {
        showTitle(false);

        setOrientation(VERTICAL);
        View child = inflate(mContext, R.layout.rule_action_timepicker, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(params);
        addView(child);

        final NumberPickerView timePickerHours = child.findViewById(R.id.timePickerHours);
        final NumberPickerView timePickerMinutes = child.findViewById(R.id.timePickerMinutes);

        child.findViewById(R.id.buttonReset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerHours.setValueAndNotify(timePickerHours.getMinValue());
                timePickerMinutes.setValueAndNotify(timePickerMinutes.getMinValue());
            }
        });

        if (actionRule.getValue() != null && !actionRule.getValue().equals("")) {

            String[] hours = actionRule.getValue().split("-");
            String[] hourFrom = hours[0].split(":");
            timePickerHours.setValue(Integer.parseInt(hourFrom[0]));
            timePickerMinutes.setValue(Integer.parseInt(hourFrom[1]));

        }

        // Each picker's listener combines its new value with the other picker's current value, so
        // the stored time always holds both fields.
        timePickerHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {


                actionRule.setValue(getDateWithFormat(newVal, timePickerMinutes.getValue()));

            }
        });

        timePickerMinutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(timePickerHours.getValue(), newVal));

            }
        });
    }

    /**
     * Four pickers for a start and end time. A stored "22:00-06:15" prefills 22, 0, 6 and 15; an
     * end earlier than the start is not rejected.
     */
    private void createTimePickerInterval() {
        showTitle(false);

        setOrientation(VERTICAL);
        View child = inflate(mContext, R.layout.rule_action_timepicker_interval, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(params);
        addView(child);

        final NumberPickerView numberPickerHoursFrom = child.findViewById(R.id.numberPickerHoursFrom);
        final NumberPickerView numberPickerMinutsFrom = child.findViewById(R.id.numberPickerMinutsFrom);

        final NumberPickerView numberPickerHoursTo = child.findViewById(R.id.numberPickerHoursTo);
        final NumberPickerView numberPickerMinutsTo = child.findViewById(R.id.numberPickerMinutsTo);

        child.findViewById(R.id.buttonReset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                numberPickerHoursFrom.setValueAndNotify(numberPickerHoursFrom.getMinValue());
                numberPickerMinutsFrom.setValueAndNotify(numberPickerMinutsFrom.getMinValue());
                numberPickerHoursTo.setValueAndNotify(numberPickerHoursTo.getMinValue());
                numberPickerMinutsTo.setValueAndNotify(numberPickerMinutsTo.getMinValue());
            }
        });

        if (actionRule.getValue() != null && !actionRule.getValue().equals("")) {

            String[] hours = actionRule.getValue().split("-");
            String[] hourFrom = hours[0].split(":");
            String[] hourTo = hours[1].split(":");

            numberPickerHoursFrom.setValue(Integer.parseInt(hourFrom[0]));
            numberPickerMinutsFrom.setValue(Integer.parseInt(hourFrom[1]));
            numberPickerHoursTo.setValue(Integer.parseInt(hourTo[0]));
            numberPickerMinutsTo.setValue(Integer.parseInt(hourTo[1]));
        }

        // Each of the four listeners rebuilds the whole interval from its new value and the other
        // three pickers' current values.
        numberPickerHoursFrom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                actionRule.setValue(getDateWithFormat(newVal, numberPickerMinutsFrom.getValue(), numberPickerHoursTo.getValue(),
                        numberPickerMinutsTo.getValue()));
            }
        });

        numberPickerMinutsFrom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                actionRule.setValue(getDateWithFormat(numberPickerHoursFrom.getValue(), newVal, numberPickerHoursTo.getValue(),
                        numberPickerMinutsTo.getValue()));
            }
        });

        numberPickerHoursTo.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(numberPickerHoursFrom.getValue(), numberPickerMinutsFrom.getValue(), newVal,
                        numberPickerMinutsTo.getValue()));
            }
        });

        numberPickerMinutsTo.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                actionRule.setValue(getDateWithFormat(numberPickerHoursFrom.getValue(), numberPickerMinutsFrom.getValue(),
                        numberPickerHoursTo.getValue(), newVal));
            }
        });
    }


    /**
     * A horizontal row with a switch and a label. The optional marker is shown only for optional
     * rules.
     */
    private void createSwitch() {
        setOrientation(HORIZONTAL);
        View child = inflate(mContext, R.layout.rule_action_switch, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(params);
        addView(child);

        final TextView titleSubRule = findViewById(R.id.titleSubRule);
        titleSubRule.setText(mContext.getString(R.string.switch_rule_off));
        final SwitchCompat switcher = findViewById(R.id.switcher);

        if (actionRule.isOptional()) {
            findViewById(R.id.titleOptionalSubRule).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.titleOptionalSubRule).setVisibility(View.GONE);
        }
        // Unlike the other builders, this listener is attached before the prefill. When the stored
        // value differs from the switch's state, setChecked fires it, which rewrites the model and
        // updates the label.
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                actionRule.setValue(String.valueOf(isChecked));
                if (isChecked) {
                    titleSubRule.setText(mContext.getString(R.string.switch_rule_on));
                } else {
                    titleSubRule.setText(mContext.getString(R.string.switch_rule_off));
                }
            }
        });


        if (actionRule.getValue() != null && !actionRule.getValue().equals("")) {

            // Boolean.parseBoolean treats any text other than "true", ignoring case, as false.
            switcher.setChecked(Boolean.parseBoolean(actionRule.getValue()));
        }
    }


    /**
     * Adds the title row. Builders call it before inflating their own widget, so the title comes
     * first in the layout. isBold is handed to the customization to choose the typeface.
     */
    private void showTitle(boolean isBold) {
        View child1 = inflate(mContext, R.layout.rule_action_title, null);
        addView(child1);

        TextView textViewTitle = child1.findViewById(R.id.titleSubRule);
        textViewTitle.setTypeface(CustomizationFactory.getCustomization()
                .getRuleActionViewTitleTypeface(mContext, isBold));
        textViewTitle.setText(Utils.toLowerCase(actionRule.getName()) + labelOptional);
    }


    /**
     * Case-insensitive linear search for the entry whose id equals the stored value. It returns 0
     * both when nothing is stored and when no id matches. Example: ids "x", "y" and stored "Y"
     * give 1.
     */
    public int selectItemSpinnerFromID(List<ValuesConditions> items) {
        int indexItemSelected = 0;
        if ((actionRule.getValue() != null) && (!actionRule.getValue().equalsIgnoreCase(""))) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId().equalsIgnoreCase(actionRule.getValue())) {
                    indexItemSelected = i;
                    break;
                }
            }
        }
        return indexItemSelected;
    }


    /**
     * Zero-padded time, e.g. 7 and 5 give "07:05". Only an optional rule maps 00:00 to "" for not
     * set; a required rule keeps "00:00".
     */
    private String getDateWithFormat(int hourFrom, int minutFrom) {

        if (actionRule.isOptional() && hourFrom == 0 && minutFrom == 0) {
            return "";
        } else {
            return String.format("%02d", hourFrom) + ":" + String.format("%02d", minutFrom);
        }
    }


    /**
     * Same padding for an interval, e.g. 8, 0, 17, 30 gives "08:00-17:30". The empty result needs
     * an optional rule and all four fields at zero.
     */
    private String getDateWithFormat(int hourFrom, int minutFrom, int hourTo, int minutTo) {

        if (actionRule.isOptional() && hourFrom == 0 && minutFrom == 0 && hourTo == 0 && minutTo == 0) {
            return "";
        } else {
            return String.format("%02d", hourFrom) + ":" + String.format("%02d", minutFrom) + "-" +
                    String.format("%02d", hourTo) + ":" + String.format("%02d", minutTo);
        }

    }


    /**
     * Produces the seven-flag form that createSelectDays parses, e.g. only Monday and Sunday
     * checked gives "[1,0,0,0,0,0,1]".
     */
    private String getDaysFormat(CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4,
                                 CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7) {

        return "[" + getCheckDay(checkBox1) + "," + getCheckDay(checkBox2) + "," + getCheckDay(checkBox3) + "," +
                getCheckDay(checkBox4) + "," + getCheckDay(checkBox5) + "," + getCheckDay(checkBox6) + "," +
                getCheckDay(checkBox7) + "]";

    }


    /**
     * Collects the localized names of checked days in weekday order, each followed by ", ". The
     * last two characters are then cut and the list is wrapped in brackets after a new line. With
     * nothing checked it returns "" so the title gets no extra line.
     */
    public String getTitleDays(CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4,
                               CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7) {
        String res = "(";

        if (checkBox1.isChecked()) {
            res += mContext.getString(R.string.monday) + ", ";
        }
        if (checkBox2.isChecked()) {
            res += mContext.getString(R.string.tuesday) + ", ";
        }
        if (checkBox3.isChecked()) {
            res += mContext.getString(R.string.wednesday) + ", ";
        }
        if (checkBox4.isChecked()) {
            res += mContext.getString(R.string.thursday) + ", ";
        }

        if (checkBox5.isChecked()) {
            res += mContext.getString(R.string.friday) + ", ";
        }
        if (checkBox6.isChecked()) {
            res += mContext.getString(R.string.saturday) + ", ";
        }
        if (checkBox7.isChecked()) {
            res += mContext.getString(R.string.sunday) + ", ";
        }

        if (!res.equals("(")) {
            res = "\n" + res.substring(0, res.length() - 2) + ")";
        } else {
            res = "";
        }


        return res;
    }

    /**
     * Maps a box to the 1 or 0 flag used in the stored day list.
     */
    public int getCheckDay(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * After trimming, only "1" and "1.0" count as checked. For example " 1.0" is true, while "0"
     * or "true" is false.
     */
    public boolean selectCheck(String istrue) {

        if (istrue.trim().equals("1.0") || istrue.trim().equals("1")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The customization derives the bold typeface from the view's current one, so other typeface
     * traits can be kept.
     */
    public void boldTextview(TextView tv) {
        tv.setTypeface(CustomizationFactory.getCustomization()
                .getRuleActionViewBoldTypeface(mContext, tv.getTypeface()));
    }
}
