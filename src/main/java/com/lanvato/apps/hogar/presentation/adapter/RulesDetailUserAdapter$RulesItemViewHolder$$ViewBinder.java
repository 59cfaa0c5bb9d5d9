/*
 * Binds a rule row's title and switch to holder fields, and routes clicks on both the title and
 * the arrow to the holder's onclickRuleItemView. The clicks go through a debouncing listener,
 * which drops taps that arrive in quick succession. unbind clears only the two fields, and the
 * click listeners stay on the views.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class RulesDetailUserAdapter$RulesItemViewHolder$$ViewBinder<T extends RulesDetailUserAdapter.RulesItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rule_title, "field 'ruleTitle' and method 'onclickRuleItemView'");
    target.ruleTitle = finder.castView(view, R.id.rule_title, "field 'ruleTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickRuleItemView();
      }
    });
    view = finder.findRequiredView(source, R.id.enabled_switcher, "field 'enabledSwitcher'");
    target.enabledSwitcher = finder.castView(view, R.id.enabled_switcher, "field 'enabledSwitcher'");
    // The arrow is looked up only to attach the click handler and is not stored in a field. It
    // must still be present in the layout, because the lookup is required.
    view = finder.findRequiredView(source, R.id.rule_arrow, "method 'onclickRuleItemView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclickRuleItemView();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ruleTitle = null;
    target.enabledSwitcher = null;
  }
}
