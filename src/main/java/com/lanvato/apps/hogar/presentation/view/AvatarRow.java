/*
 * Builds a row of 64dp image views, one per avatar name, inside a given layout and tracks which
 * one is picked. Each view stores its avatar name as its content description. pick compares names
 * against it, giving the match full opacity and every other view 0.4. show rebuilds the row from
 * scratch and, when a current avatar is given, picks it, which also reports it to the listener.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.customization.CustomizationFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of avatars of the alias screens (admin and slave): one image per avatar name; a tap
 * picks it, dims the others and tells the listener.
 */
final class AvatarRow {

    interface Listener {
        void onAvatarPicked(String avatar);
    }

    private final LinearLayout container;
    private final Listener listener;
    private final List<ImageView> views = new ArrayList<>();

    AvatarRow(LinearLayout container, Listener listener) {
        this.container = container;
        this.listener = listener;
    }

    /** Shows these avatars, with {@code current} picked when it is not null. */
    void show(List<String> avatars, String current) {
        // Clears the old views and references so repeated calls do not stack rows.
        container.removeAllViews();
        views.clear();
        // 64dp and 5dp are converted to pixels for the current screen density.
        int size = App.getPXfromDP(64, container.getContext());
        int margin = App.getPXfromDP(5, container.getContext());
        for (final String avatar : avatars) {
            ImageView imageView = new ImageView(container.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(CustomizationFactory.getCustomization().getDefaultAvatar(container.getContext(), avatar));
            imageView.setContentDescription(avatar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(avatar);
                }
            });
            views.add(imageView);
            container.addView(imageView);
        }
        // Preselecting calls the listener too, so hosts learn the current avatar without a tap.
        if (current != null) {
            pick(current);
        }
    }

    private void pick(String avatar) {
        for (ImageView imageView : views) {
            // contentEquals compares text; a name missing from the row dims every image but is
            // still reported.
            imageView.setAlpha(avatar.contentEquals(imageView.getContentDescription()) ? 1f : 0.4f);
        }
        listener.onAvatarPicked(avatar);
    }
}
