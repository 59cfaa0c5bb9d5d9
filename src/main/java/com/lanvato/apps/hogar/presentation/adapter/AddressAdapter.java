/*
 * List adapter for address rows. Each row shows the address text and an enabled switch, and for a
 * non-ADDRESS type it also shows a delete icon. getView inflates a row or reuses one, binds its
 * views through the holder, and forwards user actions to the AddressView listener: switch presses
 * go to setEnable and icon taps go to deteleAddress. The list passed in is held both by
 * ArrayAdapter and in items, so addItem appends to the same list that getItem reads.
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
import com.lanvato.apps.hogar.presentation.viewmodel.AddressModel;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<AddressModel> {

    /**
     * These are the values for typeAddress. ADDRESS hides the delete icon, and any other value,
     * such as ADDITIONAL_ADDRESS, shows it.
     */
    public static final int ADDRESS = 1;
    public static final int ADDITIONAL_ADDRESS = 2;

    int mTypeAddress;
    private List<AddressModel> items;
    AddressView listener;
    private Context activity;

    public interface AddressView {
        void setEnable(boolean data, AddressModel model);

        void deteleAddress(AddressModel data);
    }

    public AddressAdapter(List<AddressModel> addressList, AddressView listener, int typeAddress, Activity activity) {
        super(activity, R.layout.configuration_item, addressList);
        mTypeAddress = typeAddress;
        this.items = addressList;
        this.listener = listener;
        this.activity = activity;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressViewHolder holder;
        // Rows are recycled. A new row gets a holder stored as its tag, and a reused row takes its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.configuration_item, parent, false);
            holder = new AddressViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (AddressViewHolder) convertView.getTag();

        if (mTypeAddress == ADDRESS) {
            holder.textViewDeleteAddress.setVisibility(View.GONE);
        } else {
            // The action text is drawn with the font loaded from the asset path held in the
            // font_awesome string. The font is loaded again on every call.
            Typeface tpf = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_awesome));
            holder.textViewDeleteAddress.setTypeface(tpf);
            holder.textViewDeleteAddress.setVisibility(View.VISIBLE);
        }

        final AddressModel model = getItem(position);
        holder.addressTextview.setText(model.getValue());
        // setChecked runs while the previous position's listener is still attached. On a recycled
        // row that listener fires, but its isPressed check stops the change.
        holder.enabledSwitcher.setChecked(model.isEnabled());
        final AddressViewHolder holderActual = holder;
        holder.enabledSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user presses get through. A programmatic setChecked leaves isPressed false,
                // so binding never calls setEnable.
                if (holderActual.enabledSwitcher.isPressed()) {
                    listener.setEnable(isChecked, model);
                }
            }
        });
        holder.textViewDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deteleAddress(model);
            }
        });


        return convertView;
    }



    /**
     * Appends to the list shared with ArrayAdapter, so getItem and getCount see the new entry
     * after the refresh.
     */
    public void addItem(AddressModel mAddressViewModel) {
        items.add(mAddressViewModel);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views so a reused row needs no new lookups.
     */
    class AddressViewHolder {

        @Bind(R.id.textViewName)
        TextView addressTextview;
        @Bind(R.id.textViewAction)
        TextView textViewDeleteAddress;

        @Bind(R.id.switchItem)
        SwitchCompat enabledSwitcher;


        public AddressViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
