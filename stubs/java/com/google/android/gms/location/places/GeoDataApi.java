// Stand-in for Google Places' GeoDataApi (Google Places is not served): a place service that
// answers only from the places it was given with addPlace (no canned data). Searches match the
// query against names and addresses, ignoring case; lookups by id answer through a ResultCallback
// on the main thread, with a failed status when the id is unknown.
package com.google.android.gms.location.places;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GeoDataApi {

    private final Map<String, Place> places = Collections.synchronizedMap(new LinkedHashMap<String, Place>());

    public void addPlace(String id, String name, String address, LatLng latLng) {
        places.put(id, new StandInPlace(id, name, address, latLng));
    }

    public void clear() {
        places.clear();
    }

    /**
     * The known places whose name or address contains the query, inside the bounds when given.
     */
    public List<Place> getAutocompletePredictions(String query, LatLngBounds bounds) {
        String needle = query == null ? "" : query.toLowerCase(Locale.getDefault());
        List<Place> result = new ArrayList<>();
        synchronized (places) {
            for (Place place : places.values()) {
                boolean matches = place.getName().toString().toLowerCase(Locale.getDefault()).contains(needle)
                        || place.getAddress().toString().toLowerCase(Locale.getDefault()).contains(needle);
                if (matches && (bounds == null || bounds.contains(place.getLatLng()))) {
                    result.add(place);
                }
            }
        }
        return result;
    }

    public void getPlaceById(String placeId, final ResultCallback<PlaceBuffer> callback) {
        Place place = places.get(placeId);
        List<Place> found = new ArrayList<>();
        if (place != null) {
            found.add(place);
        }
        final PlaceBuffer buffer = new PlaceBuffer(found,
                place != null ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.ERROR, "Unknown place " + placeId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(buffer);
            }
        });
    }

    private static final class StandInPlace implements Place {
        private final String id;
        private final String name;
        private final String address;
        private final LatLng latLng;

        StandInPlace(String id, String name, String address, LatLng latLng) {
            this.id = id;
            this.name = name;
            this.address = address != null ? address : "";
            this.latLng = latLng;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
