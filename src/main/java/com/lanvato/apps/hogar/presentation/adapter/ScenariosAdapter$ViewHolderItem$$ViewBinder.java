/*
 * Binds the scenario tile's icon image and label to the holder's fields by resource id, and sets
 * both back to null on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class ScenariosAdapter$ViewHolderItem$$ViewBinder<T extends ScenariosAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required. An absent id, or a view of the wrong type, stops the bind with a
    // message naming the field.
    view = finder.findRequiredView(source, R.id.iconScenario, "field 'iconScenario'");
    target.iconScenario = finder.castView(view, R.id.iconScenario, "field 'iconScenario'");
    view = finder.findRequiredView(source, R.id.labelScenario, "field 'labelScenario'");
    target.labelScenario = finder.castView(view, R.id.labelScenario, "field 'labelScenario'");
  }

  @Override public void unbind(T target) {
    target.iconScenario = null;
    target.labelScenario = null;
  }
}
