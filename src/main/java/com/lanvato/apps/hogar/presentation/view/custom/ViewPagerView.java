package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that tells the index of the page at some distance from the current one, for the
 * previous/next arrows.
 */
public class ViewPagerView extends ViewPager {

    public ViewPagerView(Context context) {
        super(context);
    }

    public ViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The current page plus delta, e.g. -1 for the previous page and 1 for the next one.
     * setCurrentItem keeps an index outside the adapter within its bounds.
     */
    public int getItem(int delta) {
        return getCurrentItem() + delta;
    }
}
