/*
 * Collects a customer's address: an area name resolved to coordinates, a free-text address, a
 * six-digit pincode and a Home, Office or Others type, and posts it with the ConsumerID from the
 * Intent. Coordinates come from one of two paths. A tapped place suggestion goes through
 * onSuggestionSelected and onPlaceDetailsLoaded; the current-location menu goes through
 * trackCurrentLocation, requestCurrentPlace, onCurrentPlaceLoaded and fillAddressFields. The
 * suggestion adapter is attached only after the GoogleApiClient, connected in onStart, reports
 * onConnected. Editing the area text zeroes the coordinates, done refuses to submit while either
 * is 0, and a successful save finishes the activity.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.ConsumerAddress;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Activity for adding a customer's address and location
 */
public class CustomerAddressActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private AutoCompleteTextView areaNameInput;
    /**
     * 0 means no resolved location; done blocks submission while either value is 0.
     */
    private double latitude, longitude;
    private GoogleApiClient apiClient;
    private PlaceAutoCompleteAdapter placeAdapter;
    private Geocoder geocoder;
    /**
     * Holds the result of the latest geocoder call that returned. It stays null until such a call
     * succeeds.
     */
    private List<Address> addresses;
    /**
     * Set to 1 in onCreate and passed to reverseGeocode, which uses it as the maxResults argument
     * of getFromLocation.
     */
    private int geocodeAttempt;
    /**
     * The last text fillAddressFields wrote into the area field; afterTextChanged compares against
     * it to decide whether to keep the coordinates.
     */
    private String formattedAddress;
    private String pincode;
    private String addressType = "Home";
    @BindView(R.id.etAutoCompleteAreaName)
    AutoCompleteTextView etAutoCompleteAreaName;
    @BindView(R.id.ivClearSearch)
    ImageView ivClearSearch;
    @BindView(R.id.etPincode)
    EditText etPincode;
    @BindView(R.id.etCustomerAddress)
    EditText etCustomerAddress;
    @BindView(R.id.tbNewCustomerAddress)
    Toolbar tbNewCustomerAddress;
    @BindView(R.id.homeButton)
    Button homeButton;
    @BindView(R.id.officeButton)
    Button officeButton;
    @BindView(R.id.othersButton)
    Button othersButton;
    /**
     * -1 when the Intent has no "ConsumerID" extra.
     */
    private int consumerId;

    private void requestCurrentPlace() {
        // A null filter lets any place type be returned. The result arrives asynchronously in
        // onCurrentPlaceLoaded.
        Places.PlaceDetectionApi.getCurrentPlace(apiClient, null).setResultCallback(places -> onCurrentPlaceLoaded(places));
    }

    /**
     * Uses the most likely place, index 0. The first run of six digits in its address text becomes the
     * pincode, e.g. "Sector 5, 400701" gives 400701. Non-empty text without six digits keeps the
     * previous pincode.
     */
    private void onCurrentPlaceLoaded(PlaceLikelihoodBuffer likelyPlaces) {
        if (likelyPlaces.getCount() > 0) {
            Pattern p = Pattern.compile("(\\d{6})");
            String address = likelyPlaces.get(0).getPlace().getAddress().toString();
            if (!TextUtils.isEmpty(address)) {
                Matcher m = p.matcher(address);
                if (m.find()) {
                    pincode = m.group(1);
                }

            } else {
                pincode = "";
            }
            // The coordinates must be set before fillAddressFields, because reverse geocoding
            // reads latitude and longitude.
            latitude = likelyPlaces.get(0).getPlace().getLatLng().latitude;
            longitude = likelyPlaces.get(0).getPlace().getLatLng().longitude;
            fillAddressFields();
            likelyPlaces.release();
            Utility.getInstance().dismissProgress();
        } else {
            Utility.getInstance().dismissProgress();
            Toast.makeText(activityContext, "Unable to locate your position", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the current-place path, this writes the pincode straight into etPincode and leaves
     * the area text alone. An address with no six-digit run leaves etPincode unchanged. The buffer
     * is released whether or not the lookup succeeded.
     */
    private void onPlaceDetailsLoaded(PlaceBuffer places) {
        if (places.getStatus().isSuccess()) {
            final Place place = places.get(0);
            latitude = 0;
            longitude = 0;
            latitude = place.getLatLng().latitude;
            longitude = place.getLatLng().longitude;
            String address = place.getAddress().toString();
            Pattern p = Pattern.compile("(\\d{6})");
            if (!TextUtils.isEmpty(address)) {
                Matcher m = p.matcher(address);
                if (m.find()) {
                    pincode = m.group(1);
                    etPincode.setText(pincode);
                }

            } else {
                etPincode.setText("");
            }
        }
        places.release();
    }

    /**
     * Resolves the tapped suggestion by placeId. The coordinates are set only once
     * onPlaceDetailsLoaded runs.
     */
    private void onSuggestionSelected(AdapterView<?> adapterView, View view, int position, long id) {
        final PlaceAutoCompleteAdapter.PlaceAutocomplete item = placeAdapter.getItem(position);
        Places.GeoDataApi.getPlaceById(apiClient, item.placeId + "")
                .setResultCallback(places -> onPlaceDetailsLoaded(places));
    }

    // plugin Pin code , loader dismissal , error cases etc
    private void fillAddressFields() {
        // Geocoding runs synchronously here, before addresses is read. If addresses is still null,
        // only the progress dialog is dismissed; an empty list also shows "Unable to Track".
        reverseGeocode(geocodeAttempt);
        if (addresses != null) {
            if (addresses.isEmpty()) {
                Utility.getInstance().dismissProgress();
                Toast.makeText(activityContext, "Unable to Track", Toast.LENGTH_LONG).show();
            } else {
                String townName = addresses.get(0).getAddressLine(1),
                        stateName = addresses.get(0).getAdminArea(),
                        districtName = addresses.get(0).getSubAdminArea();
                // Each missing part is skipped. For example, town "Andheri East", district null
                // and state "Maharashtra" give "Andheri East, Maharashtra.", and all three null
                // give ".".
                formattedAddress = (townName != null ? townName + ", " : "")
                        + (districtName != null ? districtName + ", " : "")
                        + (stateName != null ? stateName + "." : "."); // Complete Address

                // The pincode comes from the six-digit match in onCurrentPlaceLoaded, not from the
                // geocoded address.
                etPincode.setText(pincode);

                // formattedAddress is assigned before this setText, so afterTextChanged sees
                // matching text and keeps the coordinates.
                etAutoCompleteAreaName.setText(formattedAddress);

            }
        } else {
            Utility.getInstance().dismissProgress();

        }
    }

    // submit address on api to create location
    private void submitAddress(ConsumerAddress consumerAddress) {
        // Also dismisses the progress dialog that done showed, since no callback will run.
        if (!isNetworkAvailable()) {
            Utility.getInstance().dismissProgress();
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        // The map is filled before the call. Success is added in whichever callback runs, so
        // success and failure report the same event name.
        final HashMap<String, Object> analyticsParams = new HashMap<>();
        analyticsParams.put("Consumer ID", consumerId);
        analyticsParams.put("Lat", latitude);
        analyticsParams.put("Lng", longitude);

        RestClient.instance.getApiService().addLocation(Utility.getInstance().getAccessToken(), consumerAddress).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                analyticsParams.put("Success", response.isSuccess());
                AnalyticsManager.getInstance(CustomerAddressActivity.this).trackEvent("Add Customer Address", analyticsParams);
                Utility.getInstance().dismissProgress();
                // A server rejection keeps the screen open with a snackbar; only success finishes
                // the activity.
                if (!response.isSuccess()) {
                    showIndefiniteSnackbar(response.getMsg());
                    return;
                }

                finish();
            }

            @Override
            public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                super.onFailure(call, t);

                analyticsParams.put("Success", false);
                AnalyticsManager.getInstance(CustomerAddressActivity.this).trackEvent("Add Customer Address", analyticsParams);
            }
        });

    }

    private void setupSuggestionListener() {
        areaNameInput.setOnItemClickListener((adapterView, view, position, id) -> onSuggestionSelected(adapterView, view, position, id));
    }

    // construct customer address object
    public void saveAddress(String poiName, String address, String pincode) {
        ConsumerAddress consumerAddress = new ConsumerAddress();
        consumerAddress.setLandmark(poiName);
        consumerAddress.setAddress(address);
        // The zipcode is sent as an int, and the coordinates as their decimal text, for example
        // 19.1 becomes "19.1".
        consumerAddress.setZipcode(Integer.parseInt(pincode + ""));
        consumerAddress.setLat(latitude + "");
        consumerAddress.setLng(longitude + "");
        consumerAddress.setAddressType(addressType);
        consumerAddress.setConsumerID(consumerId);
        consumerAddress.setRetailUserID(getRetailUserId());


        submitAddress(consumerAddress);
    }

    // reverse geocoding, retried on failure with the next attempt count while below the limit
    public void reverseGeocode(int attempt) {
        // An IOException retries with attempt + 1 while that stays below 12. Starting from 1, that
        // makes at most 11 calls, each asking for one more result. A successful call ends the
        // recursion; if every call fails, addresses keeps its previous value.
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, attempt);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            int ATTEMPTS_COUNT = 12;
            if (attempt + 1 < ATTEMPTS_COUNT)
                reverseGeocode(attempt + 1);
        }
    }

    // asks for location permissions, then fetches the current place
    public void trackCurrentLocation() {
        if (apiClient != null) {
            // The progress dialog appears before the permission request, and the place lookup runs
            // only from the permission callback.
            Utility.getInstance().showProgress(activityContext, "Tracking current location");
            PermissionUtilsKt.requestPermissions(
                    this,
                    PermissionUtilsKt.getLocationPermissions(),
                    () -> requestCurrentPlace());
        }
    }

    public void initViews() {
        // Hides the inherited toolbar and uses this screen's own toolbar as the action bar.
        toolbar.setVisibility(View.GONE);
        tbNewCustomerAddress.setTitle("");
        setSupportActionBar(tbNewCustomerAddress);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etAutoCompleteAreaName.getBackground().setColorFilter(getResources().getColor(R.color.divider_gray), PorterDuff.Mode.SRC_ATOP);
        etCustomerAddress.getBackground().setColorFilter(getResources().getColor(R.color.divider_gray), PorterDuff.Mode.SRC_ATOP);
        etPincode.getBackground().setColorFilter(getResources().getColor(R.color.divider_gray), PorterDuff.Mode.SRC_ATOP);
    }

    public void setupTransitions() {
        // Fade window transitions where supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
            getWindow().setEnterTransition(new Fade());
        }
    }

    public void initGoogleApi() {
        GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(this);
        apiBuilder.addConnectionCallbacks(this);
        apiBuilder.addOnConnectionFailedListener(this);
        apiBuilder.addApi(Places.GEO_DATA_API);

        apiBuilder.addApi(Places.PLACE_DETECTION_API);
        // The client is built here but not connected; onStart connects it.
        apiClient = apiBuilder.build();
        geocoder = new Geocoder(activityContext, Locale.getDefault());

        areaNameInput = findViewById(R.id.etAutoCompleteAreaName);
        // The adapter is created now but attached only in onConnected.
        placeAdapter = new PlaceAutoCompleteAdapter(this, apiClient);
    }

    @OnClick(R.id.ivClearSearch)
    public void clearSearchClicked() {
        // Clearing the area text triggers afterTextChanged, which zeroes the coordinates because
        // formattedAddress is never empty.
        etAutoCompleteAreaName.setText("");
        etPincode.setText("");

    }

    @OnClick(R.id.btnDone)
    public void done() {
        String pin = etPincode.getText().toString().trim();
        String locality = etAutoCompleteAreaName.getText().toString().trim();
        String address = etCustomerAddress.getText().toString().trim();
        // Checks run in this order and only the first failure is shown. For example, a pin of
        // "4007" gives "Enter a valid Pin Code".
        if (TextUtils.isEmpty(locality)) {
            showIndefiniteSnackbar("Enter Area Name");
        } else if (TextUtils.isEmpty(address)) {
            showIndefiniteSnackbar("Enter Address");
        } else if (TextUtils.isEmpty(pin)) {
            showIndefiniteSnackbar("Enter Pin Code");
        } else if (pin.length() < 6) {
            showIndefiniteSnackbar("Enter a valid Pin Code");
        } else if (String.valueOf(latitude).isEmpty() || String.valueOf(longitude).isEmpty() || latitude == 0 || longitude == 0)
            showIndefiniteSnackbar("Select the closest landmark from the dropdown");
        else {
            // This progress dialog is dismissed in submitAddress when there is no network, or in
            // its callbacks otherwise.
            Utility.getInstance().showDefaultProgress(activityContext);

            saveAddress(locality, address, pin);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Suggestions become available only once the Places APIs are connected.
        areaNameInput.setAdapter(placeAdapter);
        setupSuggestionListener();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // After a failed connection the adapter is never attached, so only current location can
        // resolve coordinates.
        showIndefiniteSnackbar("Couldn't connect to GoogleApi");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_address);
        // Matches the default addressType of "Home".
        homeButton.setSelected(true);
        hideKeyboard(this);
        geocodeAttempt = 1;
        consumerId = getIntent().getIntExtra("ConsumerID", -1);
        setupTransitions();

        initViews();

        initGoogleApi();

        etAutoCompleteAreaName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchText = etAutoCompleteAreaName.getText().toString().trim();
                // The clear icon shows only while the trimmed text is non-empty.
                ivClearSearch.setVisibility(searchText.length() < 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // a manually edited area name no longer matches the resolved coordinates
                if (!etAutoCompleteAreaName.getText().toString().equalsIgnoreCase(formattedAddress + "")) {
                    // A suggestion tap also replaces the text and reaches this line, so the
                    // coordinates done checks are the ones set later by onPlaceDetailsLoaded.
                    latitude = 0;
                    longitude = 0;

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.location, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.homeButton)
    public void onHomeClick() {
        // The three type buttons act as one choice: each handler selects only its own button and
        // sets addressType to match.
        homeButton.setSelected(true);
        officeButton.setSelected(false);
        othersButton.setSelected(false);
        addressType = "Home";
    }

    @OnClick(R.id.officeButton)
    public void onOfficeClick() {
        homeButton.setSelected(false);
        officeButton.setSelected(true);
        othersButton.setSelected(false);
        addressType = "Office";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the current-location item starts tracking; every item is still passed on to super.
        if (item.getItemId() == R.id.CurrLocationIcon) {
            hideKeyboard(this);
            trackCurrentLocation();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.othersButton)
    public void onOthersClick() {
        homeButton.setSelected(false);
        officeButton.setSelected(false);
        othersButton.setSelected(true);
        addressType = "Others";
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Add Address", "Request Raise");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here leads to onConnected, which attaches the suggestion adapter.
        apiClient.connect();
    }
}
