/*
 * Builds, for one scenario, the list of rule templates it uses, each carrying the existing rules
 * of that template's type. getRules starts a templates request. When it succeeds, a scenario-rules
 * request is issued, and when that returns the templates are filtered to those named in the
 * WizardStepsBean's template list and each is given its matching rules. The loading indicator
 * switches from GET_RULES_TEMPLATES to GET_RULES_SCENARIO between the two stages, and each stage's
 * error stops its own indicator.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.HubRulesScenarioInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubRulesTemplatesInteractor;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.WizardStepsBean;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class ScenarioPresenter {

    public static final int GET_RULES_SCENARIO = 2;
    public static final int GET_RULES_TEMPLATES = 1;
    /**
     * Supplies the template list that decides which templates this scenario shows.
     */
    private final WizardStepsBean dataScenario;
    private final HubRulesTemplatesInteractor rulesTemplatesInteractor;
    private ScenariosListener mListener;
    private Context mContext;

    public ScenarioPresenter(final WizardStepsBean dataScenario, final ScenariosListener listener, Context context) {
        this.mListener = listener;
        this.dataScenario = dataScenario;
        this.mContext = context;

        rulesTemplatesInteractor = new HubRulesTemplatesInteractor(new PresenterListener<List<RulesTemplateViewModel>>() {
            @Override
            public void onSuccess(final List<RulesTemplateViewModel> templatesResponse) {
                mListener.stopLoading(GET_RULES_TEMPLATES);
                mListener.startLoading(GET_RULES_SCENARIO);
                // A new rules interactor is built for each templates response; the templates list
                // is captured for use when the rules arrive.
                new HubRulesScenarioInteractor(null,new PresenterListener<List<HubScenarioRuleVO>>() {
                    @Override
                    public void onSuccess(List<HubScenarioRuleVO> rulesResponse) {
                        mListener.stopLoading(GET_RULES_SCENARIO);
                        List<RulesViewModel> rules = new ArrayList<>();
                        // Only the first entry's rule list is used. An empty response leaves rules
                        // empty, so every kept template gets an empty rule list.
                        if (!rulesResponse.isEmpty()) {
                            rules = RulesViewModel.fromListVO(rulesResponse.get(0).getRuleList());
                        }
                        // Uses the constructor's listener parameter, which is the same object
                        // stored in mListener.
                        listener.onTemplatesData(addRulesToTemplates(templatesResponse, rules));
                    }

                    @Override
                    public void onError(String msg) {
                        mListener.stopLoading(GET_RULES_SCENARIO);
                        mListener.onError(GET_RULES_SCENARIO, msg);
                    }
                },mContext).getHubsRules();
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_RULES_TEMPLATES);
                mListener.onError(GET_RULES_TEMPLATES, msg);
            }
        },context);
    }

    /**
     * Keeps the response's order and modifies the template objects from the response in place,
     * rather than copying them.
     */
    private List<RulesTemplateViewModel> addRulesToTemplates(List<RulesTemplateViewModel> templatesResponse, List<RulesViewModel> rulesResponse) {
        List<RulesTemplateViewModel> templates = new ArrayList<>();
        for (RulesTemplateViewModel template : templatesResponse) {
            // Template selection is an exact, case-sensitive match, while rule assignment is
            // case-insensitive. A template typed "Alarm" is kept only if the list holds "Alarm",
            // and then rules typed "ALARM" or "alarm" are attached to it.
            if (containsTemplate(template.getType(), dataScenario.getTemplateList())) {
                template.setRulesForThisTemplate(getRulesForType(template.getType(), rulesResponse));
                templates.add(template);
            }
        }
        return templates;
    }

    /**
     * Linear search that stops at the first match; an empty list matches nothing.
     */
    private boolean containsTemplate(String type, List<String> templateList) {
        for (String template : templateList) {
            if (template.equals(type)) {
                return true;
            }
        }
        return false;
    }

    private List<RulesViewModel> getRulesForType(String type, List<RulesViewModel> rulesResponse) {
        List<RulesViewModel> rules = new ArrayList<>();
        for (RulesViewModel rule : rulesResponse) {
            if (rule.getType().equalsIgnoreCase(type)) {
                rules.add(rule);
            }
        }
        return rules;
    }

    public void getRules() {
        mListener.startLoading(GET_RULES_TEMPLATES);
        rulesTemplatesInteractor.getHubRulesTemplates();
    }


    public interface ScenariosListener extends ViewListener {
        void onTemplatesData(List<RulesTemplateViewModel> templatesWithRules);
    }
}
