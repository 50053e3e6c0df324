/*
 * Lets a retailer confirm the store's position on a map and send it to the server. onCreate shows
 * an instruction dialog, starts the MapView and asks for the map asynchronously; onMapReady then
 * connects LocationProvider and requests location permission, enabling the my-location layer once
 * it is granted. The first fix from onLocationReceived becomes currentLocation and centres the
 * camera, while later fixes only update lastLocation. On the Yes button, verifyLocation moves
 * currentLocation to the camera target, warns when that is over 500 m from the latest fix and asks
 * for confirmation. sendStoreLocation then posts the coordinates and saves them in Hawk on
 * success.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.utils.LocationProvider;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class LocationVerificationActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, LocationProvider.LocationCallback {
    //region Variables
    MapView mapView;
    /**
     * Kept so setupMap can hand the saved state to MapView.onCreate after the layout is set.
     */
    private Bundle savedInstanceState;
    private GoogleMap googleMap;
    private LocationProvider locationProvider;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    /**
     * Counts accepted fixes; only the first passes the check in onLocationReceived, so the camera
     * is centred once and the user can then pan freely.
     */
    int locationUpdateCount = 0;
    /**
     * A placeholder until the first fix, after which each fix replaces it. Whenever
     * currentLocation is non-null, this holds a real fix, because both are set in the same first
     * call.
     */
    private Location lastLocation = new Location("");
    /**
     * The first fix, later moved to wherever the camera points; it stays null until then, which
     * verifyLocation checks.
     */
    private Location currentLocation;

    //endregion

    //region Lifecycle Callbacks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_location_verification);
        setupToolbar();
        locationProvider = new LocationProvider(activityContext, this);
        setupMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the location updates that onMapReady started through connectClient.
        locationProvider.stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //endregion

    //region Helper Methods

    private void setupMap() {
        // Both buttons of this instruction dialog only close it; the map setup below runs
        // whichever one is chosen.
        Utility.getInstance().showConfirmationDialog(activityContext, R.drawable.my_shops, true, new AlrelioDialogClick() {
            @Override
            public void onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }

            @Override
            public void onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }
        }, "Store Location verification", "Please verify store location only when you are inside your store or else it may cause trouble in mark attendance and click on Get My Current Location", "OK");
        mapView = findViewById(R.id.mapView);
        // MapView needs the activity lifecycle forwarded; onCreate and onResume are forwarded here
        // once. If that fails, only a toast is shown and getMapAsync is still attempted.
        try {
            mapView.onCreate(savedInstanceState);
            MapsInitializer.initialize(activityContext);
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Device error", Toast.LENGTH_SHORT).show();
        }
        // The map arrives later in onMapReady, and googleMap stays null until then.
        mapView.getMapAsync(this);
    }

    private void setupToolbar() {
        tvToolBarTitle.setText("Verify Store Location");
    }

    //endregion

    //region UI Callbacks

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The first fix moves the camera, so fixes are asked for only once the map is there.
        locationProvider.connectClient();
        // The my-location layer is enabled only in the granted-permission callback, because
        // setMyLocationEnabled needs location permission.
        PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(), () -> {
            googleMap.setMyLocationEnabled(true);
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Re-centres at zoom 19 on the camera target and, once a fix exists, copies that target
        // into currentLocation.
        LatLng target = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        Logger.d("onCameraChange() : " + cameraPosition.target.latitude + " ," + cameraPosition.target.longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 19f));
        // Before the first fix there is no location to follow the camera yet.
        if (currentLocation != null) {
            currentLocation.setLatitude(cameraPosition.target.latitude);
            currentLocation.setLongitude(cameraPosition.target.longitude);
        }

    }

    //endregion

    //region Location Callbacks

    @Override
    public void onLocationReceived(Location location) {
        Logger.i("handleNewLocation Called : " + location);
        lastLocation = location;
        // Later fixes only refresh lastLocation, so the camera is not pulled back while the user
        // pans.
        if (locationUpdateCount > 0)
            return;
        currentLocation = location;
        locationUpdateCount++;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Uses the same zoom level 19 as onCameraChange.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19f));
    }

    //endregion

    @OnClick(R.id.btnYes)
    public void verifyLocation() {
        // Before the first fix there is no position to confirm; sendStoreLocation says so.
        if (currentLocation == null) {
            sendStoreLocation(null);
            return;
        }
        Logger.d("Maps location : " + googleMap.getCameraPosition().target.toString());
        // The camera target, not the device fix, is what gets confirmed and sent.
        currentLocation.setLongitude(googleMap.getCameraPosition().target.longitude);
        currentLocation.setLatitude(googleMap.getCameraPosition().target.latitude);
        // Distance in meters between the device location and the chosen map position
        if (lastLocation.distanceTo(currentLocation) > 500) {
            // The warning does not stop the flow: with a target 600 m from the latest fix, the
            // toast shows and then the confirmation dialog still follows.
            Toast.makeText(activityContext, "Distance is greater", Toast.LENGTH_SHORT).show();
        }
        Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
            @Override
            public void onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }

            @Override
            public void onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog();
                // Only the Yes choice sends, using currentLocation with the camera target copied
                // into it above.
                sendStoreLocation(currentLocation);
            }
        }, "Confirm Store Location", "Please confirm, Is this your store location?", "Yes", "No");
    }

    private void sendStoreLocation(Location location) {
        final HashMap<String, Object> body = new HashMap<>();
        // A null location, which verifyLocation passes before any fix, only shows a toast and
        // sends nothing.
        if (location != null) {
            body.put("Lat", location.getLatitude());
            body.put("Lng", location.getLongitude());
            Utility.getInstance().showDefaultProgress(activityContext);
            body.put("RetailUserID", Utility.getInstance().getRetailUserId());
            // Analytics gets its own map holding just the coordinates, so the user id in body is
            // not tracked; Success is added once the reply arrives.
            final HashMap<String, Object> analyticsData = new HashMap<>();
            analyticsData.put("Lat", location.getLatitude());
            analyticsData.put("Lng", location.getLongitude());
            RestClient.instance.getApiService().verifyStoreLocation(Utility.getInstance().getAccessToken(), body).enqueue(new RetrofitCallback<AlrelioResponse>() {


                @Override
                protected void onSuccess(AlrelioResponse response) {
                    Utility.getInstance().dismissProgress();
                    // The event is tracked before the success check, so both outcomes are
                    // recorded; onFailure records it with Success false.
                    analyticsData.put("Success", response.isSuccess());
                    AnalyticsManager.getInstance(LocationVerificationActivity.this).trackEvent("Store Location Verification", analyticsData);
                    if (!response.isSuccess()) {
                        Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saved only on success, with the coordinates stored as strings, so readers
                    // have to parse them back.
                    Hawk.put("storeLocationVerified", true);
                    Hawk.put("storeLat", String.valueOf(location.getLatitude()));
                    Hawk.put("storeLng", String.valueOf(location.getLongitude()));
                    Toast.makeText(activityContext, "Store Location Successfully Verified", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                    // super.onFailure keeps the base callback's handling, and this override only
                    // adds the analytics event.
                    super.onFailure(call, t);
                    analyticsData.put("Success", false);
                    AnalyticsManager.getInstance(LocationVerificationActivity.this).trackEvent("Store Location Verification", analyticsData);
                }
            });
        } else {
            Toast.makeText(activityContext, "Please enable gps permission", Toast.LENGTH_SHORT).show();
        }
    }

}
