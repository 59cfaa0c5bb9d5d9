package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Lists the rules of the hub (or of one sensor) and adds, updates and removes rules. The no-arg
 * form is for the changes only; it has no context of its own: MemCache keeps the one it was first
 * created with.
 */
public class HubRulesScenarioInteractor implements ModelListener<List<HubScenarioRuleVO>> {

    private PresenterListener<List<HubScenarioRuleVO>> mListener;
    private String mSensorId;
    private Context mContext;

    public HubRulesScenarioInteractor(String sensorId, PresenterListener<List<HubScenarioRuleVO>> listener, Context context) {
        this.mSensorId = sensorId;
        this.mListener = listener;
        this.mContext = context;
    }

    public HubRulesScenarioInteractor() {
    }

    /**
     * Without a sensor id the hub's (cached) rules; with one, that sensor's rules.
     */
    public void getHubsRules() {
        if (mSensorId == null || mSensorId.equals("")) {
            MemCache.getInstance(mContext).getRules(this);
        } else {
            MemCache.getInstance(mContext).getRules(0, mSensorId, this);
        }
    }

    public void addHubRule(RuleVO rule, ModelListener<Boolean> listener) {
        MemCache.getInstance(mContext).addRule(rule, done(listener));
    }

    public void updateRule(String idRule, RuleVO rule, ModelListener<Boolean> listener) {
        MemCache.getInstance(mContext).updateRule(rule, idRule, done(listener));
    }

    public void removeRule(String idRule, ModelListener<Boolean> listener) {
        MemCache.getInstance(mContext).deleteRule(idRule, done(listener));
    }

    /**
     * Any successful reply is reported as true; the body is not read.
     */
    private ModelListener<ResponseBody> done(final ModelListener<Boolean> listener) {
        return new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(true);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        };
    }

    @Override
    public void onSuccess(List<HubScenarioRuleVO> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String msg) {
        mListener.onError(msg);
    }
}
