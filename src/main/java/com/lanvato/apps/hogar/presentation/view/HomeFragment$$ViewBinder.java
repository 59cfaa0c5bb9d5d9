/*
 * Copies three views from an inflated home layout into a HomeFragment's fields and clears them
 * again. bind looks up each id in source through the finder, which requires the view to be
 * present, and casts it to the field's type. unbind sets the same three fields back to null.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description is used only to name the field in the error raised when an id is
   * missing or has the wrong view type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listItems, "field 'listItems'");
    target.listItems = (RecyclerView) finder.castView(view, R.id.listItems, "field 'listItems'");
    view = finder.findRequiredView(source, R.id.assistentView, "field 'assistentView'");
    target.assistentView = (AssitentView) finder.castView(view, R.id.assistentView, "field 'assistentView'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = (RelativeLayout) finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
  }

  /**
   * Once this runs, the fragment's listItems, assistentView and layoutLoading are null, so any
   * code that reads them afterwards has to check for null first.
   */
  @Override public void unbind(T target) {
    target.listItems = null;
    target.assistentView = null;
    target.layoutLoading = null;
  }
}
