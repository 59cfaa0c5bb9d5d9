/*
 * Wires the rules-list screen's views to a RulesFragment. bind finds each required view by id in
 * the source, casts it where the field has a narrower type, and attaches debounced click handlers
 * for creating a rule and starting the assistant; unbind clears every field it set. A layout
 * missing any of these ids fails at bind time. bind must run after inflation, because
 * RulesFragment.loadView uses the list, filter bar and empty-state text it stores straight away.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;

public class RulesFragment$$ViewBinder<T extends RulesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleFilters, "field 'titleFilters'");
    target.titleFilters = (TextView) finder.castView(view, R.id.titleFilters, "field 'titleFilters'");
    // Stored as a plain View with no cast; its click listener is not set here but by RulesFragment
    // once filter tags arrive.
    view = finder.findRequiredView(source, R.id.viewShowFilters, "field 'viewShowFilters'");
    target.viewShowFilters = view;
    view = finder.findRequiredView(source, R.id.viewCreateRule, "field 'viewCreateRule' and method 'clickBtnCreateRules'");
    target.viewCreateRule = view;
    // The clicked view is passed on as the handler's argument, and repeat taps in quick succession
    // are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnCreateRules(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewInitAssistant, "field 'viewInitAssistant' and method 'clickBtnInitAssistant'");
    target.viewInitAssistant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnInitAssistant(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewCreateRule, "field 'textViewCreateRule'");
    target.textViewCreateRule = (TextView) finder.castView(view, R.id.textViewCreateRule, "field 'textViewCreateRule'");
    view = finder.findRequiredView(source, R.id.textViewInitAssistant, "field 'textViewInitAssistant'");
    target.textViewInitAssistant = (TextView) finder.castView(view, R.id.textViewInitAssistant, "field 'textViewInitAssistant'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = (RelativeLayout) finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
    view = finder.findRequiredView(source, R.id.layoutButtonFilters, "field 'layoutButtonFilters'");
    target.layoutButtonFilters = (LinearLayout) finder.castView(view, R.id.layoutButtonFilters, "field 'layoutButtonFilters'");
    // The view is cast to the custom AssitentView type, so the layout element with this id must be
    // that type or a subclass, or the cast fails.
    view = finder.findRequiredView(source, R.id.assistentView, "field 'assistentView'");
    target.assistentView = (AssitentView) finder.castView(view, R.id.assistentView, "field 'assistentView'");
    view = finder.findRequiredView(source, R.id.txt_no_hay_reglas, "field 'txtNoHayReglas'");
    target.txtNoHayReglas = (TextView) finder.castView(view, R.id.txt_no_hay_reglas, "field 'txtNoHayReglas'");
    view = finder.findRequiredView(source, R.id.list_scenario_rules, "field 'listScenarioRules'");
    target.listScenarioRules = (RecyclerView) finder.castView(view, R.id.list_scenario_rules, "field 'listScenarioRules'");
  }

  /**
   * Nulls all eleven fields set in bind, releasing the views of a discarded layout.
   */
  @Override
  public void unbind(T target) {
    target.titleFilters = null;
    target.viewShowFilters = null;
    target.viewCreateRule = null;
    target.viewInitAssistant = null;
    target.textViewCreateRule = null;
    target.textViewInitAssistant = null;
    target.layoutLoading = null;
    target.layoutButtonFilters = null;
    target.assistentView = null;
    target.txtNoHayReglas = null;
    target.listScenarioRules = null;
  }
}
