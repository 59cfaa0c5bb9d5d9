/*
 * Supplies rows for a list of cameras, each an icon coloured by camera state and a lowercased
 * title. getView inflates a row once and keeps its holder in the view's tag for reuse. It then
 * styles the icon and sets the title from the CameraViewModel at that position.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class ListCamerasAdapter extends ArrayAdapter<CameraViewModel> {

    private Context mContext;


    public ListCamerasAdapter(List<CameraViewModel> recordData, Context context) {
        super(context, R.layout.record_item, recordData);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EventItemViewHolder cameraViewHolder;
        // A new row is inflated and its holder stored as the tag; a recycled row gives back that
        // holder, skipping the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.camera_selector_item, parent, false);

            cameraViewHolder = new EventItemViewHolder(convertView);
            convertView.setTag(cameraViewHolder);
        } else {
            cameraViewHolder = (EventItemViewHolder) convertView.getTag();
        }

        CameraViewModel cameraViewModel = getItem(position);

        // The icon is a text glyph drawn in the font asset whose path is the font_awesome string.
        cameraViewHolder.iconCamera.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_awesome)));

        // Colour choice: a status equal to the off string gives orange; otherwise streaming gives
        // green2 and anything else gives color_icon_camera.
        if (cameraViewModel.getStatus().equals(mContext.getString(R.string.off))) {
            cameraViewHolder.iconCamera.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            if (cameraViewModel.isStreaming()) {
                cameraViewHolder.iconCamera.setTextColor(mContext.getResources().getColor(R.color.green2));
            } else {
                cameraViewHolder.iconCamera.setTextColor(mContext.getResources().getColor(R.color.color_icon_camera));
            }
        }
        // A null title clears the text so a recycled row doesn't keep the previous camera's name.
        if (cameraViewModel.getTitle(mContext) != null)
            cameraViewHolder.titleCamera.setText(Utils.toLowerCase(cameraViewModel.getTitle(mContext)));
        else
            cameraViewHolder.titleCamera.setText("");
        return convertView;
    }

    public class EventItemViewHolder {

        @Bind(R.id.icon_cam)
        TextView iconCamera;
        @Bind(R.id.cam_name)
        TextView titleCamera;


        EventItemViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);


        }


    }
}
