package com.lanvato.apps.hogar.presentation.view.custom;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid of the home list: spanCount columns laid out in the given orientation.
 */
public class CustomStaggeredLayoutManager extends StaggeredGridLayoutManager {

    public CustomStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
