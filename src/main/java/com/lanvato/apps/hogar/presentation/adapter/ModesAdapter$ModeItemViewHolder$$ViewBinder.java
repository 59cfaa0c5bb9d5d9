/*
 * Binds the mode row holder's views: the RadioGroup, its in, out and night buttons, and the time
 * label. bind finds each id in the source and casts the view to the declared widget type, failing
 * if any view is missing. unbind sets all five fields back to null.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class ModesAdapter$ModeItemViewHolder$$ViewBinder<T extends ModesAdapter.ModeItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioGroupModes, "field 'radioGroupModes'");
    // The explicit type argument fixes the cast target, so a view of another class at this id
    // fails inside castView.
    target.radioGroupModes = finder.<RadioGroup>castView(view, R.id.radioGroupModes, "field 'radioGroupModes'");
    view = finder.findRequiredView(source, R.id.radioButtonIn, "field 'radioButtonIn'");
    target.radioButtonIn = finder.<RadioButton>castView(view, R.id.radioButtonIn, "field 'radioButtonIn'");
    view = finder.findRequiredView(source, R.id.radioButtonOut, "field 'radioButtonOut'");
    target.radioButtonOut = finder.<RadioButton>castView(view, R.id.radioButtonOut, "field 'radioButtonOut'");
    view = finder.findRequiredView(source, R.id.radioButtonNight, "field 'radioButtonNight'");
    target.radioButtonNight = finder.<RadioButton>castView(view, R.id.radioButtonNight, "field 'radioButtonNight'");
    view = finder.findRequiredView(source, R.id.textViewTime, "field 'textViewTime'");
    target.textViewTime = finder.<TextView>castView(view, R.id.textViewTime, "field 'textViewTime'");
  }

  @Override
  public void unbind(T target) {
    target.radioGroupModes = null;
    target.radioButtonIn = null;
    target.radioButtonOut = null;
    target.radioButtonNight = null;
    target.textViewTime = null;
  }
}
