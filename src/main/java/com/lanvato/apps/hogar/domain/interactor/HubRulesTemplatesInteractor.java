/*
 * Fetches the rule templates through MemCache and maps each one with RulesTemplateViewModel.fromVO
 * before handing the new list to the presenter. Errors pass through unchanged.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubRuleTemplateVO;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the hub's rule templates as view models, in the response order.
 */
public class HubRulesTemplatesInteractor implements ModelListener<List<HubRuleTemplateVO>> {

    private PresenterListener<List<RulesTemplateViewModel>> mListener;
    private Context mContext;

    public HubRulesTemplatesInteractor(PresenterListener<List<RulesTemplateViewModel>> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getHubRulesTemplates() {
        MemCache.getInstance(mContext).getRulesTemplates(this);
    }

    @Override
    public void onSuccess(List<HubRuleTemplateVO> response) {
        // A fresh list is built, so the response list itself is never changed. Three templates
        // give three view models in the same order, and an empty response gives an empty list.
        List<RulesTemplateViewModel> templates = new ArrayList<>();
        for (HubRuleTemplateVO template : response) {
            templates.add(RulesTemplateViewModel.fromVO(template));
        }
        // The presenter receives the mapped list, never the raw HubRuleTemplateVO objects.
        mListener.onSuccess(templates);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
