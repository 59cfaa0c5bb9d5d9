/*
 * Binds a scenario group row's title, two subtitles, nested rule list and template button to the
 * holder's fields by resource id, and clears all five on unbind. Each view is required, so the
 * layout must define every id. A missing id fails the bind with a message naming the field.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class ScenarioAdapter$ViewHolderItem$$ViewBinder<T extends ScenarioAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewTitle, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textViewTitle, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.textViewSubtitle, "field 'textViewSubtitle'");
    target.textViewSubtitle = finder.castView(view, R.id.textViewSubtitle, "field 'textViewSubtitle'");
    view = finder.findRequiredView(source, R.id.textViewSubtitle2, "field 'textViewSubtitle2'");
    target.textViewSubtitle2 = finder.castView(view, R.id.textViewSubtitle2, "field 'textViewSubtitle2'");
    // The nested list is cast to the RecyclerView type of its field, so a view of another type
    // with this id fails the bind.
    view = finder.findRequiredView(source, R.id.list_scenario_rules, "field 'listScenarioRules'");
    target.listScenarioRules = finder.castView(view, R.id.list_scenario_rules, "field 'listScenarioRules'");
    // goToTemplate is a plain View field, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.goToTemplate, "field 'goToTemplate'");
    target.goToTemplate = view;
  }

  @Override public void unbind(T target) {
    target.textViewTitle = null;
    target.textViewSubtitle = null;
    target.textViewSubtitle2 = null;
    target.listScenarioRules = null;
    target.goToTemplate = null;
  }
}
