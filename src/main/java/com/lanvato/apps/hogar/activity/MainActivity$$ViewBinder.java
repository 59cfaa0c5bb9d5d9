/*
 * Connects MainActivity's annotated view fields and click handlers to its inflated layout. bind
 * looks up each view by id in the source, casts it into the matching field on the target, and
 * gives each clickable view a debouncing listener that calls the target's handler with the clicked
 * view. unbind later clears the stored fields. bind has to run before the activity touches any of
 * these fields.
 */
package com.lanvato.apps.hogar.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class MainActivity$$ViewBinder<T extends com.lanvato.apps.hogar.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // layoutNoData is both a stored field and a click source, so the view found here is cast into
    // the field and then given its listener; fab below works the same way.
    view = finder.findRequiredView(source, R.id.layoutNoData, "field 'layoutNoData' and method 'clickLayoutNoData'");
    target.layoutNoData = finder.castView(view, R.id.layoutNoData, "field 'layoutNoData'");
    // ButterKnife's debouncing listener lets one click through, drops further clicks that arrive
    // in quick succession, and passes the view on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLayoutNoData(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_mode, "field 'toolbarMode'");
    target.toolbarMode = finder.castView(view, R.id.toolbar_mode, "field 'toolbarMode'");
    view = finder.findRequiredView(source, R.id.background_no_data, "field 'backgroundNoData'");
    target.backgroundNoData = finder.castView(view, R.id.background_no_data, "field 'backgroundNoData'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.titleNoData, "field 'titleNoData'");
    target.titleNoData = finder.castView(view, R.id.titleNoData, "field 'titleNoData'");
    view = finder.findRequiredView(source, R.id.subTtleNoData, "field 'subTtleNoData'");
    target.subTtleNoData = finder.castView(view, R.id.subTtleNoData, "field 'subTtleNoData'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'clickRefresh'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefresh(p0);
      }
    });
    // action_services and action_settings are wired only for clicks; no field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.action_services, "method 'clickbtn_services'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn_services(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_settings, "method 'clickaction_settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickaction_settings(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.layoutNoData = null;
    target.toolbarTitle = null;
    target.toolbarMode = null;
    target.backgroundNoData = null;
    target.mToolBar = null;
    target.titleNoData = null;
    target.subTtleNoData = null;
    target.fab = null;
  }
}
