/*
 * Presenter for a geofence being adjusted, which reads the location, an edit flag and the other
 * existing locations from the fragment's argument bundle and keeps the map circle the view hands
 * it. onCreate gives a zero radius the minimum before passing the location to the view.
 * checkOverlapping compares the location with each other zone by centre distance against summed
 * radii. Overlapping zones are listed in a dialog; otherwise it builds the finalize fragment with
 * the same location and edit flag and asks the view to load it.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.presentation.listener.AdjustGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.view.FinalizeGeofenceFragment;

import java.util.ArrayList;
import java.util.List;

public class AdjustGeofenceFragmentPresenterImpl implements AdjustGeofenceFragmentPresenter {

    private static final String TAG = "AdjustGeofenceFragment";
    /**
     * Radius bounds in metres, exposed through getRange; onCreate raises a zero radius to
     * MIN_RADIUS.
     */
    private static final int MIN_RADIUS = 100;
    private static final int MAX_RADIUS = 2500;

    private final AdjustGeofenceFragmentListener mAdjustGeofenceFragmentListener;
    private final boolean isEditGeofences;

    /**
     * Mutable: onCreate may change its radius in place, and this same object is forwarded to the
     * finalize fragment.
     */
    private MobileApiLocation mLocation;
    /**
     * Other geofences tested for overlap; null when the bundle has no LOCATIONS entry, which
     * checkOverlapping handles by skipping the check.
     */
    private List<MobileApiLocation> mLocations;

    private Circle mCircle;

    /**
     * @param arguments intance that save the arguments for fragment
     */
    public AdjustGeofenceFragmentPresenterImpl(final Bundle arguments,
                                               AdjustGeofenceFragmentListener adjustGeofenceFragmentListener) {
        this.mAdjustGeofenceFragmentListener = adjustGeofenceFragmentListener;

        this.mLocation = arguments.getParcelable("LOCATION");
        // Defaults to false when the key is absent.
        this.isEditGeofences = arguments.getBoolean("EDITGEOFENCES", false);
        this.mLocations = arguments.getParcelableArrayList("LOCATIONS");
    }

    @Override
    public void onCreate() throws Exception {
        try{
            // A radius of 0 is raised to 100 m; a null mLocation throws here and is only logged by
            // the catch below.
            if (this.mLocation.getRad() == 0) {
                this.mLocation.setRad(MIN_RADIUS);
            }
        }catch (NullPointerException e){
            // this is not perfect solution, it's just avoid this screen break, but
            // the user can't use this function.
            Log.d(TAG, e.getLocalizedMessage());
        }

        // Runs after the radius default, so the view receives a location whose radius is at least
        // the minimum unless it was null.
        mAdjustGeofenceFragmentListener.onAdapterInitFragment(mLocation);

    }

    @Override
    public int getRange(boolean isMax) {
        // For example, getRange(true) returns 2500 and getRange(false) returns 100.
        return isMax ? MAX_RADIUS : MIN_RADIUS;
    }

    @Override
    public List<MobileApiLocation> getListLocations() {
        return mLocations;
    }

    @Override
    public MobileApiLocation getLocation() {
        return mLocation;
    }

    @Override
    public LatLng getLatLng() {
        // Built fresh on each call from mLocation's current coordinates.
        return new LatLng(mLocation.getLat(), mLocation.getLng());
    }

    @Override
    public Circle getCircle() {
        return mCircle;
    }

    @Override
    public void setRadius(Circle circle) {
        // Only stores the circle for getCircle; the circle's radius is not copied into mLocation
        // here.
        this.mCircle = circle;
    }

    /***
     * Check the new location of geofence whether is overlapping others geofences.
     * Three types only:
     * - There aren't other locations, don't work.
     * - The new location isn't overlapping other location.
     * - The new location is overlapping other location.
     */
    @Override
    public void checkOverlapping() {
        // Collects every overlapping zone rather than stopping at the first, so the dialog can
        // list them all.
        List<MobileApiLocation> locationsOverlapping = new ArrayList<>();
        if (this.mLocations != null) {
            if (!this.mLocations.isEmpty()) {
                Location loc1 = new Location("new_location");
                loc1.setLatitude(mLocation.getLat());
                loc1.setLongitude(mLocation.getLng());

                int rad1 = mLocation.getRad();

                Location loc2;
                int rad2;
                float distance;

                for (MobileApiLocation zone : mLocations) {

                    loc2 = new Location("current_location");
                    loc2.setLatitude(zone.getLat());
                    loc2.setLongitude(zone.getLng());

                    rad2 = zone.getRad();
                    // Distance in metres between the two centres, computed by
                    // android.location.Location.
                    distance = loc2.distanceTo(loc1);

                    // Circles overlap or touch when the centre distance is at most the sum of
                    // radii; for example, centres 300 m apart with radii 100 and 250 overlap
                    // because 300 <= 350.
                    if (distance <= (rad2 + rad1)) {
                        locationsOverlapping.add(zone);
                    }
                }

                if (!locationsOverlapping.isEmpty()) {
                    StringBuilder sb = new StringBuilder();

                    for (MobileApiLocation zone : locationsOverlapping) {
                        // One line per overlapping zone; for example, a zone named Home with
                        // radius 250 gives " - Home (r: 250 m.)" followed by a newline.
                        sb.append(" - ").append(zone.getName()).append(" (r: ").append(zone.getRad()).append(" m.)\n");
                    }

                    // Any overlap stops the flow here, so the finalize fragment is not built and
                    // the view only gets the message.
                    mAdjustGeofenceFragmentListener.showMessageDialog(sb.toString());

                } else {
                    // No overlap, so continue to the finalize step; the two branches below do the
                    // same for an empty or null list.
                    contructorFragmentFinalize();
                }

            } else {
                contructorFragmentFinalize();
            }
        } else {
            contructorFragmentFinalize();
        }
    }

    /**
     * Passes on the location, possibly with its radius raised, and the edit flag under the same
     * keys the constructor reads, then hands the fragment to the view to load.
     */
    private void contructorFragmentFinalize() {
        Bundle args = new Bundle();
        args.putParcelable("LOCATION", mLocation);
        args.putBoolean("EDITGEOFENCES", isEditGeofences);

        FinalizeGeofenceFragment fragment = new FinalizeGeofenceFragment();
        fragment.setArguments(args);
        mAdjustGeofenceFragmentListener.onLoadFragment( fragment);
    }

}
