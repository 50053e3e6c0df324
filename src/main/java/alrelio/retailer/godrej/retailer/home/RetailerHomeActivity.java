/*
 * The home screen for a retail user: a navigation drawer shows the stored name, number and
 * attendance status, drawer taps open other screens, and timeout and logout requests go to the
 * server. onCreate checks GPS, builds a Google API client and runs initData, which fills the
 * drawer from Hawk and calls updateAttendanceStatus. The client's onConnected leads to
 * startLocationTracking, and each fix then lands in lastLocation through onLocationChanged;
 * sendTimeoutRequest prefers that fix over Utility's best location. The Hawk entries
 * "AttendanceStatus" and "workStatus" drive the status label, the timeout row and the options
 * menu, and workStatusCode caches the work status id for changeCurrentStatus.
 */
package alrelio.retailer.godrej.retailer.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.alarm.AlarmManager;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.base.AbstractFragmentActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.main.ProfileActivity;
import alrelio.retailer.godrej.model.RetailerObj;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.retailerGodrej.RetailerFeedbackActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.AttendanceHistoryActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Implements the Google API client callbacks and LocationListener itself, so connection events and
 * location fixes arrive directly on this activity.
 */
public class RetailerHomeActivity extends AbstractFragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    @BindView(R.id.rlTimeout)
    RelativeLayout rlTimeout;
    @BindView(R.id.rlStatus)
    RelativeLayout rlStatus;
    @BindView(R.id.rlAttendanceHistory)
    RelativeLayout rlAttendanceHistory;
    @BindView(R.id.rlBusiness)
    RelativeLayout rlBusiness;
    @BindView(R.id.toolbarMain)
    Toolbar toolbarMain;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvActivityTitle)
    TextView tvActivityTitle;
    @BindView(R.id.tvCurrentStatus)
    TextView tvCurrentStatus;
    @BindView(R.id.tvInitials)
    TextView tvInitials;
    @BindView(R.id.vStatusBarOffset)
    View vStatusBarOffset;
    /**
     * Replaced on each buildGoogleApiClient call and disconnected in onDestroy.
     */
    protected GoogleApiClient trackingApiClient;
    protected LocationRequest trackingLocationRequest;
    /**
     * Latest fix, from onLocationChanged or seeded from the provider in startLocationTracking;
     * null until one of them supplies a value.
     */
    protected Location lastLocation;
    /**
     * Set by the first back press and cleared by resetBackPressed 2000 ms later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExit = false;
    /**
     * Stays -1 until updateAttendanceStatus reads a stored WorkStatus; if no WorkStatus is stored
     * later, the value from the previous read is kept. A value of 4 hides the timeout row and
     * blocks changeCurrentStatus.
     */
    private int workStatusCode = -1;

    /**
     * With the drawer indicator disabled, the toggle shows the menu_white up indicator instead of
     * its animated icon. The toolbar's navigation listener is set last, so that listener opens the
     * drawer rather than the toggle.
     */
    private void setupDrawer() {
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbarMain, R.string.app_name, R.string.navigation_drawer_close) {

        };
        drawerToggle.setDrawerIndicatorEnabled(false);
        toolbarMain.setNavigationIcon(android.R.drawable.ic_menu_directions);
        drawerToggle.setHomeAsUpIndicator(R.drawable.menu_white);
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
        toolbarMain.setNavigationOnClickListener(view -> openNavigationDrawer(view));
    }

    private void openNavigationDrawer(View view) {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    private void resetBackPressed() {
        doubleBackToExit = false;
    }

    @Override
    protected int getContainerId() {
        return R.id.flHomeContainer;
    }

    /**
     * Needs a connected client and a granted location permission; fixes then arrive in
     * onLocationChanged no more often than createLocationRequest allows.
     */
    private void requestLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(trackingApiClient, trackingLocationRequest, this);
    }

    /**
     * The caller shows the progress dialog before this runs. On failure the progress is dismissed
     * and the server message shown. On success the session is cleared, and the splash screen
     * starts with CLEAR_TOP and NEW_TASK before this activity finishes, so the user cannot
     * navigate back into the logged-out home screen.
     */
    private void logoutRetailer() {
        HashMap<String, Object> logout = new HashMap<>();
        logout.put("RetailUserID", getRetailUserId());
        RestClient.instance.getApiService()
                .logoutRetailID(Utility.getInstance().getAccessToken(), logout).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                if (!response.isSuccess()) {
                    Utility.getInstance().dismissProgress();
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Utility.clearSession();
                    Utility.onLoggedOut(activityContext);
                    Intent splashIntent = new Intent(activityContext, SplashActivity.class);
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(splashIntent);
                    finish();
                }
            }
        });
    }

    private void setupTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
            getWindow().setEnterTransition(new Slide());
        }
    }

    /**
     * Location is chosen in order: lastLocation from the listener, then Utility's best location;
     * with neither, it prompts for GPS and returns without any request. Progress is shown only
     * after that check, so the early returns never leave a spinner open.
     */
    private void sendTimeoutRequest() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, (getString(R.string.internet_connection_msg)), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("RetailUserID", getRetailUserId());
        body.put("IsMeetingTimeout", true);
        final Location location = Utility.getInstance().getBestLocation(activityContext);
        if (lastLocation != null) {
            body.put("Lat", lastLocation.getLatitude());
            body.put("Lng", lastLocation.getLongitude());
        } else if (location != null) {
            body.put("Lat", location.getLatitude());
            body.put("Lng", location.getLongitude());
        } else {
            isGpsEnabled();
            Toast.makeText(activityContext, "Please enable gps permission", Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> analyticsData = new HashMap<>();
        // Sent with the analytics event once the response arrives, when the Success flag is added.
        analyticsData.put("Has Logged Out", true);
        analyticsData.put("Logout Time", TimeUtils.currentIsoDateTime());
        RestClient.instance.getApiService()
                .timeoutRetailer(Utility.getInstance().getAccessToken(), body).enqueue(new RetrofitCallback<AlrelioResponse<WorkStatus>>() {
            @Override
            protected void onSuccess(AlrelioResponse<WorkStatus> response) {
                Utility.getInstance().dismissProgress();
                analyticsData.put("Success", response.isSuccess());
                AnalyticsManager.getInstance(RetailerHomeActivity.this)
                        .trackEvent("Logging Detail", analyticsData);
                if (!response.isSuccess()) {
                    Utility.getInstance().dismissProgress();
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the returned WorkStatus so that updateAttendanceStatus,
                    // onCreateOptionsMenu and timeout all read the new state.
                    Hawk.put("workStatus", response.getData());
                    updateAttendanceStatus();
                }
            }
        });
    }

    @OnClick(R.id.tvAddCustomer)
    public void CreateNewCustomer() {
        startActivity(new Intent(activityContext, AddNewCustomerActivity.class));
    }

    @OnClick(R.id.rlFeedback)
    public void Feedback() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        startActivity(new Intent(activityContext, RetailerFeedbackActivity.class));
    }

    /**
     * connect() returns before the connection exists, so creating the request right after is in
     * time: onConnected later calls startLocationTracking, which relies on
     * trackingLocationRequest.
     */
    protected synchronized void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        trackingApiClient = builder.build();
        trackingApiClient.connect();
        createLocationRequest();
    }

    protected void createLocationRequest() {
        trackingLocationRequest = new LocationRequest();
        // 900000 ms is 15 minutes; with the fastest interval set the same, updates arrive at most
        // once every 15 minutes.
        trackingLocationRequest.setInterval(900000L);
        trackingLocationRequest.setFastestInterval(900000L);
        trackingLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The empty RetailerObj default keeps a missing login entry from failing; the name and
     * initials are then left unset, while the number is set from whatever the object holds.
     */
    public void initData() {
        RetailerObj loginResponse = Hawk.get("salesmanLoginResponse", new RetailerObj());
        if (!TextUtils.isEmpty(loginResponse.getName())) {
            String name = loginResponse.getName();
            tvName.setText(name);
            Utility.getInstance().setInitial(name, tvInitials);
        }
        tvNumber.setText(loginResponse.getMobileNo());
        // Runs before the toolbar and drawer setup, so the status label and timeout row are
        // correct on first display.
        updateAttendanceStatus();
        setupTransitions();
        setupToolbar();
        setupDrawer();
        // The alarms are scheduled each time initData runs, which is once per onCreate.
        new AlarmManager(activityContext).setAlarms();
    }

    @OnClick(R.id.rlBusiness)
    public void OpenBusiness() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        startActivity(new Intent(activityContext, DetailsOverviewActivity.class));
    }

    @Override
    protected void initFragment() {
        // The fragment goes into the container returned by getContainerId.
        super.initFragment();
        pushFragment(RetailerHomeFragment.newInstance());
    }

    /**
     * Example: status 1 with a stored WorkStatus of id 4 shows that status text in green, sets
     * workStatusCode to 4 and hides the timeout row. Status 0 turns red and hides the row; 2 to 5
     * hide it in the general text colour. Any other value, including the -1 default, only sets the
     * colour and leaves the row's visibility as it was.
     */
    public void updateAttendanceStatus() {
        int status = Hawk.get("AttendanceStatus", -1);
        tvCurrentStatus.setText(String.format(" %s", Utility.getAttendanceStatus(status)));

        // With no stored WorkStatus the label reads " Working" and the row's visibility depends on
        // the previous workStatusCode.
        if (status == 1) {
            WorkStatus workStatus = Hawk.get("workStatus", null);
            if (workStatus != null) {
                tvCurrentStatus.setText(String.format(" %s", workStatus.getWorkStatus()));
                workStatusCode = workStatus.getWorkStatusId();
            } else {
                tvCurrentStatus.setText(" Working");
            }
            if (workStatusCode != 4) {
                rlTimeout.setVisibility(View.VISIBLE);
            } else {
                rlTimeout.setVisibility(View.GONE);
            }
            tvCurrentStatus.setTextColor(getCompatColor(R.color.godrejGreen));
        } else if (status == 0) {
            tvCurrentStatus.setTextColor(getCompatColor(R.color.godrejRed));
            rlTimeout.setVisibility(View.GONE);
        } else if (status == 2 || status == 3 || status == 4 || status == 5) {
            rlTimeout.setVisibility(View.GONE);
            tvCurrentStatus.setTextColor(getCompatColor(R.color.alrelioGeneralText));
        } else {
            tvCurrentStatus.setTextColor(getCompatColor(R.color.alrelioGeneralText));
        }
    }

    /**
     * The title is cleared so that tvActivityTitle carries the name, falling back to
     * getBaseUserName when the stored name is empty.
     */
    public void setupToolbar() {
        RetailerObj loginResponse = Hawk.get("salesmanLoginResponse");
        String name = loginResponse.getName();
        toolbarMain = findViewById(R.id.toolbarMain);
        toolbarMain.setTitle("");
        setSupportActionBar(toolbarMain);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Shown only on API 19 and later.
            vStatusBarOffset.setVisibility(View.VISIBLE);
        }
        tvActivityTitle.setText(TextUtils.isEmpty(name) ? getBaseUserName() : name);
    }

    /**
     * When connected, it asks for location permission and starts updates once permission is
     * granted. Otherwise it builds a new client, and onConnected comes back here. Once connected
     * with the permission granted, it seeds lastLocation from the provider if no update has
     * arrived yet.
     */
    protected void startLocationTracking() {
        if (trackingApiClient != null && trackingApiClient.isConnected()) {
            PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(), () -> {
                requestLocationUpdates();
            });
        } else {
            buildGoogleApiClient();
        }

        // getLastLocation needs ACCESS_FINE_LOCATION, hence the explicit check. lastLocation is
        // filled only when still null, so a fix already delivered by onLocationChanged is not
        // overwritten.
        if (trackingApiClient != null && trackingApiClient.isConnected() && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderApi locationProvider = LocationServices.FusedLocationApi;
            locationProvider.getLastLocation(trackingApiClient);
            if (lastLocation == null)
                lastLocation = locationProvider.getLastLocation(trackingApiClient);
        }
    }

    /**
     * Three guards, in order: the user must be present (status 1), must not be timed out
     * (workStatusCode 4, per the toast), and must be online. workStatusCode reflects the last
     * updateAttendanceStatus call.
     */
    @OnClick(R.id.rlStatus)
    public void changeCurrentStatus() {
        int status = Hawk.get("AttendanceStatus", -1);
        if (status != 1) {
            Toast.makeText(activityContext, "You can not change the current status as you are not present", Toast.LENGTH_SHORT).show();
            return;
        }
        if (workStatusCode == 4) {
            Toast.makeText(activityContext, "You have already timed out.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
        intent.putExtra("From", "Home");
        startActivity(intent);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects the same client; the next onConnected restarts tracking.
        trackingApiClient.connect();
    }

    @OnClick(R.id.rlLogout)
    public void logout() {
        // Network is checked before the dialog so the user is not asked to confirm a logout that
        // cannot be sent.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, (getString(R.string.internet_connection_msg)), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
                    @Override
                    public void onSkipClicked() {
                        Utility.getInstance().dismissConfirmationDialog();
                    }

                    @Override
                    public void onAllowClicked() {
                        Utility.getInstance().dismissConfirmationDialog();
                        Utility.getInstance().showDefaultProgress(activityContext);
                        logoutRetailer();
                    }
                },
                getString(R.string.logout),
                getString(R.string.logout_msg),
                getString(R.string.yes),
                getString(R.string.no));
    }

    @OnClick(R.id.rlCustomers)
    public void myCustomers() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        startActivity(MyCustomersActivity.createIntent(activityContext, false, "Retailer"));
    }

    @OnClick(R.id.rlNotification)
    public void notification() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        startActivity(new Intent(activityContext, NotificationActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.d("onActivityResult : " + resultCode + "  \n\n " + requestCode);
        // 445 matches the request code used in onOptionsItemSelected. Invalidating the menu reruns
        // onCreateOptionsMenu, which drops the menu if the stored work status id is now 4.
        if (requestCode == 445) {
            ActivityCompat.invalidateOptionsMenu(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExit) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExit = true;
        Toast.makeText(this, "Please click BACK again to exit",
                Toast.LENGTH_SHORT).show();
        // Example: presses at 0 ms and 1500 ms exit; a press at 2500 ms finds the flag already
        // reset and shows the toast again.
        new Handler().postDelayed(this::resetBackPressed, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_home);
        // All four rows are passed in so that the feature visibility rules can hide them before
        // anything else runs.
        applyFeatureVisibility(rlTimeout, rlStatus, rlAttendanceHistory, rlBusiness);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        isGpsEnabled();
        // The connection starts before initData but completes asynchronously, so the first fix
        // always arrives after the screen is set up.
        buildGoogleApiClient();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A new WorkStatus stands in when none is stored, so the menu is shown before any work
        // status exists.
        WorkStatus workStatus = Hawk.get("workStatus", new WorkStatus());
        // no attendance menu once the user has timed out
        if (workStatus.getWorkStatusId() == 4) {
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_item_attendance, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are removed before disconnecting, and only on a connected client.
        if (trackingApiClient != null && trackingApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(trackingApiClient, this);
            trackingApiClient.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_attendance) {
            Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
            intent.putExtra("From", "Home");
            // The result comes back to onActivityResult, which refreshes this menu.
            startActivityForResult(intent, 445);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the screens opened here.
        AnalyticsManager.getInstance(this)
                .trackScreenView("Advisor Home Screen", "");
    }

    @OnClick(R.id.rlDevOptions)
    public void openDevOptions() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        Utility.getInstance().showDeveloperOptions(activityContext);
    }

    @OnClick(R.id.rlProfile)
    public void openMyProfile() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        startActivity(new Intent(activityContext, ProfileActivity.class));
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Called after the first connect and after each reconnect from onConnectionSuspended.
        startLocationTracking();
    }

    @OnClick(R.id.rlCustomerSearch)
    public void searchMyCustomers() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        startActivity(MyCustomersActivity.createIntent(activityContext, true, "Retailer"));
    }

    @OnClick(R.id.rlAttendanceHistory)
    public void showAttendanceHistory() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent(activityContext, AttendanceHistoryActivity.class);
        intent.putExtra("From", "");
        startActivity(intent);
    }

    @OnClick(R.id.rlTimeout)
    public void timeout() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only stored work status ids 5 and 6 lead to the confirmation and sendTimeoutRequest. Any
        // other id, including that of the default new WorkStatus, opens ReviewActivity with
        // "Salesman" as its origin.
        WorkStatus workStatus = Hawk.get("workStatus", new WorkStatus());
        if (workStatus.getWorkStatusId() == 5 || workStatus.getWorkStatusId() == 6) {
            Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
                        @Override
                        public void onSkipClicked() {
                            Utility.getInstance().dismissConfirmationDialog();
                        }

                        @Override
                        public void onAllowClicked() {
                            Utility.getInstance().dismissConfirmationDialog();
                            sendTimeoutRequest();
                        }
                    },
                    getString(R.string.timeout),
                    getString(R.string.timeout_msg),
                    getString(R.string.yes),
                    getString(R.string.no));
        } else {
            Intent intent = new Intent(activityContext, ReviewActivity.class);
            intent.putExtra("From", "Salesman");
            startActivity(intent);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the previous one; sendTimeoutRequest reads the latest value.
        lastLocation = location;
    }
}
