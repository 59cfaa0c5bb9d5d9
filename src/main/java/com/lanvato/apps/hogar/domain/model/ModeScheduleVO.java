package com.lanvato.apps.hogar.domain.model;

import com.lanvato.apps.hogar.presentation.viewmodel.ModeViewModel;

import java.util.Calendar;
import java.util.List;

/**
 * One half-hour slot of the hub's week schedule (GET hubs/schedule): the mode IN, OUT or NIGHT.
 * The schedule is 7 days, Monday first, of 48 slots each.
 */
public class ModeScheduleVO {

    private String mode;

    public ModeScheduleVO(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    /**
     * The mode of the slot the current time falls in.
     */
    public static ModeViewModel getCurrentMode(List<List<ModeScheduleVO>> schedule) {
        Calendar now = Calendar.getInstance();
        int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int slot = now.get(Calendar.HOUR_OF_DAY) * 2 + (now.get(Calendar.MINUTE) >= 30 ? 1 : 0);
        return new ModeViewModel(schedule.get(day).get(slot).getMode());
    }
}
