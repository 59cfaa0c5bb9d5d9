// Stand-in for Google Maps' MapView (Google Maps is not served beside the support library): a plain
// View holding one GoogleMap stand-in. It draws no tiles, only a light background with the camera
// position, the circles and the markers it was given, as lines of text.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap googleMap = new GoogleMap(this);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE4));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Hands the map to the callback on the main thread, after the current work, as the real map
     * does once it has loaded.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = textPaint.getTextSize() * 1.4f;
        float y = lineHeight;
        CameraPosition camera = googleMap.getCameraPosition();
        canvas.drawText(camera.target.latitude + ", " + camera.target.longitude + " (zoom " + camera.zoom + ")", lineHeight / 2, y, textPaint);
        for (Circle circle : googleMap.getCircles()) {
            y += lineHeight;
            canvas.drawText("( " + (int) circle.getRadius() + " m )", lineHeight / 2, y, textPaint);
        }
        for (Marker marker : googleMap.getMarkers()) {
            y += lineHeight;
            canvas.drawText("\u25CF " + (marker.getTitle() != null ? marker.getTitle() : "")
                    + (marker.getSnippet() != null ? " - " + marker.getSnippet() : ""), lineHeight / 2, y, textPaint);
        }
    }
}
