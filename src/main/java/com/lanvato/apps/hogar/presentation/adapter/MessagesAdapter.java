/*
 * Shows a list of messages, one row per MessageModel. Each message's date is formatted twice
 * through Utils, once as a time and once as a date, and its body is rendered as HTML. The list is
 * fixed at construction and must not be null.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.MessageModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageItemViewHolder> {

    private List<MessageModel> items;
    private Context mContext;

    public final class MessageItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.message_item_time)
        TextView messageItemTime;

        @Bind(R.id.message_item_text)
        TextView messageItemText;

        @Bind(R.id.message_item_date)
        TextView messageItemDate;

        public MessageItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MessagesAdapter(List<MessageModel> modelData, Context context) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        items = modelData;
        mContext = context;
    }

    @Override
    public MessageItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
        return new MessageItemViewHolder(itemView);
    }

    private MessageModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final MessageItemViewHolder holder, final int position) {
        MessageModel model = getItem(position);
        // The same date feeds both the time field and, lowercased, the date field; both formatters
        // take the context.
        holder.messageItemTime.setText(Utils.formatDateEventsAndMessages(model.getDate(),mContext));
        // The body is lowercased first and then parsed as HTML, so any markup in it is rendered as
        // styled text rather than shown as tags.
        holder.messageItemText.setText(Html.fromHtml(Utils.toLowerCase(model.getMessage())));
        holder.messageItemDate.setText(Utils.toLowerCase(Utils.formatdate(model.getDate(),mContext)));
    }

    @Override
    public int getItemCount() {
        // Counts the list object passed to the constructor, so changes to that list show once the
        // adapter is notified.
        return items.size();
    }

}
