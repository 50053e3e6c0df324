// Stands in for Google Play services' Places GeoDataApi: suggestions come from the platform's
// Geocoder by name; a suggestion's place id is its position ("latitude,longitude"), and looking a
// place up by id finds the address at that position.
package com.google.android.gms.location.places;

import android.location.Address;
import android.text.TextUtils;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeoDataApi {

    private static final int MAX_SUGGESTIONS = 5;

    GeoDataApi() {
    }

    /**
     * The bounds and the filter are ignored, whereas the real API uses the bounds to bias
     * suggestions and the filter to limit their types.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                 LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<AutocompletePredictionBuffer>() {
            @Override
            protected AutocompletePredictionBuffer compute() throws Exception {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                for (Address address : Geocoding.byName(client.getContext(), query, MAX_SUGGESTIONS)) {
                    if (address.hasLatitude() && address.hasLongitude()) {
                        predictions.add(new AutocompletePrediction(address.getLatitude() + "," + address.getLongitude(),
                                primaryText(address)));
                    }
                }
                return new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS), predictions);
            }

            @Override
            protected AutocompletePredictionBuffer failed(Status status) {
                return new AutocompletePredictionBuffer(status, Collections.emptyList());
            }
        };
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new PendingResult<PlaceBuffer>() {
            @Override
            protected PlaceBuffer compute() throws Exception {
                List<Place> places = new ArrayList<>();
                for (String placeId : placeIds) {
                    // Each id must be the "latitude,longitude" text handed out above; the opaque
                    // ids of the real API fail to parse here, and PendingResult turns that
                    // exception into an INTERNAL_ERROR status.
                    String[] position = placeId.split(",");
                    LatLng latLng = new LatLng(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
                    List<Address> found = Geocoding.byLocation(client.getContext(), latLng.latitude, latLng.longitude, 1);
                    places.add(new Place(found.isEmpty() ? "" : Geocoding.text(found.get(0)), latLng));
                }
                return new PlaceBuffer(new Status(CommonStatusCodes.SUCCESS), places);
            }

            @Override
            protected PlaceBuffer failed(Status status) {
                return new PlaceBuffer(status, Collections.emptyList());
            }
        };
    }

    /** The most particular name the address has. */
    private static CharSequence primaryText(Address address) {
        String[] names = {address.getFeatureName(), address.getSubLocality(), address.getLocality()};
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return Geocoding.text(address);
    }
}
