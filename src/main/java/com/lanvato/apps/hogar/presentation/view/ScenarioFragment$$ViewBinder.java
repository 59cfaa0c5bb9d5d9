/*
 * Binds ScenarioFragment's five view fields by id and wires the view with id viewOutAssistent to
 * call clickOutAssistent. Each lookup uses findRequiredView, which fails if the layout lacks the
 * id, and castView then checks the view against the field's type. The click goes through
 * ButterKnife's DebouncingOnClickListener, which drops extra clicks that arrive before the first
 * one is handled.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class ScenarioFragment$$ViewBinder<T extends ScenarioFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
    view = finder.findRequiredView(source, R.id.iconScenario, "field 'iconScenario'");
    target.iconScenario = finder.castView(view, R.id.iconScenario, "field 'iconScenario'");
    view = finder.findRequiredView(source, R.id.labelScenario, "field 'labelScenario'");
    target.labelScenario = finder.castView(view, R.id.labelScenario, "field 'labelScenario'");
    view = finder.findRequiredView(source, R.id.list_scenario_templates, "field 'listScenarioTemplates'");
    target.listScenarioTemplates = finder.castView(view, R.id.list_scenario_templates, "field 'listScenarioTemplates'");
    view = finder.findRequiredView(source, R.id.textViewOutAssistent, "field 'textViewOutAssistent'");
    target.textViewOutAssistent = finder.castView(view, R.id.textViewOutAssistent, "field 'textViewOutAssistent'");
    // This view has no field, so the listener is its only link to the fragment. unbind clears only
    // the fields and leaves this listener in place.
    view = finder.findRequiredView(source, R.id.viewOutAssistent, "method 'clickOutAssistent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickOutAssistent();
      }
    });
  }

  @Override public void unbind(T target) {
    target.layoutLoading = null;
    target.iconScenario = null;
    target.labelScenario = null;
    target.listScenarioTemplates = null;
    target.textViewOutAssistent = null;
  }
}
