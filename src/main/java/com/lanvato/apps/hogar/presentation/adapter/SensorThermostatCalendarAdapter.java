/*
 * Shows a thermostat weekly schedule as a RecyclerView grid built from one mixed list. String
 * entries become day headers, Integer entries become hour rows labelled HH:00 and HH:30, and every
 * other entry is cast to ScheduleEntriesItem and shown as a cell with two half-hour temperatures.
 * getItemViewType picks the type from each entry's class, and onCreateViewHolder and
 * onBindViewHolder dispatch on that type. Tapping a half of a cell opens NumberPickerDialog. On
 * Aceptar the picked index returns to the holder, which calls the listener's removeItem for index
 * 0 or addItem with the chosen label and the cell's position.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;
import com.lanvato.apps.hogar.presentation.listener.SensorThermostatCalendarViewModelListener;

import java.util.List;
import java.util.Locale;

public class SensorThermostatCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private static final int DAY = 0;
    private static final int HOUR = 1;
    private static final int NORMAL = 2;
    private final Context mContext;
    /**
     * Held by reference, not copied, so the caller's changes to this list show here once the
     * adapter is notified.
     */
    private final List<Object> mObjectArrayList;
    private final SensorThermostatCalendarViewModelListener mSensorThermostatCalendarViewModelListener;


    public SensorThermostatCalendarAdapter(Context context, List<Object> objectsList, SensorThermostatCalendarViewModelListener sensorThermostatCalendarViewModelListener) {
        mContext = context;
        mObjectArrayList = objectsList;
        this.mSensorThermostatCalendarViewModelListener = sensorThermostatCalendarViewModelListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // NORMAL has no case of its own; default inflates the schedule cell for every code other
        // than DAY and HOUR.
        switch (viewType) {
            case DAY:
                View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sensor_thermostat_calendar_day, viewGroup, false);
                viewHolder = new DayViewHolder(view1);
                break;
            case HOUR:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sensor_thermostat_calendar_hour, viewGroup, false);
                viewHolder = new HourViewHolder(view2);
                break;

            default:
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sensor_thermostat_calendar_item, viewGroup, false);
                viewHolder = new NormalViewHolder(view3);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The holder's type came from getItemViewType for an entry of the same class, so each cast
        // below matches the entry.
        switch (holder.getItemViewType()) {
            case DAY:
                DayViewHolder dayViewHolder = (DayViewHolder) holder;

                //all day of week empty
                if (position == 0) {
                    dayViewHolder.constraintLayout.setVisibility(View.GONE);
                } else {
                    dayViewHolder.constraintLayout.setVisibility(View.VISIBLE);
                    dayViewHolder.textViewElementCalendar.setText((String) mObjectArrayList.get(position));

                }
                break;
            case HOUR:

                HourViewHolder hourViewHolder = (HourViewHolder) holder;
                // The cast unboxes the Integer. For example, 7 gives "07:00" and "07:30", because
                // %02d pads to two digits. Both labels use the same hour.
                int number = (int) mObjectArrayList.get(position);
                hourViewHolder.txtHourBefore.setText(String.format(Locale.getDefault(), "%02d", number).concat(":00"));
                hourViewHolder.txtHourAfter.setText(String.format(Locale.getDefault(), "%02d", (number)).concat(":30"));

                break;

            case NORMAL:
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                ScheduleEntriesItem scheduleEntriesItem = (ScheduleEntriesItem) mObjectArrayList.get(position);
                // Holders are recycled, so the colours and backgrounds left by the previous item
                // are restored first. Without this, an unhighlighted half could keep orange from
                // an earlier row.
                normalViewHolder.resetHalves();
                //when some is use plantificacion
                if (scheduleEntriesItem.isUsed()) {
                    // When both halves are enabled, before gets the before temperature and after
                    // gets the after temperature, since the next block overwrites the after text.
                    // With only before enabled, both halves show the before temperature.
                    if (scheduleEntriesItem.isEnableminutesBefore()) {
                        normalViewHolder.txtHourBefore.setText(String.valueOf(scheduleEntriesItem.getTemperatureBefore()));
                        normalViewHolder.txtHourBefore.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
                        normalViewHolder.txtHourAfter.setText(String.valueOf(scheduleEntriesItem.getTemperatureBefore()));
                        normalViewHolder.txtHourBefore.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                    // With only after enabled, the after half is highlighted and the before half
                    // shows the before temperature without highlight.
                    if (scheduleEntriesItem.isEnableminutesAfter()) {
                        normalViewHolder.txtHourAfter.setText(String.valueOf(scheduleEntriesItem.getTemperatureAfter()));
                        normalViewHolder.txtHourAfter.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
                        normalViewHolder.txtHourBefore.setText(String.valueOf(scheduleEntriesItem.getTemperatureBefore()));
                        normalViewHolder.txtHourAfter.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                    //only temp
                } else {
                    // A temperature of 0 counts as no value and blanks both halves. Any other
                    // value fills both halves with no highlight.
                    if (scheduleEntriesItem.getTemperature() != 0) {
                        normalViewHolder.txtHourAfter.setText(String.valueOf(scheduleEntriesItem.getTemperature()));
                        normalViewHolder.txtHourBefore.setText(String.valueOf(scheduleEntriesItem.getTemperature()));


                    } else {
                        normalViewHolder.txtHourAfter.setText("");
                        normalViewHolder.txtHourBefore.setText("");
                    }

                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // String is checked first, then Integer. Any other class falls to NORMAL, and
        // onBindViewHolder casts it to ScheduleEntriesItem, so an entry that is not one throws
        // ClassCastException there.
        return mObjectArrayList.get(position) instanceof String ? DAY : mObjectArrayList.get(position) instanceof Integer ? HOUR : NORMAL;

    }

    @Override
    public int getItemCount() {
        return mObjectArrayList.size();
    }


    class DayViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textViewElementCalendar)
        TextView textViewElementCalendar;
        @Bind(R.id.constraintLayout)
        ConstraintLayout constraintLayout;


        DayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class HourViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txtHourBefore)
        TextView txtHourBefore;
        @Bind(R.id.txtHourAfter)
        TextView txtHourAfter;

        HourViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Serves as its own picker callback. itemSelected records which half was tapped, true for
     * before and false for after, and onValueChange passes it to the listener.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder implements NumberPicker.OnValueChangeListener {

        @Bind(R.id.txtHourBefore)
        TextView txtHourBefore;
        @Bind(R.id.txtHourAfter)
        TextView txtHourAfter;

        private boolean itemSelected;
        private String[] numbers;
        /**
         * Captured once at creation so resetHalves can undo the orange highlight on reuse. Keeping
         * constant states gives each reset a fresh drawable instead of one shared instance.
         */
        private final Drawable.ConstantState backgroundBefore;
        private final Drawable.ConstantState backgroundAfter;
        private final ColorStateList textColorsBefore;
        private final ColorStateList textColorsAfter;

        NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            backgroundBefore = txtHourBefore.getBackground() == null ? null : txtHourBefore.getBackground().getConstantState();
            backgroundAfter = txtHourAfter.getBackground() == null ? null : txtHourAfter.getBackground().getConstantState();
            textColorsBefore = txtHourBefore.getTextColors();
            textColorsAfter = txtHourAfter.getTextColors();

        }

        private void resetHalves() {
            // A half that had no background at creation is set back to none.
            txtHourBefore.setBackgroundDrawable(backgroundBefore == null ? null : backgroundBefore.newDrawable());
            txtHourAfter.setBackgroundDrawable(backgroundAfter == null ? null : backgroundAfter.newDrawable());
            txtHourBefore.setTextColor(textColorsBefore);
            txtHourAfter.setTextColor(textColorsAfter);
        }

        @OnClick(R.id.txtHourBefore)
        void onClickTxtFirst() {
            itemSelected = true;
            // The labels are built on the first tap and then reused by every later dialog from
            // this holder.
            createNumers();
            new NumberPickerDialog(mContext, this, numbers).show();
        }

        @OnClick(R.id.txtHourAfter)
        void onClickTxtHourAfter() {
            itemSelected = false;
            createNumers();
            new NumberPickerDialog(mContext, this, numbers).show();
        }

        /**
         * Builds 26 labels. Index 0 is "Eliminar" and indices 1 to 25 hold 6 to 30, because
         * contador starts at 5 and is incremented before index 1 is filled. Index n therefore
         * means temperature n + 5; for example, index 16 is "21".
         */
        private void createNumers() {
            if (numbers == null) {

                numbers = new String[26];
                int contador = 5;
                for (int i = 0; i < numbers.length; i++) {
                    if (i == 0) {
                        numbers[i] = "Eliminar";
                        //from 6 to 30
                    } else {
                        numbers[i] = String.valueOf(contador);
                    }
                    contador++;

                }

            }
        }

        /**
         * NumberPickerDialog calls this only on Aceptar, and newVal is a picker index into
         * numbers. getAdapterPosition gives the holder's current position, which is
         * RecyclerView.NO_POSITION (-1) if the item has left the adapter meanwhile.
         */
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            //delete some possition
            if (newVal == 0) {
                mSensorThermostatCalendarViewModelListener.removeItem(itemSelected, getAdapterPosition());
            } else {
                //add to some possition
                mSensorThermostatCalendarViewModelListener.addItem(itemSelected, numbers[newVal], getAdapterPosition());

            }
        }
    }

    //numberpicker
    private class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

        private final NumberPicker mNumberPicker;
        private final NumberPicker.OnValueChangeListener mCallback;
        private String[] numbers;
        /**
         * Both start at 0 and change only when the picker is scrolled. Pressing Aceptar without
         * scrolling therefore reports index 0, which the holder treats as remove.
         */
        private int oldVal;
        private int newVal;


        NumberPickerDialog(Context context,
                           NumberPicker.OnValueChangeListener callBack,
                           String[] numbers) {
            // A theme id of 0 makes AlertDialog use the context's default alert dialog theme.
            super(context, 0);

            mCallback = callBack;
            this.numbers = numbers;
            setTitle("Termostato");

            // The dialog's own context carries its theme, so the inflated picker is styled to
            // match. No parent is passed because setView places the view.
            final Context themeContext = getContext();
            setButton(DialogInterface.BUTTON_POSITIVE, "Aceptar", this);
            setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", this);
            final LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View view = inflater.inflate(R.layout.view_number_picker_dialog, null);
            setView(view);
            mNumberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);


            // The range is set before the displayed values because NumberPicker needs enough
            // labels to cover the range. The value stays an index, while the picker shows the
            // labels.
            mNumberPicker.setMaxValue(this.numbers.length - 1);
            mNumberPicker.setMinValue(0);
            mNumberPicker.setDisplayedValues(this.numbers);
            mNumberPicker.setOnValueChangedListener(this);


        }


        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            this.oldVal = oldVal;
            this.newVal = newVal;

        }


        /**
         * Both buttons use this listener. The negative button only closes the dialog, as
         * AlertDialog buttons do by default.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only notify listener when 'Aceptar' was clicked.
            if (i == BUTTON_POSITIVE) {

                mCallback.onValueChange(mNumberPicker, oldVal, newVal);

            }


        }
    }

}
