/*
 * Binds ScenarioAddRulesFragment's five view fields from an inflated layout and clears them again.
 * bind looks up each id with findRequiredView, which fails when the layout lacks that id. It then
 * casts the view to the field's declared type, and the quoted text names the field in any failure
 * message. unbind only sets the same five fields back to null, so the fragment must not use them
 * after it runs.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class ScenarioAddRulesFragment$$ViewBinder<T extends ScenarioAddRulesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
    view = finder.findRequiredView(source, R.id.layoutButtonFilters, "field 'layoutButtonFilters'");
    target.layoutButtonFilters = finder.castView(view, R.id.layoutButtonFilters, "field 'layoutButtonFilters'");
    view = finder.findRequiredView(source, R.id.titleFilters, "field 'titleFilters'");
    target.titleFilters = finder.castView(view, R.id.titleFilters, "field 'titleFilters'");
    view = finder.findRequiredView(source, R.id.list_scenario_rules, "field 'listScenarioRules'");
    target.listScenarioRules = finder.castView(view, R.id.list_scenario_rules, "field 'listScenarioRules'");
    view = finder.findRequiredView(source, R.id.txt_no_hay_reglas, "field 'txtNoHayReglas'");
    target.txtNoHayReglas = finder.castView(view, R.id.txt_no_hay_reglas, "field 'txtNoHayReglas'");
  }

  /**
   * Nothing else is released here, because bind set no listeners.
   */
  @Override public void unbind(T target) {
    target.layoutLoading = null;
    target.layoutButtonFilters = null;
    target.titleFilters = null;
    target.listScenarioRules = null;
    target.txtNoHayReglas = null;
  }
}
