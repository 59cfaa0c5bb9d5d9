/*
 * Supports adding a rule to a scenario. It fetches rule templates, optionally filtered by type,
 * and tag rules through interactors built in the constructor. It submits a new rule by turning a
 * filled-in template into a RuleVO. The type field is shared state: getRulesTemplates stores it
 * before the request, and the template callback reads it when the response arrives to decide
 * whether to filter. Adding a rule shows a global waiting indicator through Controller, which is
 * stopped on both success and error.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.HubRulesScenarioInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubRulesTemplatesInteractor;
import com.lanvato.apps.hogar.domain.interactor.TagRulesInteractor;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class ScenarioAddRulesPresenter {
    /**
     * Request codes that tag the loading and error callbacks of each operation.
     */
    public static final int GET_RULES_TEMPLATES = 1;
    public static final int ADD_RULES = 2;
    public static final int GET_TAG_RULES = 3;
    private final TagRulesInteractor tagRulesInteractor;
    HubRulesTemplatesInteractor rulesTemplatesInteractor;
    ScenarioRulesListener mListener;
    /**
     * Null means templates are returned unfiltered.
     */
    private String type;
    private Context mContext;

    public ScenarioAddRulesPresenter(ScenarioRulesListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
        rulesTemplatesInteractor = new HubRulesTemplatesInteractor(new PresenterListener<List<RulesTemplateViewModel>>() {
            @Override
            public void onSuccess(List<RulesTemplateViewModel> templatesResponse) {
                mListener.stopLoading(GET_RULES_TEMPLATES);
                // type is read when the response arrives, so a second getRulesTemplates call made
                // before then changes how the first response is filtered.
                if (type != null) {
                    mListener.onTemplatesRetrieveSuccess(filterData(templatesResponse));
                } else {
                    mListener.onTemplatesRetrieveSuccess(templatesResponse);
                }
            }

            @Override
            public void onError(String msg) {
                mListener.stopLoading(GET_RULES_TEMPLATES);
                mListener.onError(GET_RULES_TEMPLATES, msg);
            }
        }, mContext);
        // The tag-rules request never starts or stops loading; only its errors are tagged, with
        // GET_TAG_RULES.
        tagRulesInteractor = new TagRulesInteractor(new PresenterListener<List<TagsRulesVO>>() {
            @Override
            public void onSuccess(List<TagsRulesVO> tagRules) {
                mListener.onTagsRulesRetrieverSuccess(TagsRulesVO.prepareTagsRules(tagRules));
            }

            @Override
            public void onError(String msg) {
                mListener.onError(GET_TAG_RULES, msg);
            }
        }, mContext);
    }

    private List<RulesTemplateViewModel> filterData(List<RulesTemplateViewModel> templatesResponse) {
        List<RulesTemplateViewModel> data = new ArrayList<>();
        for (RulesTemplateViewModel template : templatesResponse) {
            // Case-insensitive, so a type of "alarm" keeps a template typed "ALARM".
            if (template.getType().equalsIgnoreCase(type)) {
                data.add(template);
            }
        }
        return data;
    }

    public void getRulesTemplates(String type) {
        this.type = type;
        mListener.startLoading(GET_RULES_TEMPLATES);
        rulesTemplatesInteractor.getHubRulesTemplates();
    }

    public void getTagRules() {
        tagRulesInteractor.getTagRules();
    }

    public void addRuleScenario(RulesTemplateViewModel data) {
        // This indicator is global and separate from the listener's start and stop loading calls.
        Controller.getInstance().startWaiting(mContext.getString(R.string.add_rule));
        // A new interactor is created for each added rule.
        HubRulesScenarioInteractor hubRulesScenarioInteractor = new HubRulesScenarioInteractor();
        hubRulesScenarioInteractor.addHubRule(prepareData(data), new ModelListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // On success the listener is notified before waiting stops; on error waiting stops
                // before the error is reported.
                mListener.addRuleSuccess();
                finishStarting();
            }

            @Override
            public void onError(String msg) {
                finishStarting();
                mListener.onError(ADD_RULES, msg);
            }
        });
    }

    private void finishStarting() {
        Controller.getInstance().stopWaiting();
    }

    /**
     * Splits the parameters into action and condition lists by isAction, skipping any whose value
     * is null or empty. The rule keeps the template's type, and its final flag is false.
     */
    public RuleVO prepareData(RulesTemplateViewModel data) {
        List<RuleVO.ItemRuleVO> actionParameters = new ArrayList<>();
        List<RuleVO.ItemRuleVO> conditionParameters = new ArrayList<>();
        for (ConditionParameterRulesModel item : data.getAllParameters()) {
            if (item.getValue() != null && !item.getValue().equals("")) {
                if (item.isAction()) {
                    actionParameters.add(new RuleVO.ItemRuleVO(item.getId(), getValue(item)));
                } else {
                    conditionParameters.add(new RuleVO.ItemRuleVO(item.getId(), getValue(item)));
                }
            }
        }
        return new RuleVO(data.getType(), actionParameters, conditionParameters, false);
    }

    public Object getValue(ConditionParameterRulesModel item) {

        // DAYS values are a bracketed, comma-separated list. The outer characters are stripped and
        // each element is cut at its decimal point before parsing. For example, "[1.0, 3.0, 5]"
        // becomes " 3" then 3 for its second element, giving {1, 3, 5}.
        if (item.getType().equals("DAYS")) {
            String valueAux = item.getValue().substring(1, item.getValue().length() - 1);
            String[] values = valueAux.split(",");
            int[] value = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                if (values[i].contains(".")) {
                    value[i] =
                            Integer.parseInt(values[i].substring(0, values[i].indexOf('.')).trim());
                } else {
                    value[i] = Integer.parseInt(values[i].trim());
                }

            }
            return value;
        }
        // Every other type is returned as its raw string.
        return item.getValue();
    }

    public interface ScenarioRulesListener extends ViewListener {

        void onTagsRulesRetrieverSuccess(List<TagsRulesVO> tags);

        void onTemplatesRetrieveSuccess(List<RulesTemplateViewModel> templates);

        void addRuleSuccess();
    }
}
