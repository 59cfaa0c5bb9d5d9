package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.utils.ModelListener;

/**
 * Reads and changes the hub's mode (IN, OUT, NIGHT); both report the mode to the listener.
 */
public class ModeInteractor {

    private ModelListener<ModeVO> mListener;
    private Context mContext;

    public ModeInteractor(ModelListener<ModeVO> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getMode() {
        MemCache.getInstance(mContext).getMode(mListener);
    }

    public void setMode(ModeVO mode) {
        MemCache.getInstance(mContext).changeMode(mode, mListener);
    }
}
