package com.lanvato.apps.hogar.testing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Rows of a RecyclerView as a user sees them: scrolled into view and laid out. */
public final class Lists {

    private Lists() {
    }

    /** The row at the adapter position, scrolled into view and laid out, or null. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row whose view {@code textId} shows {@code text}, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView view = row == null ? null : row.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Number of rows the list holds (0 without an adapter). */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
