/*
 * Converts between the hub's per-slot mode names and the integer codes the adapters use, and
 * carries one day's list through a Parcel. fromListVO builds one model per inner list, and toVO
 * turns a code list back into ModeScheduleVO objects. Any name other than IN or NIGHT becomes OUT,
 * and any code other than 1 or 3 becomes "OUT", so a round trip maps unknown values to OUT.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the hub's mode schedule: one value per half-hour slot (48), 1 for IN, 2 for OUT and
 * 3 for NIGHT, as ModesAdapter shows them.
 */
public class ModeEditViewModel implements Parcelable {

    public static final int MODE_IN = 1;
    public static final int MODE_OUT = 2;
    public static final int MODE_NIGHT = 3;

    /**
     * List shared with the adapters; setSchedule changes its content but keeps the same instance.
     */
    private List<Integer> schedule;

    public ModeEditViewModel(List<Integer> schedule) {
        this.schedule = schedule;
    }

    protected ModeEditViewModel(Parcel in) {
        schedule = new ArrayList<>();
        // Reads back what writeList wrote in writeToParcel, each element as an Integer.
        in.readList(schedule, Integer.class.getClassLoader());
    }

    public static final Creator<ModeEditViewModel> CREATOR = new Creator<ModeEditViewModel>() {
        @Override
        public ModeEditViewModel createFromParcel(Parcel in) {
            return new ModeEditViewModel(in);
        }

        @Override
        public ModeEditViewModel[] newArray(int size) {
            return new ModeEditViewModel[size];
        }
    };

    /**
     * One model per day, in the order of the response.
     */
    public static List<ModeEditViewModel> fromListVO(List<List<ModeScheduleVO>> days) {
        List<ModeEditViewModel> models = new ArrayList<>();
        for (List<ModeScheduleVO> day : days) {
            List<Integer> slots = new ArrayList<>();
            for (ModeScheduleVO slot : day) {
                slots.add(toMode(slot.getMode()));
            }
            models.add(new ModeEditViewModel(slots));
        }
        return models;
    }

    public static List<ModeScheduleVO> toVO(List<Integer> schedule) {
        List<ModeScheduleVO> slots = new ArrayList<>();
        for (Integer mode : schedule) {
            slots.add(new ModeScheduleVO(toModeName(mode)));
        }
        return slots;
    }

    private static int toMode(String mode) {
        // Called on the constant, so "in" also maps to 1 and a null mode falls through to OUT.
        if ("IN".equalsIgnoreCase(mode)) {
            return MODE_IN;
        } else if ("NIGHT".equalsIgnoreCase(mode)) {
            return MODE_NIGHT;
        }
        return MODE_OUT;
    }

    private static String toModeName(int mode) {
        if (mode == MODE_IN) {
            return "IN";
        } else if (mode == MODE_NIGHT) {
            return "NIGHT";
        }
        return "OUT";
    }

    public List<Integer> getSchedule() {
        return schedule;
    }

    /**
     * Updates the list in place: the adapters showing this day hold this very list.
     */
    public void setSchedule(List<Integer> schedule) {
        // Copying a list onto itself would clear it and then add nothing, so the same instance is
        // left as it is.
        if (this.schedule != schedule) {
            this.schedule.clear();
            this.schedule.addAll(schedule);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(schedule);
    }
}
