package com.lanvato.apps.hogar.testing;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phone's geocoding service as a host: Robolectric's Geocoder answers every reverse lookup with no address and lets
 * a test set addresses only on a Geocoder it holds, so code that makes its own Geocoder (LocationUtils) never gets one.
 * This shadow answers a reverse lookup with the street and town {@link #answer} gives for any position. Use with
 * {@code @Config(shadows = GeocoderHost.class)}.
 */
@Implements(Geocoder.class)
public class GeocoderHost {

    private static final List<Address> ADDRESSES = new ArrayList<>();

    public static void answer(String street, String town) {
        ADDRESSES.clear();
        Address address = new Address(Locale.getDefault());
        address.setThoroughfare(street);
        address.setLocality(town);
        ADDRESSES.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(ADDRESSES);
    }
}
