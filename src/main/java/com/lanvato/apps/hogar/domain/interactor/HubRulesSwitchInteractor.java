/*
 * Passes a rule's enable or disable request to MemCache together with the caller's listener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.utils.ModelListener;

/**
 * Enables or disables a rule; the listener gets the requested state.
 */
public class HubRulesSwitchInteractor {

    private ModelListener<Boolean> mListener;
    private Context mContext;

    public HubRulesSwitchInteractor(ModelListener<Boolean> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    /**
     * The listener goes straight to MemCache, so this class never sees the reply.
     */
    public void setRuleEnable(String idRule, boolean enabled) {
        MemCache.getInstance(mContext).setRuleEnabled(idRule, enabled, mListener);
    }
}
