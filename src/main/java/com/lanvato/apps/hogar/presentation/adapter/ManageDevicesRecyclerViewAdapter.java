/*
 * Lists devices in a RecyclerView, joining each device with an optional matching entry in an item
 * list and in a status list. onBindViewHolder takes the device at the position and finds the item
 * and the status whose id equals the device's id parsed as an integer. It uses them to set the
 * info text, the dimming and the battery indicator. Taps on a row go through
 * DeviceHolder.onclikItem to the fragment listener. All three lists are held by reference, and
 * only the device list sets the row count.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.ManageDevicesFragmentListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class ManageDevicesRecyclerViewAdapter extends RecyclerView.Adapter<ManageDevicesRecyclerViewAdapter.DeviceHolder> {

    private Context context;
    private List<MobileApiDevice> devices;
    private List<MobileApiItem> items;
    private List<MobileApiItemStatus> statuses;
    private final ManageDevicesFragmentListener mManageDevicesFragmentListener;

    public ManageDevicesRecyclerViewAdapter(
            Context context
            , List<MobileApiDevice> devices
            , List<MobileApiItem> items
            , List<MobileApiItemStatus> statuses
            , ManageDevicesFragmentListener manageDevicesFragmentListener
    ) {
        this.context = context;
        this.devices = devices;
        this.items = items;
        this.statuses = statuses;
        mManageDevicesFragmentListener = manageDevicesFragmentListener;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_devices_item, parent, false);

        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {

        // A device id that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException in both lookups.
        MobileApiDevice mobileApiDevice = devices.get(position);
        MobileApiItem mobileApiItem = getItem(mobileApiDevice.getId());
        MobileApiItemStatus mobileApiItemStatus = getStatus(mobileApiDevice.getId());


        holder.ivAvatar.setImageBitmap(mobileApiDevice.getAvatar());

        holder.tvAlias.setText(mobileApiDevice.getAlias());

        // Without a matching item, the info line is hidden but keeps its space (INVISIBLE), and
        // alpha is reset to 1 because a reused holder may still be dimmed.
        if (mobileApiItem != null) {

            holder.tvInfo.setVisibility(View.VISIBLE);

            // An item that is not alive dims the row to half opacity and shows the disconnected
            // text instead of its movement status.
            if (mobileApiItem.isAlive()) {
                holder.innerItemContainer.setAlpha(1f);
                holder.tvInfo.setText(Utils.parseUserStatus(mobileApiItem.getMovementStatus(), context));
            } else {
                holder.innerItemContainer.setAlpha(0.5f);
                holder.tvInfo.setText(R.string.status_desconectado);
            }
        } else {
            holder.innerItemContainer.setAlpha(1f);
            holder.tvInfo.setVisibility(View.INVISIBLE);
        }

        // Battery level is shown both as an icon chosen by Utils and as text, e.g. level 80 gives
        // "80%"; both views are hidden when no status matches.
        if (mobileApiItemStatus != null) {
            holder.ivBatteryStatus.setVisibility(View.VISIBLE);
            holder.tvBatteryStatus.setVisibility(View.VISIBLE);

            holder.ivBatteryStatus.setImageResource(Utils.getBatteryStatusIcon(mobileApiItemStatus.getBatteryLevel(), context));
            holder.tvBatteryStatus.setText(mobileApiItemStatus.getBatteryLevel() + "%");
        } else {
            holder.ivBatteryStatus.setVisibility(View.INVISIBLE);
            holder.tvBatteryStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Linear search returning the first item with that id, or null when none matches; each bound
     * row scans the whole list in the worst case.
     */
    private MobileApiItem getItem(String deviceId) {
        for (MobileApiItem mobileApiItem : items) {
            if (mobileApiItem.getId() == Integer.valueOf(deviceId)) {
                return mobileApiItem;
            }
        }
        return null;
    }

    /**
     * The same first-match linear search over the status list, returning null when no status has
     * that id.
     */
    private MobileApiItemStatus getStatus(String deviceId) {
        for (MobileApiItemStatus mobileApiItemStatus : statuses) {
            if (mobileApiItemStatus.getId() == Integer.valueOf(deviceId)) {
                return mobileApiItemStatus;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }


    class DeviceHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.container_item_device)
        protected LinearLayout itemContainer;
        @Bind(R.id.inner_container_item_device)
        protected LinearLayout innerItemContainer;
        // Row Components
        @Bind(R.id.iv_avatar)
        protected ImageView ivAvatar;
        @Bind(R.id.iv_battery_status)
        protected ImageView ivBatteryStatus;
        @Bind(R.id.tv_alias)
        protected TextView tvAlias;
        @Bind(R.id.tv_battery_status)
        protected TextView tvBatteryStatus;
        @Bind(R.id.tv_info)
        protected TextView tvInfo;


        DeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reports the holder's current adapter position instead of the position at bind time, so
         * the listener gets the row's present index.
         */
        @OnClick(R.id.container_item_device)
        public void onclikItem() {
            mManageDevicesFragmentListener.onClickItem(getAdapterPosition());
        }
    }


}
