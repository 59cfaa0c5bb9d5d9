/*
 * Loads two lists for the managed-devices screen: devices through ManagedDevicesInteractor, and
 * mobile items directly from TresOllosManager. Each result or error goes to
 * ManagedDevicesListener. Each request has its own code, so two spinners can be tracked
 * separately. Every success and error path calls stopLoading for its code, even when the caller
 * asked for no spinner.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosItemsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.domain.interactor.ManagedDevicesInteractor;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

public class ManagedDevicesPresenter {

    /**
     * Codes that tell the view which request a startLoading, stopLoading or onError call belongs
     * to.
     */
    public static final int GET_MANAGED_DEVICES = 99;
    public static final int GET_ITEMS = 100;

    private ManagedDevicesListener mListener;
    private ManagedDevicesInteractor mDevicesInteractor;
    private Context mContext;

    public interface ManagedDevicesListener extends ViewListener {
        void onManagedDevices(List<MobileApiDevice> devices);

        void onItems(List<MobileApiItem> items);
    }

    public ManagedDevicesPresenter(ManagedDevicesListener listener, Context context) {
        mListener = listener;
        mContext = context;

        mDevicesInteractor = new ManagedDevicesInteractor(new SimpleListener<List<MobileApiDevice>>() {
            @Override
            public void onResponse(List<MobileApiDevice> response) {
                mListener.stopLoading(GET_MANAGED_DEVICES);
                mListener.onManagedDevices(response);
            }

            @Override
            public void onError(int type, String msgError, Context context) {
                mListener.stopLoading(GET_MANAGED_DEVICES);
                mListener.onError(GET_MANAGED_DEVICES, msgError);
            }
        }, mContext);
    }

    /**
     * spinner only controls startLoading; stopLoading is still called when the interactor answers.
     */
    public void getDevices(Boolean spinner) {
        if(spinner){
            mListener.startLoading(GET_MANAGED_DEVICES);
        }
        mDevicesInteractor.getDevices();
    }

    public void getItems(Boolean spinner) {

        if(spinner){

            mListener.startLoading(GET_ITEMS);
        }

        // Items come straight from the SDK, with no interactor in between.
        TresOllosManager.sharedInstance().getMobileItems(new TresOllosItemsCallback() {
            @Override
            public void onGetMobileItemsSuccess(List<MobileApiItem> mobileApiItems) {

                mListener.stopLoading(GET_ITEMS);
                mListener.onItems(mobileApiItems);
            }

            @Override
            public void onGetMobileItemStatusSuccess(MobileApiItemStatus mobileApiItemStatus) {

            }

            // The SDK's error response and error callbacks are handled the same way, with the
            // message taken from TresOllosError.
            @Override
            public void onErrorResponse(TresOllosError tresOllosError) {
                mListener.stopLoading(GET_ITEMS);
                mListener.onError(GET_ITEMS, tresOllosError.getErrorMessage());

            }

            @Override
            public void onError(TresOllosError tresOllosError) {
                mListener.stopLoading(GET_ITEMS);
                mListener.onError(GET_ITEMS, tresOllosError.getErrorMessage());

            }
        }, mContext);

    }

}
