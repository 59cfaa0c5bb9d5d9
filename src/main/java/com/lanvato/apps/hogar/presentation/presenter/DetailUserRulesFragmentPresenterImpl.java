/*
 * When onCreate runs, asks MemCache for the rules of the device's hub and backend sensor. Only the
 * first returned item's rule list is converted to RulesViewModel objects. The listener is then
 * given either an empty state or mRules. Load errors reach the listener as message text through
 * onErrorGetData.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.presentation.listener.DetailUserRulesListener;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the hub rules that concern one family device (its sensor on the hub). The same list is
 * handed to the view on every load, because the view keeps the first list it gets.
 */
public class DetailUserRulesFragmentPresenterImpl implements DetailUserRulesFragmentPresenter {

    private final MobileApiDevice mMobileApiDevice;
    private final DetailUserRulesListener mListener;
    private final Context mContext;
    /**
     * Cleared before each refill, so a reload never appends to the previous result.
     */
    private final List<RulesViewModel> mRules = new ArrayList<>();

    public DetailUserRulesFragmentPresenterImpl(MobileApiDevice mobileApiDevice, DetailUserRulesListener listener, Context context) {
        this.mMobileApiDevice = mobileApiDevice;
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        getRules();
    }

    private void getRules() {
        MemCache.getInstance(mContext).getRules(getHubId(), mMobileApiDevice.getBackendSensorId(),
                new ModelListener<List<HubScenarioRuleVO>>() {
                    @Override
                    public void onSuccess(List<HubScenarioRuleVO> response) {
                        mRules.clear();
                        // Only the first element's rule list is used, and any further elements are
                        // ignored. An empty response leaves mRules empty and leads to noItemsList.
                        if (!response.isEmpty()) {
                            mRules.addAll(RulesViewModel.fromListVO(response.get(0).getRuleList()));
                        }
                        // Checked after conversion, so a first element that carries no rules also
                        // shows the empty state.
                        if (mRules.isEmpty()) {
                            mListener.noItemsList();
                        } else {
                            mListener.onAdapterRules(mRules);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mListener.onErrorGetData(error);
                    }
                });
    }

    /**
     * The device's hub; 0 (the selected hub) when the device names none.
     */
    private long getHubId() {
        // A null hub id also ends in the catch, because Long.parseLong throws
        // NumberFormatException for null. For example, "12" gives 12 and "abc" gives 0.
        try {
            return Long.parseLong(mMobileApiDevice.getHubId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
