/*
 * Connects an add-device row holder to its inflated layout. bind looks up the avatar, alias and
 * info views by id, failing if any is absent, casts each one and stores it in the holder's field.
 * unbind sets those same three fields back to null, so the holder stops referencing the views.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class ManagedDevicesAdapter$DeviceItemAdd$$ViewBinder<T extends com.lanvato.apps.hogar.presentation.adapter.ManagedDevicesAdapter.DeviceItemAdd> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_alias, "field 'tvAlias'");
    target.tvAlias = finder.castView(view, R.id.tv_alias, "field 'tvAlias'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvAlias = null;
    target.tvInfo = null;
  }
}
