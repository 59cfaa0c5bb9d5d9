// Stand-in for Google Places' Place (Google Places is not served): a place known to the Places
// stand-in, as it was given to it.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
