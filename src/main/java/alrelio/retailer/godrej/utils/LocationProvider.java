package alrelio.retailer.godrej.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Wraps a GoogleApiClient for fused location. Every fix, whether the last known one or a later
 * update, goes to the single callback passed at construction.
 */
public class LocationProvider 
	   implements GoogleApiClient.ConnectionCallbacks, 
	   			  GoogleApiClient.OnConnectionFailedListener,
				  LocationListener{
	
	private Context context;
	private GoogleApiClient apiClient;
	private LocationCallback callback;
	private LocationRequest locationRequest;

	
	//Location call back
	//general callback used by all classes that need to access location services!
	public interface LocationCallback
	{
		public void onLocationReceived(Location location);
	}
	/**
	 * The constructor builds the client but does not connect it. Call connectClient or
	 * requestLocationUpdates to start.
	 */
	public LocationProvider(Context ctx , LocationCallback cb)
	{
		context = ctx;
		callback = cb;
		
		setupLocationClient(ctx);
	}

	private void setupLocationClient(final Context ctx) {
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(ctx);
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);
		builder.addApi(LocationServices.API);
		apiClient= builder.build();
		
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(15 * 1000);
		locationRequest.setFastestInterval(30 * 1000);
		//initialize location setting builder;

		LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
		settingsBuilder.addLocationRequest(locationRequest);
		// Asks for the settings dialog to be shown whenever the check below finds location
		// settings unsatisfied.
		settingsBuilder.setAlwaysShow(true);

		PendingResult<LocationSettingsResult> result =
				LocationServices.SettingsApi
						.checkLocationSettings(apiClient, settingsBuilder.build());
		// Only RESOLUTION_REQUIRED is acted on; every other status is ignored. ctx must be an
		// Activity or the cast fails. 190 is the request code the Activity gets back in
		// onActivityResult.
		result.setResultCallback(locationSettingsResult -> {
			final Status status = locationSettingsResult.getStatus();
			if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
				// Location settings are not satisfied.
				// But could be fixed by showing the user a dialog.
				try {
					// Show the dialog by calling startResolutionForResult(),
					// and check the result in onActivityResult().
					status.startResolutionForResult((Activity) ctx,
							190);
				} catch (IntentSender.SendIntentException e) {
					// Ignore the error.
				}
			}
		});
	}
	public void connectClient() {
		apiClient.connect();
	}

	/**
	 * Stop location updates
	 */
	public void stopLocationUpdates() {
		// Does nothing when the client is missing or not connected, so calling it again after a
		// stop has no effect.
		if(apiClient != null && apiClient.isConnected())
		{
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			apiClient.disconnect();
		}
	}
	
	/**
	 * Request location updates when the user is on the move
	 */
	public void requestLocationUpdates() {
		// Replaces the stored request with one that allows a fix every 5 s and aims for one every
		// 15 s.
		LocationRequest movingMiniRequest = LocationRequest.create();
		movingMiniRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		movingMiniRequest.setInterval(15 * 1000);
		movingMiniRequest.setFastestInterval(5 * 1000);
		locationRequest = movingMiniRequest;
		// Without fine location permission, only a toast is shown and no updates are requested.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			// Permission is not granted

			Toast.makeText(context, "Location permission was rejected by user" ,Toast.LENGTH_SHORT).show();

		} else {
			//if client is not connected connect it and request for location
			if (apiClient != null && apiClient.isConnected()) {
				LocationServices.FusedLocationApi
						.requestLocationUpdates(apiClient, locationRequest, this);
			}
			else
			{
				if (apiClient == null) {
					setupLocationClient(context);
				}
				connectClient();
			}
		}	}


	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{
		Activity act = (Activity)context;
		if(result.hasResolution() && context != null)
		{
			//we can fix the problem via google play services
			// Start an Activity that tries to resolve the error
			try {
				// 9000 is the request code the Activity receives once the Play services resolution
				// finishes.
				result.startResolutionForResult(act,
						9000);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
		else if(result.getErrorCode() == ConnectionResult.SERVICE_MISSING
					|| result.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
					|| result.getErrorCode() == ConnectionResult.SERVICE_DISABLED)
		{
			//display dialog due to user settings being disabled
	        // Get the error code
	        int errorCode = result.getErrorCode();
	        // Get the error dialog from Google Play services
	        Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(
	                act,
	                errorCode,
	                0);

	        errorDialog.show();
		}
		// Retries the connection only after a failure that neither branch above handles.
		else if(apiClient != null)
		{apiClient.connect();}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Without fine location permission, connecting delivers nothing to the callback.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		} else {
		    //connected to location services get location
		    Location currentLocation = LocationServices.FusedLocationApi
							.getLastLocation(apiClient);
		    
		    // Updates are requested in both branches. The last known location is delivered at once
		    // only when it is non-null.
		    if(currentLocation == null)
		    {
		    	//no last location object go - for location updates
		    	requestLocationUpdates();
		    }
		    else
		    {
		    	//return the location to the caller
		    	requestLocationUpdates();
		    	callback.onLocationReceived(currentLocation);
		    }
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		// Each update is passed straight to the callback with no filtering.
		callback.onLocationReceived(location);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}
}
