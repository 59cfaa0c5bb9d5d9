package com.lanvato.apps.hogar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Observable;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application class. It holds the Observable that visible BaseFragments observe, builds the data
 * source factory for the camera player and offers the pixel and screen-size helpers.
 */
public class App extends Application {

    private final Observable observer = new Observable();

    @Override
    public void onCreate() {
        super.onCreate();
        // Default font for the views inflated through CalligraphyContextWrapper.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_regular))
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public Observable getObserver() {
        return observer;
    }

    /**
     * Data source factory for the HLS streams of the cameras.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return new DefaultDataSourceFactory(this, getPackageName() + "/" + BuildConfig.VERSION_NAME);
    }

    /**
     * Converts dp to pixels with the system display density.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getPXfromDP(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Height of the action bar in the activity's theme, or 0 when the theme has none.
     */
    public static int getToolBarHeight(Activity activity) {
        TypedValue typedValue = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data,
                    activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
