// Stand-in for Google Maps' OnMapReadyCallback (Google Maps is not served beside the support
// library): called by MapView.getMapAsync with the map stand-in.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
