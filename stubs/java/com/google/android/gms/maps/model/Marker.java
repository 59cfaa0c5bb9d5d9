// Stand-in for Google Maps' Marker (Google Maps is not served beside the support library): a
// marker kept by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options, GoogleMap map) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Unlike the real Marker, which has setTitle and setIcon, only position and snippet can change
     * here, each telling the map through changed().
     */
    public void setPosition(LatLng position) {
        this.position = position;
        map.changed();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        map.changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        map.remove(this);
    }
}
