/*
 * Copies the views of an inflated records layout into the seven fields of a
 * RecordsView.RecordsHolder, and clears them again. bind looks up each id in source through the
 * finder, which requires the view to exist, then casts it to the field's declared type. The quoted
 * field name is what the finder reports if either step fails. unbind sets the same fields to null,
 * so it must list every field that bind fills.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class RecordsView$RecordsHolder$$ViewBinder<T extends RecordsView.RecordsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.records_card_title, "field 'recordsCardTitle'");
    target.recordsCardTitle = finder.castView(view, R.id.records_card_title, "field 'recordsCardTitle'");
    view = finder.findRequiredView(source, R.id.viewAllRecords, "field 'viewAllRecords'");
    target.viewAllRecords = finder.castView(view, R.id.viewAllRecords, "field 'viewAllRecords'");
    view = finder.findRequiredView(source, R.id.list_records, "field 'listRecords'");
    target.listRecords = finder.castView(view, R.id.list_records, "field 'listRecords'");
    // The layoutLoading id is stored in the field named progressBarLoad, and the holder declares
    // it as a RelativeLayout, so the cast has to produce that type.
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'progressBarLoad'");
    target.progressBarLoad = finder.castView(view, R.id.layoutLoading, "field 'progressBarLoad'");
    view = finder.findRequiredView(source, R.id.containerRecords, "field 'containerRecords'");
    target.containerRecords = finder.castView(view, R.id.containerRecords, "field 'containerRecords'");
    view = finder.findRequiredView(source, R.id.textNoRecords, "field 'textNoRecords'");
    target.textNoRecords = finder.castView(view, R.id.textNoRecords, "field 'textNoRecords'");
    view = finder.findRequiredView(source, R.id.headerRecordsContainer, "field 'headerRecordsContainer'");
    target.headerRecordsContainer = finder.castView(view, R.id.headerRecordsContainer, "field 'headerRecordsContainer'");
  }

  /**
   * After this call every holder field is null, so using one before the next bind throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.recordsCardTitle = null;
    target.viewAllRecords = null;
    target.listRecords = null;
    target.progressBarLoad = null;
    target.containerRecords = null;
    target.textNoRecords = null;
    target.headerRecordsContainer = null;
  }
}
