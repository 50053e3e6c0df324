// Part of the stand-in for Google Play services' Places: look-ups through the platform's Geocoder,
// by the callback form from API 33 on and by the blocking form before it.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class Geocoding {

    private Geocoding() {
    }

    static List<Address> byName(Context context, String name, int max) throws IOException, InterruptedException {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return orNone(geocoder.getFromLocationName(name, max));
        }
        Answer answer = new Answer();
        geocoder.getFromLocationName(name, max, answer);
        return answer.get();
    }

    static List<Address> byLocation(Context context, double latitude, double longitude, int max) throws IOException, InterruptedException {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return orNone(geocoder.getFromLocation(latitude, longitude, max));
        }
        Answer answer = new Answer();
        geocoder.getFromLocation(latitude, longitude, max, answer);
        return answer.get();
    }

    /** The blocking form answers null when nothing was found. */
    private static List<Address> orNone(List<Address> addresses) {
        return addresses == null ? Collections.<Address>emptyList() : addresses;
    }

    /** The address lines, or failing those its named parts, joined with commas. */
    static String text(Address address) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            parts.add(address.getAddressLine(i));
        }
        if (parts.isEmpty()) {
            String[] named = {address.getFeatureName(), address.getSubLocality(), address.getLocality(),
                    address.getAdminArea(), address.getPostalCode()};
            for (String part : named) {
                if (!TextUtils.isEmpty(part) && !parts.contains(part)) {
                    parts.add(part);
                }
            }
        }
        // This text becomes Place.getAddress(), which the real Places API fills from its own place
        // data rather than from Geocoder address lines.
        return TextUtils.join(", ", parts);
    }

    static LatLng position(Address address, double latitude, double longitude) {
        return address.hasLatitude() && address.hasLongitude()
                ? new LatLng(address.getLatitude(), address.getLongitude())
                : new LatLng(latitude, longitude);
    }

    private static final class Answer implements Geocoder.GeocodeListener {

        private final CountDownLatch done = new CountDownLatch(1);
        private volatile List<Address> addresses;
        private volatile String error;

        @Override
        public void onGeocode(List<Address> addresses) {
            this.addresses = addresses;
            done.countDown();
        }

        @Override
        public void onError(String message) {
            error = message == null ? "geocoder failed" : message;
            done.countDown();
        }

        List<Address> get() throws IOException, InterruptedException {
            if (!done.await(60, TimeUnit.SECONDS)) {
                throw new IOException("geocoder timed out");
            }
            if (error != null) {
                throw new IOException(error);
            }
            return orNone(addresses);
        }
    }
}
