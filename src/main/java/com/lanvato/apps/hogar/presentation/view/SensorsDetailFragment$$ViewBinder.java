/*
 * Binds the views of the sensor detail layout to SensorsDetailFragment's annotated fields and
 * clears them again. bind looks up each id in the inflated source, casts the view to the field's
 * type and stores it on the target. unbind sets the same sixteen fields back to null. The fragment
 * calls ButterKnife.bind right after inflating, before it reads any of these fields.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.CustomViewPager;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;
import com.lanvato.apps.hogar.presentation.view.custom.RecordsView;
import com.lanvato.apps.hogar.presentation.view.custom.RulesView;
import com.lanvato.apps.hogar.presentation.view.custom.ThermostateControlView;
import com.lanvato.apps.hogar.presentation.view.custom.ToolbarSensorView;

/**
 * The fields are written directly, so they must stay non-private in the fragment, which is in the
 * same package.
 */
public class SensorsDetailFragment$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.view.SensorsDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each value is stored on the target before the next lookup
    // overwrites it.
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted field name is used
    // in that error, and castView reports a view of the wrong type the same way.
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    // castView's result type comes from the field it is assigned to, here RecyclerView.
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    // The fragment's async callbacks test this field for null before they touch any views.
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.containerMeasures, "field 'containerMeasures'");
    target.containerMeasures = finder.castView(view, R.id.containerMeasures, "field 'containerMeasures'");
    view = finder.findRequiredView(source, R.id.secondContainer, "field 'secondContainer'");
    // secondContainer holds the cards, and the fragment empties it for full-screen subtypes.
    target.secondContainer = finder.castView(view, R.id.secondContainer, "field 'secondContainer'");
    view = finder.findRequiredView(source, R.id.viewEvents, "field 'viewEvents'");
    // Custom views that the fragment starts only when their card is kept for the sensor's subtype.
    target.viewEvents = finder.castView(view, R.id.viewEvents, "field 'viewEvents'");
    view = finder.findRequiredView(source, R.id.viewThermostat, "field 'viewThermostat'");
    target.viewThermostat = finder.castView(view, R.id.viewThermostat, "field 'viewThermostat'");
    view = finder.findRequiredView(source, R.id.viewRules, "field 'viewRules'");
    target.viewRules = finder.castView(view, R.id.viewRules, "field 'viewRules'");
    view = finder.findRequiredView(source, R.id.viewToolbarSensorView, "field 'viewToolbarSensorView'");
    target.viewToolbarSensorView = finder.castView(view, R.id.viewToolbarSensorView, "field 'viewToolbarSensorView'");
    view = finder.findRequiredView(source, R.id.viewRecords, "field 'viewRecords'");
    target.viewRecords = finder.castView(view, R.id.viewRecords, "field 'viewRecords'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    // Shown by the fragment while it looks up a sensor by id.
    target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
    view = finder.findRequiredView(source, R.id.actionsWrapper, "field 'actionsWrapper'");
    // Emptied and refilled by showActions each time the actions are reloaded.
    target.actionsWrapper = finder.castView(view, R.id.actionsWrapper, "field 'actionsWrapper'");
    view = finder.findRequiredView(source, R.id.bottomLineAnctions, "field 'bottomLineAnctions'");
    // Declared as plain View, so no cast is needed.
    target.bottomLineAnctions = view;
    view = finder.findRequiredView(source, R.id.cardviewRules, "field 'cardviewRules'");
    // The fragment hides these four cards according to subtype, so being bound does not mean being
    // shown.
    target.cardviewRules = finder.castView(view, R.id.cardviewRules, "field 'cardviewRules'");
    view = finder.findRequiredView(source, R.id.cardviewEvents, "field 'cardviewEvents'");
    target.cardviewEvents = finder.castView(view, R.id.cardviewEvents, "field 'cardviewEvents'");
    view = finder.findRequiredView(source, R.id.cardviewRecords, "field 'cardviewRecords'");
    target.cardviewRecords = finder.castView(view, R.id.cardviewRecords, "field 'cardviewRecords'");
    view = finder.findRequiredView(source, R.id.cardviewThermostat, "field 'cardviewThermostat'");
    target.cardviewThermostat = finder.castView(view, R.id.cardviewThermostat, "field 'cardviewThermostat'");
  }

  /**
   * Nulls every field bind assigns, so views are not held after unbinding. A field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    // Same order as bind, one field for each.
    target.viewpagertab = null;
    target.viewpager = null;
    target.containerMeasures = null;
    target.secondContainer = null;
    target.viewEvents = null;
    target.viewThermostat = null;
    target.viewRules = null;
    target.viewToolbarSensorView = null;
    target.viewRecords = null;
    target.layoutLoading = null;
    target.actionsWrapper = null;
    target.bottomLineAnctions = null;
    target.cardviewRules = null;
    target.cardviewEvents = null;
    target.cardviewRecords = null;
    target.cardviewThermostat = null;
  }
}
