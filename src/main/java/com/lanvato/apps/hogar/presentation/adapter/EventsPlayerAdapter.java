/*
 * Pages through recordings, creating one PlayerRecordFragment per RecordData and attaching the
 * shared player listener to each. Every fragment created by getItem is also stored in an array by
 * position, so callers can reach the pages through getListItems. The array is sized once from the
 * list given to the constructor.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvato.apps.hogar.presentation.view.PlayerRecordFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;

import java.util.List;

public class EventsPlayerAdapter extends FragmentStatePagerAdapter {

    List<RecordModel.RecordData> items;
    PlayerRecordFragment.PlayerListener playerListener;
    /**
     * Indexed by page position and sized to items.size() at construction. Slots stay null until
     * the pager asks for that page, and a later call for the same position overwrites the slot.
     */
    PlayerRecordFragment[] listItems;

    public EventsPlayerAdapter(List<RecordModel.RecordData> items, FragmentManager fm, PlayerRecordFragment.PlayerListener listener) {
        super(fm);
        this.items = items;
        this.playerListener = listener;
        listItems = new PlayerRecordFragment[items.size()];
    }

    /**
     * POSITION_NONE makes every page be recreated on notifyDataSetChanged. The recreated pages
     * replace the old entries in listItems.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The listener is set after newInstance returns, so it is attached before the fragment is
        // handed to the pager.
        PlayerRecordFragment playerRecordFragment = PlayerRecordFragment.newInstance(items.get(position));
        playerRecordFragment.setListenerPlayer(playerListener);
        listItems[position] = playerRecordFragment;
        return playerRecordFragment;
    }

    /**
     * Returns the array itself, so callers see later replacements, and any entry may be null.
     */
    public PlayerRecordFragment[] getListItems() {
        return listItems;
    }
}
