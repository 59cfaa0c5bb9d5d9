// Stand-in for Google Places' Places entry point (Google Places is not served): holds the one
// GeoDataApi stand-in of the process.
package com.google.android.gms.location.places;

public final class Places {

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
