// Stands in for Google Play services' SettingsApi: checks the device's location providers against
// the requests. High accuracy needs GPS (when the device has it), anything else any enabled
// provider; otherwise RESOLUTION_REQUIRED with the system's location settings screen to fix it.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<LocationSettingsResult>() {
            @Override
            protected LocationSettingsResult compute() {
                return new LocationSettingsResult(check(client.getContext(), request));
            }

            @Override
            protected LocationSettingsResult failed(Status status) {
                return new LocationSettingsResult(status);
            }
        };
    }

    private static Status check(Context context, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean highAccuracy = false;
        for (LocationRequest locationRequest : request.requests) {
            highAccuracy |= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        boolean satisfied;
        if (highAccuracy && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            satisfied = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            satisfied = false;
            for (String provider : manager.getProviders(true)) {
                satisfied |= !LocationManager.PASSIVE_PROVIDER.equals(provider);
            }
        }
        if (satisfied) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        // The fix offered is the system's location settings screen, whereas the real API's
        // resolution shows a dialog that turns location on in place.
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", settings);
    }
}
