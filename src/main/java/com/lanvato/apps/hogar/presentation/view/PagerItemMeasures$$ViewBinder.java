/*
 * Connects the view fields of a PagerItemMeasures fragment to the widgets of an inflated layout,
 * and later releases them. bind looks up each widget by its resource id through the ButterKnife
 * Finder, casts it to the field's declared type and stores it on the target. unbind sets the same
 * eleven fields back to null. bind must run before the fragment touches any of these fields, and
 * unbind restores none of them, so a new bind is needed after every unbind.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.lanvato.apps.hogar.R;

public class PagerItemMeasures$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.view.PagerItemMeasures> implements ButterKnife.ViewBinder<T> {

    /**
     * Every field uses findRequiredView, so each id must exist in the source layout. The text
     * passed with each lookup names the field in the error ButterKnife raises when a view is
     * absent or has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holder is reused for every lookup, because each result is cast and stored on
        // the target right away.
        View view;
        view = finder.findRequiredView(source, R.id.measuresStrings, "field 'measuresStrings'");
        target.measuresStrings = (RecyclerView) finder.castView(view, R.id.measuresStrings, "field 'measuresStrings'");
        view = finder.findRequiredView(source, R.id.nameSensor, "field 'nameSensor'");
        target.nameSensor = (TextView) finder.castView(view, R.id.nameSensor, "field 'nameSensor'");
        view = finder.findRequiredView(source, R.id.linechart, "field 'linechart'");
        target.linechart = (LineChart) finder.castView(view, R.id.linechart, "field 'linechart'");
        // The ids leyenda_grafica and escala_grafica feed fields named leyenda and escala, so
        // renaming either side means changing the id, the field and the description string
        // together.
        view = finder.findRequiredView(source, R.id.leyenda_grafica, "field 'leyenda'");
        target.leyenda = (TextView) finder.castView(view, R.id.leyenda_grafica, "field 'leyenda'");
        view = finder.findRequiredView(source, R.id.escala_grafica, "field 'escala'");
        target.escala = (TextView) finder.castView(view, R.id.escala_grafica, "field 'escala'");
        view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
        target.layoutLoading = (RelativeLayout) finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
        view = finder.findRequiredView(source, R.id.chartContainer, "field 'chartContainer'");
        target.chartContainer = (ConstraintLayout) finder.castView(view, R.id.chartContainer, "field 'chartContainer'");
        view = finder.findRequiredView(source, R.id.layoutNoValues, "field 'layoutNoValues'");
        target.layoutNoValues = (TextView) finder.castView(view, R.id.layoutNoValues, "field 'layoutNoValues'");
        view = finder.findRequiredView(source, R.id.measuresContainer, "field 'measuresContainer'");
        target.measuresContainer = (LinearLayout) finder.castView(view, R.id.measuresContainer, "field 'measuresContainer'");
        view = finder.findRequiredView(source, R.id.measuresHeader, "field 'measuresHeader'");
        target.measuresHeader = (LinearLayout) finder.castView(view, R.id.measuresHeader, "field 'measuresHeader'");
        view = finder.findRequiredView(source, R.id.localNetHeader, "field 'localNetHeader'");
        target.localNetHeader = (LinearLayout) finder.castView(view, R.id.localNetHeader, "field 'localNetHeader'");
    }

    /**
     * Drops every widget reference so the fragment holds nothing from a destroyed view; any access
     * to these fields before the next bind finds null.
     */
    @Override
    public void unbind(T target) {
        target.measuresStrings = null;
        target.nameSensor = null;
        target.linechart = null;
        target.leyenda = null;
        target.escala = null;
        target.layoutLoading = null;
        target.chartContainer = null;
        target.layoutNoValues = null;
        target.measuresContainer = null;
        target.measuresHeader = null;
        target.localNetHeader = null;
    }
}
