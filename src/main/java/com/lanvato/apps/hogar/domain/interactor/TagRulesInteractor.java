/*
 * Requests the rule filter groups from MemCache and relays them, or the error message, to a
 * PresenterListener, acting as MemCache's ModelListener itself.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

/**
 * Lists the filter groups of the hub's rules.
 */
public class TagRulesInteractor implements ModelListener<List<TagsRulesVO>> {

    private PresenterListener<List<TagsRulesVO>> mListener;
    private Context mContext;

    public TagRulesInteractor(PresenterListener<List<TagsRulesVO>> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getTagRules() {
        // The list is relayed as received; nothing here inserts or removes entries.
        MemCache.getInstance(mContext).getTagRules(this);
    }

    @Override
    public void onSuccess(List<TagsRulesVO> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
