/*
 * Base activity for the app's screens: it wraps each screen's layout in a shared layout with a
 * toolbar and a container stub, hides the soft keyboard when a touch lands outside the focused
 * text field, and asks the user to turn location on when GPS is off. It reads login and user
 * values kept in Hawk, sends the user back to SplashActivity when the retail user id is missing,
 * and starts the application's session timer on pause and checks it on resume. activityContext is
 * set in onCreate, so setContentView and the helpers that use it need super.onCreate to have run
 * first.
 */
package alrelio.retailer.godrej.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.utils.AlrelioApp;

public class BaseActivity extends AppCompatActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built and connected the first time isGpsEnabled finds GPS off; its null check also keeps
     * setupLocationServices from running twice.
     */
    protected GoogleApiClient googleApiClient;
    protected LocationRequest locationRequest;
    protected Gson gson;
    protected Toolbar toolbar;
    protected RelativeLayout rootLayout;
    /**
     * This activity itself, set in onCreate; null before that.
     */
    protected Context activityContext;
    /**
     * Holds the ButterKnife binding made at the end of setContentView.
     */
    private Unbinder unbinder;

    /**
     * Connects to Play services location, then checks whether the device settings meet a
     * high-accuracy request; the outcome goes to resolveLocationSettings.
     */
    private void setupLocationServices() {
        if (googleApiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addApi(LocationServices.API);
            builder.addConnectionCallbacks(this);
            // Connection failures reach this logging lambda, not this class's onConnectionFailed.
            builder.addOnConnectionFailedListener(result -> Logger.v("Location error " + result.getErrorCode()));
            googleApiClient = builder.build();
            googleApiClient.connect();
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Asks for updates every 30 s but accepts them as often as every 5 s.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
            settingsBuilder.addLocationRequest(locationRequest);
            settingsBuilder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsBuilder.build());
            result.setResultCallback((LocationSettingsResult r) -> resolveLocationSettings(r));

        }
    }

    /**
     * Static so any activity can use it; a null anywhere from the activity to the decor view makes
     * it do nothing.
     */
    protected static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Acts only on RESOLUTION_REQUIRED, starting the system dialog for turning location on; its
     * outcome comes back through onActivityResult with request code 199. Any other status, success
     * included, does nothing.
     */
    private void resolveLocationSettings(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult((Activity) activityContext, 199);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;

        }
    }

    public String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation on every screen built on
        // this class.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard when a finger lifts or moves outside the focused EditText, leaving
        // out web view classes; the event is always passed on afterwards.
        View v = getCurrentFocus();
        if ((ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Moves the raw screen point into the parent's coordinates so it can be compared with
            // the view's bounds. Example: left 20, on screen at x 100, touch at raw x 150 gives x
            // = 150 + 20 - 100 = 70, inside if the right edge is at least 70.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft()
                    || x > v.getRight()
                    || y < v.getTop()
                    || y > v.getBottom())
                hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false, and starts the location settings check, only when the GPS provider is off;
     * with no LocationManager it reports true.
     */
    public Boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            setupLocationServices();
            return false;
        }
        return true;
    }

    /**
     * Uses activityContext, so it only works after onCreate.
     */
    public int getCompatColor(int colorRes) {
        return ContextCompat.getColor(activityContext, colorRes);
    }

    public int getBaseUserId() {
        return Hawk.get("BaseUser", 0);
    }

    public String getBaseUserName() {
        return Hawk.get("BaseUserName", "");
    }

    /**
     * Casts the stored value to Integer when the key is present; 0 otherwise.
     */
    public int getPartnerRetailLocationId() {
        return Hawk.contains("PartnerRetailLocationID") ? (Integer) Hawk.get("PartnerRetailLocationID") : 0;
    }

    /**
     * An absent or zero id counts as logged out: the login flag is cleared, SplashActivity opens
     * with CLEAR_TOP and NEW_TASK, this activity finishes and 0 is returned, so callers get 0
     * while the screen closes.
     */
    public int getRetailUserId() {
        int id = Hawk.get("RetailUserID", 0);
        if (Hawk.get("RetailUserID") == null || id == 0) {
            Hawk.put("isLogin", false);
            Intent i = new Intent(activityContext, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            return 0;
        } else
            return id;
    }

    /**
     * isLogin is set to false when WorkStatusID is absent, and 0 is returned.
     */
    public int getWorkStatusId() {
        if (Hawk.get("WorkStatusID") == null) {
            Hawk.put("isLogin", false);
        }
        return Hawk.get("WorkStatusID", 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        gson = new Gson();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The application timer runs while this activity is in the background, and onResume
        // cancels it; the cast requires the application class to be AlrelioApp.
        AlrelioApp app = (AlrelioApp) getApplication();
        app.startSessionTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlrelioApp app = (AlrelioApp) getApplication();
        // If the session ran out while paused, SplashActivity starts in a cleared task; the timer
        // is still cancelled below, and sessionExpired is not reset here.
        if (app.sessionExpired) {
            Intent intent = new Intent(activityContext, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        app.cancelSessionTimer();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        // True when the active network is connected or still connecting; false with no active
        // network or no ConnectivityManager.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * The layout id is set as content first, then replaced by base_layout through the View
     * overload, which is a different method, not a recursive call. The id is then inflated into
     * the container ViewStub so the screen's views sit under the toolbar, and binding runs last so
     * ButterKnife finds views from both layouts.
     */
    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        // Wrap the given layout in the base layout with the toolbar
        setContentView(rootLayout = (RelativeLayout) LayoutInflater.from(activityContext).inflate(R.layout.base_layout, null));
        toolbar = rootLayout.findViewById(R.id.toolbar);
        // Makes the base layout's toolbar the action bar with the up arrow shown, which
        // onOptionsItemSelected treats as home.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        CoordinatorLayout snackbarLocation = findViewById(R.id.snackbarLocation);
        ViewStub rootView = rootLayout.findViewById(alrelio.retailer.godrej.R.id.container);
        rootView.setLayoutResource(layoutId);
        rootView.inflate();
        // Touches are dropped while another window covers these views.
        rootView.setFilterTouchesWhenObscured(true);
        rootLayout.setFilterTouchesWhenObscured(true);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Anchored on rootLayout, so it works only after setContentView; the text is then coloured
     * white.
     */
    public void showShortSnackbar(String message) {

        final Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbar.show();

        TextView tv = snackbarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
    }

    /**
     * Shows a view only if the integer parsed from its tag is in the stored FeatureList, otherwise
     * hides it; with no list stored, every given view is hidden. Example: tag "12" with list [3,
     * 12] gives VISIBLE. A null or non-numeric tag throws.
     */
    public void applyFeatureVisibility(View... views) {
        ArrayList<Integer> featureList = Hawk.get("FeatureList", new ArrayList<>());
        for (View view : views) {
            view.setVisibility(featureList.contains(Integer.valueOf(view.getTag().toString())) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An icon of -1 removes the icon and its space, 0 hides it but keeps the space, and any other
     * value is used as a drawable resource id. The passed context builds the toast while this
     * activity's inflater builds its layout.
     */
    public void showCustomToast(Context context, CharSequence text, int icon, int duration) {
        View toastView = getLayoutInflater().inflate(R.layout.alrelio_toast, null);
        TextView tvToastContent = toastView.findViewById(R.id.tvToastText);
        tvToastContent.setText(text);
        ImageView ivToastIcon = toastView.findViewById(R.id.ivToastIcon);
        if (icon == -1)
            ivToastIcon.setVisibility(View.GONE);
        else if (icon == 0)
            ivToastIcon.setVisibility(View.INVISIBLE);
        else
            ivToastIcon.setImageResource(icon);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Works like showShortSnackbar, but the message stays until it is dismissed or replaced.
     */
    public void showIndefiniteSnackbar(String message) {
        final Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_INDEFINITE);
        View snackbarView = snackbar.getView();
        snackbar.show();

        TextView tv = snackbarView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
    }
}
