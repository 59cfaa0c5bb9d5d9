/*
 * Connects a device row holder to its layout. bind finds each of the six views by id, casts it to
 * the field's type and assigns it, and unbind sets the same six fields to null. The ids used here
 * mirror the @Bind annotations on the holder, so an id changed in one place and not the other
 * leaves a field unbound.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class ManagedDevicesAdapter$DeviceItemViewHolder$$ViewBinder<T extends ManagedDevicesAdapter.DeviceItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_alias, "field 'tvAlias'");
    target.tvAlias = finder.castView(view, R.id.tv_alias, "field 'tvAlias'");
    // The tvInfo field receives the tv_last_time view, and the next lookup puts the tv_info view
    // into tvLastTime, matching the ids on the holder's fields. The adapter writes its status and
    // activity text through these field names, so it lands in the views bound here.
    view = finder.findRequiredView(source, R.id.tv_last_time, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_last_time, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvLastTime'");
    target.tvLastTime = finder.castView(view, R.id.tv_info, "field 'tvLastTime'");
    view = finder.findRequiredView(source, R.id.container_item_device, "field 'llContainerItemDevice'");
    target.llContainerItemDevice = finder.castView(view, R.id.container_item_device, "field 'llContainerItemDevice'");
    view = finder.findRequiredView(source, R.id.inner_container_item_device, "field 'innerContainerItemDevice'");
    target.innerContainerItemDevice = finder.castView(view, R.id.inner_container_item_device, "field 'innerContainerItemDevice'");
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvAlias = null;
    target.tvInfo = null;
    target.tvLastTime = null;
    target.llContainerItemDevice = null;
    target.innerContainerItemDevice = null;
  }
}
