/*
 * Shows a list of devices, each row with a name, an action icon and a notifications switch, and
 * passes user actions to a DevicesView callback. getView reuses rows through a holder kept in the
 * view tag and rebinds every widget and listener for the row's model. The row whose uuid matches
 * the one stored in MemCache is treated as the current device: it offers alias editing, while
 * every other row offers deletion. The callback and the activity passed to the constructor are
 * used on every bind and click.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.viewmodel.DeviceViewModel;

import java.util.List;

public class DevicesAdapter extends ArrayAdapter<DeviceViewModel> {

    /**
     * The activity from the constructor, used for inflating rows, loading the font asset, reading
     * strings and reaching MemCache.
     */
    private Context activity;

    /**
     * Receives the edit, delete and switch events raised by the rows.
     */
    DevicesView listener;

    public DevicesAdapter(List<DeviceViewModel> storesViewModel, DevicesView listener, Activity activity) {
        super(activity, R.layout.configuration_item, storesViewModel);
        this.listener = listener;
        this.activity = activity;
    }


    /**
     * A fresh row creates a holder and stores it in the tag; a recycled row reads that holder
     * back. Everything below runs on every call, because a recycled row may still show another
     * device's data.
     */
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        DevicesViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.configuration_item, parent, false);
            holder = new DevicesViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DevicesViewHolder) view.getTag();
        }

        // Loads the icon font from the asset path named in a string resource, so the action text
        // renders as an icon glyph.
        holder.textViewActionDevice.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_awesome)));
        final DeviceViewModel model = this.getItem(position);
        // setChecked runs while the previous bind's listener is still attached. The isPressed
        // check inside that listener keeps this programmatic change from being reported as a user
        // action.
        holder.switchDevice.setChecked(model.isNotificationsEnabled());

        final DevicesViewHolder finalHolder = holder;
        // A new listener replaces the old one on every bind, so a recycled switch reports the
        // model of the current row.
        holder.switchDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only touch-driven changes reach the callback. Changes caused by setChecked
                // during binding or recycling are ignored.
                if (finalHolder.switchDevice.isPressed()) {
                    listener.setEnable(isChecked, model);
                }
            }
        });

        // The uuid match ignores case. For the current device, the name becomes the alias, two
        // spaces and the current-device label, and the action shows the edit glyph.
        if (model.getUuid().equalsIgnoreCase(MemCache.getInstance(activity).getDeviceUuid())) {
            holder.textViewNameDevice.setText(model.getAlias() + "  " + activity.getString(R.string.current_device));
            holder.textViewActionDevice.setText(R.string.fa_edit);
        } else {
            holder.textViewNameDevice.setText(model.getAlias());
            holder.textViewActionDevice.setText(R.string.fa_trash);
        }

        holder.textViewActionDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the uuid check at click time rather than reusing the bind-time result,
                // so the action follows whatever MemCache holds when the user taps.
                if (model.getUuid().equalsIgnoreCase(MemCache.getInstance(activity).getDeviceUuid())) {
                    listener.editAliasDevice(model, position);
                } else {
                    listener.deteleDevice(model);
                }
            }
        });

        return view;
    }

    class DevicesViewHolder {

        @Bind(R.id.textViewName)
        TextView textViewNameDevice;

        @Bind(R.id.textViewAction)
        TextView textViewActionDevice;

        @Bind(R.id.switchItem)
        SwitchCompat switchDevice;

        DevicesViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the screen that owns the list. The position passed to editAliasDevice is the
     * adapter position captured when the row was bound.
     */
    public interface DevicesView {
        public void editAliasDevice(DeviceViewModel model, int position);

        public void deteleDevice(DeviceViewModel model);

        public void setEnable(boolean isEnabled, DeviceViewModel model);
    }
}
