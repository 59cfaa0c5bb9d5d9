// Stand-in for Google Maps' CameraUpdate (Google Maps is not served beside the support library):
// the camera move made by CameraUpdateFactory, applied by the GoogleMap stand-in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /**
     * The camera after this move from the given one: a new target keeps the zoom unless one is
     * given; bounds are centred with the zoom at which their larger span fills the map.
     */
    CameraPosition apply(CameraPosition current) {
        if (bounds != null) {
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            float boundsZoom = span > 0 ? (float) (Math.log(360.0 / span) / Math.log(2)) : current.zoom;
            return new CameraPosition(bounds.getCenter(), boundsZoom, 0, 0);
        }
        return new CameraPosition(target, zoom != null ? zoom : current.zoom, 0, 0);
    }
}
