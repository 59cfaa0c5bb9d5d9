/*
 * Binds a rule row. bind looks up the title text, the edit-link text and the enable switch in the
 * source, casts each one to its field type and assigns it to the holder, and unbind nulls the same
 * three fields. Every lookup is required, so the row layout must contain all three ids.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class AssistentRulesAdapter$RulesItemViewHolder$$ViewBinder<T extends AssistentRulesAdapter.RulesItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rule_title, "field 'ruleTitle'");
    target.ruleTitle = finder.castView(view, R.id.rule_title, "field 'ruleTitle'");
    view = finder.findRequiredView(source, R.id.goToEditRule, "field 'goToEditRule'");
    target.goToEditRule = finder.castView(view, R.id.goToEditRule, "field 'goToEditRule'");
    view = finder.findRequiredView(source, R.id.enabled_switcher, "field 'enabledSwitcher'");
    target.enabledSwitcher = finder.castView(view, R.id.enabled_switcher, "field 'enabledSwitcher'");
  }

  @Override public void unbind(T target) {
    target.ruleTitle = null;
    target.goToEditRule = null;
    target.enabledSwitcher = null;
  }
}
