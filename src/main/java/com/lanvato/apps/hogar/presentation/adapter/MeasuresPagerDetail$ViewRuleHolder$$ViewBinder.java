/*
 * Binds the holder's single title TextView to the textViewTitleRules view, failing if that view is
 * absent. unbind clears the field so the holder no longer references the view.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class MeasuresPagerDetail$ViewRuleHolder$$ViewBinder<T extends MeasuresPagerDetail.ViewRuleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewTitleRules, "field 'textView'");
    target.textView = finder.castView(view, R.id.textViewTitleRules, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
  }
}
