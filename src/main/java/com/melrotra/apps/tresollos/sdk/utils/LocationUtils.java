/*
 * getAddressFromLocation starts a new Thread for each call and asks the Geocoder for at most one
 * address. It then posts a callback to the main looper. The callback reports success with the
 * first address, or an error text when no Geocoder backend exists, when no address comes back or
 * when the lookup throws. The class holds no state, so separate calls run independently.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding through Android's Geocoder. The lookup runs on a background thread and the
 * callback is called on the main thread.
 */
public class LocationUtils {

    public interface LocationUtilsCallback {
        void onReverseGeocodeSuccess(Address address);

        void onReverseGeocodeError(String error);
    }

    public void getAddressFromLocation(final Location location, final Context context, final LocationUtilsCallback callback) {
        // The Handler is bound to the main looper before the thread starts, so callbacks arrive on
        // the main thread whichever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                String error = null;
                if (!Geocoder.isPresent()) {
                    error = "Geocoder not available";
                } else {
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            address = addresses.get(0);
                        } else {
                            error = "No address found";
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        error = e.getLocalizedMessage();
                    }
                }
                // Copied into final locals because address and error are reassigned above, and the
                // posted Runnable can only capture effectively final values.
                final Address result = address;
                final String resultError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The choice depends on the address alone: any run without an address
                        // reports resultError.
                        if (result != null) {
                            callback.onReverseGeocodeSuccess(result);
                        } else {
                            callback.onReverseGeocodeError(resultError);
                        }
                    }
                });
            }
        }).start();
    }
}
