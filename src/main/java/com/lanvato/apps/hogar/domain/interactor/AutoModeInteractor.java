/*
 * Reads or sets the hub's automatic mode through MemCache, handing the caller's listener straight
 * to it so that replies never pass through this class.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.utils.ModelListener;

/**
 * Reads and sets whether the hub follows its week schedule (automatic mode).
 */
public class AutoModeInteractor {

    private ModelListener<AutoModeVO> mListener;
    private Context mContext;

    public AutoModeInteractor(ModelListener<AutoModeVO> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getAutoMode() {
        MemCache.getInstance(mContext).isAutoMode(mListener);
    }

    /**
     * The get and put replies both arrive on the one listener given to the constructor.
     */
    public void putAutoMode(boolean enabled) {
        MemCache.getInstance(mContext).putAutoMode(enabled, mListener);
    }
}
