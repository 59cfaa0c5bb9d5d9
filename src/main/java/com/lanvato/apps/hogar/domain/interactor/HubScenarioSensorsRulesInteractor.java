/*
 * Passes a scenario id to the shared MemCache, which delivers that scenario's sensors and rules
 * straight to the caller's ModelListener; this class neither wraps nor changes the result.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubScenarioSensorsRulesVO;
import com.lanvato.apps.hogar.utils.ModelListener;

/**
 * Reads the sensors and rules of one scenario.
 */
public class HubScenarioSensorsRulesInteractor {

    private ModelListener<HubScenarioSensorsRulesVO> mListener;
    private Context mContext;

    public HubScenarioSensorsRulesInteractor(ModelListener<HubScenarioSensorsRulesVO> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getSensorsRules(String scenarioId) {
        // The listener goes to MemCache as given, so onSuccess and onError reach the caller with
        // nothing in between.
        MemCache.getInstance(mContext).getSensorsRulesByScenario(scenarioId, mListener);
    }
}
