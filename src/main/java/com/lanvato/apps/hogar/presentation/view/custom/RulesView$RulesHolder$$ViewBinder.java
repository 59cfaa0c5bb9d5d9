/*
 * Fills the seven view fields of a RulesView.RulesHolder from an inflated rules layout, and clears
 * them again. bind finds each id in source through the finder, which requires the view to exist,
 * then casts it to the field's declared type. The quoted field name goes into the finder's error
 * message. unbind nulls the same seven fields, so the two lists must stay in step.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class RulesView$RulesHolder$$ViewBinder<T extends RulesView.RulesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title field keeps the name recordsCardTitle though it is bound to textViewTitleRules.
    // The holder's field name, not the id, is what must match here.
    view = finder.findRequiredView(source, R.id.textViewTitleRules, "field 'recordsCardTitle'");
    target.recordsCardTitle = finder.castView(view, R.id.textViewTitleRules, "field 'recordsCardTitle'");
    view = finder.findRequiredView(source, R.id.viewAllRules, "field 'viewAllRules'");
    target.viewAllRules = finder.castView(view, R.id.viewAllRules, "field 'viewAllRules'");
    view = finder.findRequiredView(source, R.id.buttonCreateRule, "field 'buttonCreateRule'");
    target.buttonCreateRule = finder.castView(view, R.id.buttonCreateRule, "field 'buttonCreateRule'");
    view = finder.findRequiredView(source, R.id.list_scenario_rules, "field 'listRules'");
    target.listRules = finder.castView(view, R.id.list_scenario_rules, "field 'listRules'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'progressBarLoad'");
    target.progressBarLoad = finder.castView(view, R.id.layoutLoading, "field 'progressBarLoad'");
    view = finder.findRequiredView(source, R.id.containerRules, "field 'containerRules'");
    target.containerRules = finder.castView(view, R.id.containerRules, "field 'containerRules'");
    // txt_no_hay_reglas is the empty-state text and is stored as textNoRules.
    view = finder.findRequiredView(source, R.id.txt_no_hay_reglas, "field 'textNoRules'");
    target.textNoRules = finder.castView(view, R.id.txt_no_hay_reglas, "field 'textNoRules'");
  }

  @Override public void unbind(T target) {
    target.recordsCardTitle = null;
    target.viewAllRules = null;
    target.buttonCreateRule = null;
    target.listRules = null;
    target.progressBarLoad = null;
    target.containerRules = null;
    target.textNoRules = null;
  }
}
