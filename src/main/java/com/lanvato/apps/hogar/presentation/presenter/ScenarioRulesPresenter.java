/*
 * Bridges scenario rule screens to rule interactors. It loads a scenario's rules and tag rules,
 * toggles a rule on or off, and updates or deletes a rule, turning each interactor callback into a
 * call on a listener. Each of the three constructors sets only its own listener, and the first two
 * also set their interactor. So listing needs the ScenarioRulesListener constructor,
 * setRuleScenario needs the SetStateRulesListener one, and update or remove need the
 * SetRulesListener one. Toggle, update and remove start the shared Controller waiting indicator
 * before the request and stop it on both success and error.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.HubRulesScenarioInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubRulesSwitchInteractor;
import com.lanvato.apps.hogar.domain.interactor.TagRulesInteractor;
import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class ScenarioRulesPresenter {

    public interface ScenarioRulesListener extends ViewListener {
        void onRulesRetrieverSuccess(List<RulesViewModel> rules);

        void onTagsRulesRetrieverSuccess(List<TagsRulesVO> tagRules);
    }

    public interface SetStateRulesListener extends ErrorListener {
        void setRuleStateSuccess(Boolean response);
    }

    public interface SetRulesListener extends ErrorListener {
        void updateRuleSuccess(RulesViewModel rule);

        void onRemoveRuleSuccess();
    }

    /**
     * Request codes handed to startLoading, stopLoading and onError so a listener can tell which
     * operation reported. Errors from the toggle, update and remove paths carry 11, 111 and 1111.
     */
    public static final int GET_RULES_SCENARIO = 1;
    public static final int SET_RULES_SCENARIO = 11;
    public static final int UPDATE_RULE_SCENARIO = 111;
    public static final int REMOVE_RULES_SCENARIO = 1111;
    HubRulesScenarioInteractor rulesInteractor;
    HubRulesSwitchInteractor setStateRulesInteractor;
    TagRulesInteractor tagRulesInteractor;
    ScenarioRulesListener mListener;
    SetStateRulesListener listenerSetStateRules;
    SetRulesListener listenerSetRules;
    /**
     * Supplies the waiting messages and is passed back with errors. setRuleScenario checks it for
     * null, but updateRuleScenario and removeRule read strings from it directly, so it must be
     * non-null before they are called.
     */
    private Context mContext;

    public ScenarioRulesPresenter(String idScene, ScenarioRulesListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
        // Only the first element's rule list is shown. An empty response still produces a
        // callback, carrying an empty list, so the view gets an answer rather than none.
        rulesInteractor = new HubRulesScenarioInteractor(idScene, new PresenterListener<List<HubScenarioRuleVO>>() {
            @Override
            public void onSuccess(List<HubScenarioRuleVO> rulesResponse) {
                // Loading is stopped before either outcome is delivered, pairing with the
                // startLoading in getHubRulesScenario.
                mListener.stopLoading(GET_RULES_SCENARIO);
                if (!rulesResponse.isEmpty()) {
                    mListener.onRulesRetrieverSuccess(RulesViewModel.fromListVO(rulesResponse.get(0).getRuleList()));
                } else {
                    mListener.onRulesRetrieverSuccess(RulesViewModel.fromListVO(new ArrayList<HubRuleVO>()));
                }
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_RULES_SCENARIO);
                mListener.onError(GET_RULES_SCENARIO, msg);
            }

        }, context);

        tagRulesInteractor = new TagRulesInteractor(new PresenterListener<List<TagsRulesVO>>() {
            @Override
            public void onSuccess(List<TagsRulesVO> tagRules) {
                // Tag rules pass through TagsRulesVO.prepareTagsRules before reaching the view. No
                // loading state is started or stopped for this request.
                mListener.onTagsRulesRetrieverSuccess(TagsRulesVO.prepareTagsRules(tagRules));
            }

            @Override
            public void onError(String msg) {
            }
        }, context);
    }

    public ScenarioRulesPresenter(SetStateRulesListener listenerSetRules, Context context) {
        this.listenerSetStateRules = listenerSetRules;
        this.mContext = context;
        setStateRulesInteractor = new HubRulesSwitchInteractor(new ModelListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // Waiting is cleared before the listener runs, in both outcomes, to balance the
                // startWaiting in setRuleScenario.
                finishStarting();
                listenerSetRules.setRuleStateSuccess(response);
            }

            @Override
            public void onError(String msg) {
                finishStarting();
                listenerSetRules.onError(SET_RULES_SCENARIO, msg, mContext);
            }
        }, context);
    }

    public ScenarioRulesPresenter(SetRulesListener setRulesInteractor, Context context) {
        this.listenerSetRules = setRulesInteractor;
        this.mContext = context;
    }

    private void finishStarting() {
        Controller.getInstance().stopWaiting();
    }

    public void getHubRulesScenario() {
        // Pairs with the stopLoading call in both callbacks of the rules interactor.
        mListener.startLoading(GET_RULES_SCENARIO);
        rulesInteractor.getHubsRules();
    }

    public void getTagRules() {
        tagRulesInteractor.getTagRules();
    }

    public void setRuleScenario(boolean state, String idRule) {
        String message = "";
        // When mContext is null, getString is skipped and startWaiting receives the initial
        // message unchanged.
        if (mContext != null) {
            if (state) {
                message = mContext.getString(R.string.active_rule);
            } else {
                message = mContext.getString(R.string.desactive_rule);
            }
        }
        Controller.getInstance().startWaiting(message);
        // The result comes back through the listener built in the SetStateRulesListener
        // constructor. With any other constructor this field is null.
        setStateRulesInteractor.setRuleEnable(idRule, state);
    }

    public void updateRuleScenario(final RulesViewModel rule) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.update_rule));
        // A fresh interactor is built for each call. On success the listener receives the same
        // rule object that was sent, and only then is waiting cleared. On error waiting is cleared
        // first.
        new HubRulesScenarioInteractor().updateRule(rule.getIdRule(), prepareData(rule), new ModelListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                listenerSetRules.updateRuleSuccess(rule);
                finishStarting();
            }

            @Override
            public void onError(String msg) {
                finishStarting();
                listenerSetRules.onError(UPDATE_RULE_SCENARIO, msg, mContext);
            }
        });
    }

    public void removeRule(RulesViewModel data) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.delete_rule));
        // The rule is deleted by its id alone, and the success callback carries no data to the
        // view.
        new HubRulesScenarioInteractor().removeRule(data.getIdRule(), new ModelListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                finishStarting();
                listenerSetRules.onRemoveRuleSuccess();
            }

            @Override
            public void onError(String msg) {
                finishStarting();
                listenerSetRules.onError(REMOVE_RULES_SCENARIO, msg, mContext);
            }
        });
    }

    public RuleVO prepareData(RulesViewModel data) {
        // Parameters are split by isAction into action and condition lists, keeping their order,
        // and each value is converted by getValue. For example, a DAYS condition with value "[1.0,
        // 3]" becomes an item holding int[]{1, 3}, while a plain string value is passed on as is.
        List<RuleVO.ItemRuleVO> actionParameters = new ArrayList<>();
        List<RuleVO.ItemRuleVO> conditionParameters = new ArrayList<>();
        for (ConditionParameterRulesModel item : data.getAllParameters()) {
            if (item.isAction()) {
                actionParameters.add(new RuleVO.ItemRuleVO(item.getId(), getValue(item)));
            } else {
                conditionParameters.add(new RuleVO.ItemRuleVO(item.getId(), getValue(item)));
            }
        }
        return new RuleVO(data.getType(), actionParameters, conditionParameters, data.isEnabled());
    }

    /**
     * A "DAYS" value arrives as a bracketed comma list: "[1.0, 3, 5.0]" becomes int[]{1, 3, 5}.
     * Any other type, and an empty DAYS value (null, "" or "[]"), is returned unchanged.
     */
    public Object getValue(ConditionParameterRulesModel item) {
        Object result;
        if (item.getType().equals("DAYS") && item.getValue() != null && item.getValue().length() > 2) {
            // Drops the first and last characters, the brackets, and splits on commas, so "[1.0,
            // 3, 5.0]" yields "1.0", " 3" and " 5.0".
            String[] string = item.getValue().substring(1, item.getValue().length() - 1).split(",");
            int[] intDays = new int[string.length];
            result = intDays;
            for (int day = 0; day < string.length; day++) {
                // Any fractional part is cut at the first dot before trimming, so " 5.0" becomes
                // 5. An entry that is blank, as in "[1,,3]", or not a number makes
                // Integer.parseInt throw NumberFormatException to the caller.
                if (string[day].contains(".")) {
                    intDays[day] = Integer.parseInt(string[day].substring(0, string[day].indexOf('.')).trim());
                } else {
                    intDays[day] = Integer.parseInt(string[day].trim());
                }
            }
        } else {
            result = item.getValue();
        }
        return result;
    }

}
