/*
 * Connects an EventDetailFragment to its inflated layout by finding the view for each id under
 * source, casting it to the field's type and storing it in the fragment's field. The two arrow
 * views also get click listeners that call camsLeft and camsRight. bind must run before the
 * fragment touches any of these fields, and unbind later sets each of them back to null.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvato.apps.hogar.R;

public class EventDetailFragment$$ViewBinder<T extends EventDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup. findRequiredView fails when the id is absent
   * from source and uses the quoted description in its error, and castView converts the found view
   * to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewLabelMsg, "field 'textViewLabelMsg'");
    target.textViewLabelMsg = finder.castView(view, R.id.textViewLabelMsg, "field 'textViewLabelMsg'");
    view = finder.findRequiredView(source, R.id.textViewMsg, "field 'textViewMsg'");
    target.textViewMsg = finder.castView(view, R.id.textViewMsg, "field 'textViewMsg'");
    view = finder.findRequiredView(source, R.id.textViewLabelDate, "field 'textViewLabelDate'");
    target.textViewLabelDate = finder.castView(view, R.id.textViewLabelDate, "field 'textViewLabelDate'");
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.viewpagerrecords, "field 'viewpagerRecords'");
    target.viewpagerRecords = finder.castView(view, R.id.viewpagerrecords, "field 'viewpagerRecords'");
    // This one view both fills a field and carries a click handler, which is why the description
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.viewpager_cams_left, "field 'viewpagerCamsLeft' and method 'camsLeft'");
    target.viewpagerCamsLeft = finder.castView(view, R.id.viewpager_cams_left, "field 'viewpagerCamsLeft'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps do not each move the pager.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.camsLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager_cams_right, "field 'viewpagerCamsRight' and method 'camsRight'");
    target.viewpagerCamsRight = finder.castView(view, R.id.viewpager_cams_right, "field 'viewpagerCamsRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.camsRight();
      }
    });
    view = finder.findRequiredView(source, R.id.cameraContainer, "field 'cameraContainer'");
    target.cameraContainer = finder.castView(view, R.id.cameraContainer, "field 'cameraContainer'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
  }

  /**
   * Only the nine view fields are cleared. The click listeners stay attached to the views, which
   * are left to go away with the layout.
   */
  @Override public void unbind(T target) {
    target.textViewLabelMsg = null;
    target.textViewMsg = null;
    target.textViewLabelDate = null;
    target.textViewDate = null;
    target.viewpagerRecords = null;
    target.viewpagerCamsLeft = null;
    target.viewpagerCamsRight = null;
    target.cameraContainer = null;
    target.layoutLoading = null;
  }
}
