/*
 * Wires the rule-editing screen's views to a RuleDetailFragment. bind looks up each view by id in
 * the source, casts it to the field's type and stores it, and attaches click handlers that forward
 * to the fragment's removeRule and setRule; unbind clears the same fields. Every lookup is
 * required, so a layout missing any of these ids fails at bind time, and bind must run after the
 * layout is inflated.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class RuleDetailFragment$$ViewBinder<T extends RuleDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sublistRules, "field 'sublistRules'");
    target.sublistRules = (RecyclerView) finder.castView(view, R.id.sublistRules, "field 'sublistRules'");
    view = finder.findRequiredView(source, R.id.textDeleteRule, "field 'textDeleteRule' and method 'removeRule'");
    target.textDeleteRule = (TextView) finder.castView(view, R.id.textDeleteRule, "field 'textDeleteRule'");
    // The debouncing listener drops repeat taps that arrive in quick succession, so a double tap
    // cannot start removeRule twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeRule();
      }
    });
    view = finder.findRequiredView(source, R.id.rule_title, "field 'ruleTitle'");
    target.ruleTitle = (TextView) finder.castView(view, R.id.rule_title, "field 'ruleTitle'");
    view = finder.findRequiredView(source, R.id.buttonSetRule, "field 'buttonSetRule' and method 'setRule'");
    target.buttonSetRule = (Button) finder.castView(view, R.id.buttonSetRule, "field 'buttonSetRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRule();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = (RelativeLayout) finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
  }

  /**
   * Nulls exactly the five fields set in bind, so the fragment keeps no references to views of a
   * discarded layout.
   */
  @Override
  public void unbind(T target) {
    target.sublistRules = null;
    target.textDeleteRule = null;
    target.ruleTitle = null;
    target.buttonSetRule = null;
    target.layoutLoading = null;
  }
}
