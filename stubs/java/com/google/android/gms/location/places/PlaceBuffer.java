// Stand-in for Google Places' PlaceBuffer (Google Places is not served): the places answering a
// lookup of the Places stand-in, with the status of that lookup.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class PlaceBuffer implements Result {

    private final Status status;
    private List<Place> places;

    public PlaceBuffer(List<Place> places, Status status) {
        this.places = new ArrayList<>(places);
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int position) {
        return places.get(position);
    }

    public void release() {
        places = new ArrayList<>();
    }
}
