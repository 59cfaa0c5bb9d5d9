// Stand-in for Google Maps' Circle (Google Maps is not served beside the support library): a circle
// (centre and radius in meters) kept by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {

    private final GoogleMap map;
    private LatLng center;
    private double radius;

    public Circle(CircleOptions options, GoogleMap map) {
        this.map = map;
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        map.changed();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        map.changed();
    }

    public void remove() {
        map.remove(this);
    }
}
