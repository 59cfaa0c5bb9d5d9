/*
 * Supplies list rows for recording entries, each showing a thumbnail, a caption that names the
 * camera, and a formatted duration. getView reuses a recycled row when one is passed in and takes
 * its holder from the view tag. Otherwise it inflates the row layout and attaches a new holder,
 * which binds its views and gives two icon labels an icon font. Each bind either loads the
 * thumbnail through the image service or resets the view to the placeholder, so a recycled row
 * does not keep the previous entry's picture.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ImageGenerator;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class RecordsAdapter extends ArrayAdapter<RecordModel.RecordData> {

    private Context mContext;

    public RecordsAdapter(Context context, List<RecordModel.RecordData> list) {
        super(context, R.layout.record_item, list);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View mConvertView, ViewGroup parent) {

        View v = mConvertView;
        EventItemViewHolder holder = null;
        // A new row stores its holder as the tag, and the else branch depends on that tag. Any
        // convertView passed back must therefore be a row inflated by this adapter.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.record_item, parent, false);
            holder = new EventItemViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (EventItemViewHolder) v.getTag();
        }
        RecordModel.RecordData rec = getItem(position);
        // Only a non-null, non-empty thumbnail URL is loaded. The image is fitted to the view and
        // center-cropped, and the placeholder shows while it loads.
        if (rec.getThumbnail() != null && rec.getThumbnail().equals("") == false) {
            ImageGenerator.getService(mContext)
                    .load(rec.getThumbnail())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.event_placeholder)
                    .into(holder.eventItemIconImage);
        } else {
            // Cancelling any pending request for this view stops an earlier load, started for a
            // recycled row, from later replacing the placeholder.
            ImageGenerator.getService(mContext).cancelRequest(holder.eventItemIconImage);
            holder.eventItemIconImage.setImageDrawable(mContext.getDrawable(R.drawable.event_placeholder));
        }
        if (rec.getCameraName() != null && rec.getCameraName().equals("") == false) {
            // For the cached locale "eu", the camera name comes before the recording_with text.
            // Every other locale puts the name after it. In both cases one space joins them.
            if (MemCache.getInstance(mContext).getLocale().equals("eu")) {
                holder.eventItemText.setText(rec.getCameraName() + " " + mContext.getString(R.string.recording_with));
            } else {
                holder.eventItemText.setText(mContext.getString(R.string.recording_with) + " " + rec.getCameraName());
            }
        } else {
            // A null or empty camera name clears the caption, so a recycled row shows no stale
            // text.
            holder.eventItemText.setText("");
        }
        // Utils.getDuration formats the record's length here. The two icon labels keep their text
        // and are not changed per item.
        holder.textViewDuration.setText(Utils.getDuration(rec.getLength()));

        return v;

    }

    public class EventItemViewHolder {

        @Bind(R.id.event_item_icon_image)
        ImageView eventItemIconImage;

        @Bind(R.id.event_item_text)
        TextView eventItemText;

        @Bind(R.id.textViewDuration)
        TextView textViewDuration;

        @Bind(R.id.textViewItemIcon)
        TextView textViewItemIcon;

        @Bind(R.id.textViewDurationIcon)
        TextView textViewDurationIcon;


        EventItemViewHolder(View view) {
            ButterKnife.bind(this, view);

            // The font's asset path comes from the font_awesome string. It is loaded once for each
            // new holder, which means once per inflated row and not on every getView call.
            Typeface tpf = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_awesome));
            textViewItemIcon.setTypeface(tpf);
            textViewDurationIcon.setTypeface(tpf);

        }
    }
}
