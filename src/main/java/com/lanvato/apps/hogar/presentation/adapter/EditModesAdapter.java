/*
 * Pages through the seven weekdays, each page being a PagerDayEditModes fragment built from one
 * schedule entry and that day. The constructor builds the day list Monday through Sunday with
 * indexes 0 to 6 and localized names. getItem pairs the schedule entry and the day at the same
 * position. Page titles are the day names.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.PagerDayEditModes;
import com.lanvato.apps.hogar.presentation.viewmodel.DayModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;

import java.util.ArrayList;
import java.util.List;

public class EditModesAdapter extends FragmentStatePagerAdapter {

    /**
     * Schedule entries are read by page position, so this list needs at least seven entries in
     * weekday order.
     */
    List<ModeEditViewModel> dataSchedule;
    List<DayModel> days;
    private Context mContext;

    public EditModesAdapter(List<ModeEditViewModel> dataSchedule, FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.dataSchedule = dataSchedule;
        mContext = context;

        // List order defines page order: position 0 is Monday with index 0, and position 6 is
        // Sunday with index 6.
        days = new ArrayList<>();
        days.add(new DayModel(0, mContext.getString(R.string.monday)));
        days.add(new DayModel(1, mContext.getString(R.string.tuesday)));
        days.add(new DayModel(2, mContext.getString(R.string.wednesday)));
        days.add(new DayModel(3, mContext.getString(R.string.thursday)));
        days.add(new DayModel(4, mContext.getString(R.string.friday)));
        days.add(new DayModel(5, mContext.getString(R.string.saturday)));
        days.add(new DayModel(6, mContext.getString(R.string.sunday)));
    }

    @Override
    public int getCount() {
        // Always seven, whatever the size of dataSchedule.
        return days.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Example: position 2 builds a page from dataSchedule.get(2) and the Wednesday day model
        // with index 2.
        return PagerDayEditModes.newInstance(dataSchedule.get(position), days.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return days.get(position).getValue();
    }

    /**
     * Returning POSITION_NONE makes the pager treat every existing page as gone on
     * notifyDataSetChanged, so all pages are rebuilt from the current dataSchedule.
     */
    @Override
    public int getItemPosition(Object object) {
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
