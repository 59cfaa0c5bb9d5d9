/*
 * Supplies one PagerItemMeasures page per measure to a ViewPager and forwards date and timespan
 * changes to the page being shown. The adapter keeps a reference to a current page: it is set when
 * a page is created and reset to the displayed page in setPrimaryItem. The two
 * PagerSensorDetailAdapterListener methods call into that page.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.PagerSensorDetailAdapterListener;
import com.lanvato.apps.hogar.presentation.view.PagerItemMeasures;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.Calendar;
import java.util.List;

public class PagerSensorDetailAdapter extends FragmentStatePagerAdapter implements PagerSensorDetailAdapterListener {

    /**
     * Target of the update calls; it is null until the first page is created, and the update
     * methods handle that case by logging the NullPointerException.
     */
    private Fragment mCurrentFragment;
    private List<MeasuresViewModel> data;
    private SensorViewModel scenarioID;
    private Context mContext;
    private final PagerSensorDetailAdapterListener mPagerSensorDetailAdapterListener;


    public PagerSensorDetailAdapter(SensorViewModel scenarioID, List<MeasuresViewModel> data, FragmentManager fragmentManager, Context context){
        super(fragmentManager);
        this.data = data;
        this.scenarioID = scenarioID;
        mContext = context;
        // The adapter is its own listener; the getter lets other code hold it only through the
        // listener interface.
        mPagerSensorDetailAdapterListener = this;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager may also create neighbouring pages, so this reference can point to an
        // off-screen page until setPrimaryItem runs.
        this.mCurrentFragment = PagerItemMeasures.newInstance(scenarioID, data.get(position));
        return mCurrentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A page whose title equals the known string, ignoring case, is titled with network_map
        // instead.
        return data.get(position).getTitle().equalsIgnoreCase(mContext.getString(R.string.known)) ? mContext.getString(R.string.network_map) : data.get(position).getTitle();
    }

    /**
     * Forces every page to be recreated when the data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public PagerSensorDetailAdapterListener getPagerSensorDetailAdapterListener(){
        return mPagerSensorDetailAdapterListener;
    }

    @Override
    public void updateGraphicByCalendar(Calendar newDate, int position, boolean isDateChange) {
        try{
            ((PagerItemMeasures)mCurrentFragment).updateGraphicByCalendar(newDate, position, isDateChange);
        }
        catch(NullPointerException npe){
            Log.d("updateGraphicByCalendar",npe.getLocalizedMessage());
        }

    }

    @Override
    public void updateGraphicBySpinner(int timespan, boolean isSmallTimeSpan) {
        try{
            ((PagerItemMeasures)mCurrentFragment).spinnerItemSelected(timespan, isSmallTimeSpan);
        }
        catch(NullPointerException npe){
            Log.d("updateGraphicBySpinner",npe.getLocalizedMessage());
        }
    }

    private Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only the page the pager shows becomes the target of the update calls.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
