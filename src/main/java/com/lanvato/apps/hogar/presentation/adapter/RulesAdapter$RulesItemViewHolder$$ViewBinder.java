/*
 * Binds a rule row's title, arrow and enabled switch to the holder's fields by resource id, and
 * clears all three fields on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class RulesAdapter$RulesItemViewHolder$$ViewBinder<T extends RulesAdapter.RulesItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required and is cast to its field's type. An absent id, or a view of the wrong
    // type, fails the bind with a message naming the field.
    view = finder.findRequiredView(source, R.id.rule_title, "field 'ruleTitle'");
    target.ruleTitle = finder.castView(view, R.id.rule_title, "field 'ruleTitle'");
    view = finder.findRequiredView(source, R.id.rule_arrow, "field 'ruleArrow'");
    target.ruleArrow = finder.castView(view, R.id.rule_arrow, "field 'ruleArrow'");
    view = finder.findRequiredView(source, R.id.enabled_switcher, "field 'enabledSwitcher'");
    target.enabledSwitcher = finder.castView(view, R.id.enabled_switcher, "field 'enabledSwitcher'");
  }

  @Override public void unbind(T target) {
    target.ruleTitle = null;
    target.ruleArrow = null;
    target.enabledSwitcher = null;
  }
}
