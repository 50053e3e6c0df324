// Stands in for Google Play services' Places PlaceDetectionApi: the current place is what the
// platform's Geocoder finds at the device's last fix (none without a fix).
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Location;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceDetectionApi {

    private static final int MAX_PLACES = 5;

    PlaceDetectionApi() {
    }

    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
        return new PendingResult<PlaceLikelihoodBuffer>() {
            @Override
            protected PlaceLikelihoodBuffer compute() throws Exception {
                List<PlaceLikelihood> likely = new ArrayList<>();
                // Uses the device's last known fix, however old, and finds nothing without one,
                // whereas the real API works out the current position itself.
                Location here = LocationServices.FusedLocationApi.getLastLocation(client);
                if (here != null) {
                    for (Address address : Geocoding.byLocation(client.getContext(), here.getLatitude(), here.getLongitude(), MAX_PLACES)) {
                        likely.add(new PlaceLikelihood(new Place(Geocoding.text(address),
                                Geocoding.position(address, here.getLatitude(), here.getLongitude()))));
                    }
                }
                return new PlaceLikelihoodBuffer(new Status(CommonStatusCodes.SUCCESS), likely);
            }

            @Override
            protected PlaceLikelihoodBuffer failed(Status status) {
                return new PlaceLikelihoodBuffer(status, Collections.emptyList());
            }
        };
    }
}
