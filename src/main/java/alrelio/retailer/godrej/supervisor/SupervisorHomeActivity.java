/*
 * Runs the supervisor's home screen: it hosts a fragment and a navigation drawer, and keeps a
 * Google Play services location client running for the timeout flow. onCreate checks GPS, builds
 * and connects the location client, then fills the drawer header, toolbar and attendance label
 * from values stored in Hawk. Drawer rows open other screens, and most of them first check the
 * network. Timeout and logout both ask for confirmation and then call the server; a successful
 * timeout saves the returned WorkStatus under "workStatus" and repaints the status label. Shared
 * state is lastLocation, which onLocationChanged sets and requestTimeout reads, and
 * workStatusCode, which updateAttendanceStatus sets and both changeCurrentStatus and the timeout
 * row's visibility read.
 */
package alrelio.retailer.godrej.supervisor;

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
import android.transition.Transition;
import android.view.Gravity;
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

import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.base.AbstractFragmentActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.main.ProfileActivity;
import alrelio.retailer.godrej.model.RetailerObj;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.retailer.home.BusinessOverviewActivity;
import alrelio.retailer.godrej.retailerGodrej.RetailerFeedbackActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.ApprovalRequestActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.AttendanceHistoryActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.checkIn.CheckInHistoryActivity;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * The activity is its own connection callback, failure listener and location listener, so Play
 * services calls onConnected, onConnectionSuspended and onLocationChanged directly on this
 * instance.
 */
public class SupervisorHomeActivity extends AbstractFragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    @BindView(R.id.toolbarSupervisor)
    Toolbar toolbarSupervisor;
    @BindView(R.id.vStatusBarOffset)
    View vStatusBarOffset;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvInitials)
    TextView tvInitials;
    @BindView(R.id.tvActivityTitle)
    TextView tvActivityTitle;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.rlTimeout)
    RelativeLayout rlTimeout;
    @BindView(R.id.tvCurrentStatus)
    TextView tvCurrentStatus;
    /**
     * Set by the first back press and cleared 2000 ms later by resetBackPressed; while it is true,
     * the next back press exits.
     */
    boolean backPressedOnce = false;
    protected GoogleApiClient locationTrackingClient;
    /**
     * Null until the first fix arrives from onLocationChanged or getLastLocation; requestTimeout
     * uses it before Utility's best location.
     */
    protected Location lastLocation;
    protected LocationRequest locationTrackingRequest;
    /**
     * Stays -1 until updateAttendanceStatus reads a stored WorkStatus while AttendanceStatus is 1;
     * other statuses never reset it. A value of 4 hides the timeout row and makes
     * changeCurrentStatus refuse.
     */
    private int workStatusCode = -1;


    /**
     * The toggle's drawer indicator is turned off, so the toolbar icon is set by hand and the
     * toolbar gets its own click listener. This must run after setupToolbar has made the toolbar
     * the support action bar.
     */
    private void setupNavigationDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbarSupervisor, R.string.app_name, R.string.navigation_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);
        toolbarSupervisor.setNavigationIcon(android.R.drawable.ic_menu_directions);
        toggle.setHomeAsUpIndicator(R.drawable.menu_white);
        toggle.syncState();
        drawerLayout.addDrawerListener(toggle);
        // This listener replaces the one the toggle put on the toolbar, so tapping the navigation
        // icon only opens the left drawer and never closes it.
        toolbarSupervisor.setNavigationOnClickListener(view -> {
            openNavigationDrawer(view);
        });
    }

    private void openNavigationDrawer(View view) {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    @OnClick(R.id.rlProfile)
    public void openMyProfile() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        startActivity(new Intent(activityContext, ProfileActivity.class));
    }

    @OnClick(R.id.rlBusiness)
    public void openMyBusiness() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent(activityContext, BusinessOverviewActivity.class);
        intent.putExtra("isFromHome", true);
        startActivity(intent);
    }

    /**
     * Needs a connected locationTrackingClient and a built locationTrackingRequest. Fixes go to
     * onLocationChanged.
     */
    private void requestLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(locationTrackingClient, locationTrackingRequest, this);
    }

    @OnClick(R.id.rlAttendanceHistory)
    public void openAttendanceHistory() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent(activityContext, AttendanceHistoryActivity.class);
        intent.putExtra("From", "SupervisorHome");
        startActivity(intent);
    }

    @OnClick(R.id.rlCheckIn)
    public void showCheckInHistory() {
        // Offline, the method shows a toast and opens nothing. The drawer is not closed on either
        // path.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activityContext, CheckInHistoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rlApproval)
    public void approvalRequest() {
        // The drawer is closed before the network check, so an offline tap still closes it and
        // then shows the toast.
        drawerLayout.closeDrawer(Gravity.LEFT);
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activityContext, ApprovalRequestActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rlFeedback)
    public void viewFeedback() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activityContext, NotificationActivity.class);
        intent.putExtra("action", "Feedback");
        startActivity(intent);
    }

    @OnClick(R.id.rlSubmitFeedback)
    public void submitFeedback() {
        // Here the network check comes first, so when offline the drawer stays open behind the
        // toast.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent(activityContext, RetailerFeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rlStatus)
    public void changeCurrentStatus() {
        // Three gates run in order: AttendanceStatus must be 1 (it defaults to -1 when the key is
        // missing), workStatusCode must not be 4, and the network must be up. Only then is the
        // drawer closed and MarkAttendanceActivity opened with From=Home.
        int currentStatus = Hawk.get("AttendanceStatus", -1);
        if(currentStatus !=1) {
            Toast.makeText(activityContext,"You can not change the current status as you are not present",Toast.LENGTH_SHORT).show();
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
    public void onConnected(Bundle bundle) {
        // Once connected, startLocationTracking takes its connected branch, asks for location
        // permission, and then requests updates.
        startLocationTracking();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only saves the fix. Nothing repaints here; requestTimeout reads this value later.
        lastLocation = location;
    }

    @OnClick(R.id.rlLogout)
    public void logout() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Skip only closes the dialog. Allow closes it, shows progress and calls logoutUser, which
        // dismisses the progress only on failure, because on success the activity finishes.
        Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {

            @Override
            public void onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }

            @Override
            public void onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog();
                Utility.getInstance().showDefaultProgress(activityContext);
                logoutUser();
            }
        }, getString(R.string.logout), getString(R.string.logout_msg), getString(R.string.yes), getString(R.string.no));
    }

    private void logoutUser() {
        // Sends the user id and builds an analytics map that gets the server's Success flag before
        // the event is tracked. On success it clears the session, runs Utility.onLoggedOut, opens
        // SplashActivity and finishes, so back cannot return here. On failure the session is kept
        // and the server message is shown.
        HashMap<String, Object> map = new HashMap<>();
        map.put("RetailUserID", getRetailUserId());
        HashMap logDetails = new HashMap<>();
        logDetails.put("Has Logged Out", true);
        logDetails.put("Logout Time", TimeUtils.currentIsoDateTime());
        RestClient.instance.getApiService().logoutRetailID(Utility.getInstance().getAccessToken(), map).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                logDetails.put("Success", response.isSuccess());
                AnalyticsManager.getInstance(SupervisorHomeActivity.this).trackEvent("Logging Detail", logDetails);
                if (!response.isSuccess()) {
                    Utility.getInstance().dismissProgress();
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                Utility.clearSession();
                Utility.onLoggedOut(activityContext);
                Intent intent = new Intent(activityContext, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Location is chosen in this order: lastLocation, then Utility's best location, otherwise the
     * request is aborted. For example, if lastLocation is null and the best location is not, Lat
     * and Lng come from the best location. If both are null, the progress is dismissed, the GPS
     * check runs again and a toast is shown, so nothing is sent.
     */
    private void requestTimeout() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> map = new HashMap<>();
        map.put("RetailUserID", getRetailUserId());
        map.put("IsMeetingTimeout", true);
        // This is computed before the null checks, so it runs even when lastLocation will be used.
        Location bestLocation = Utility.getInstance().getBestLocation(activityContext);
        if (lastLocation != null) {
            map.put("Lat", lastLocation.getLatitude());
            map.put("Lng", lastLocation.getLongitude());
        } else if (bestLocation != null) {
            map.put("Lat", bestLocation.getLatitude());
            map.put("Lng", bestLocation.getLongitude());
        } else {
            Utility.getInstance().dismissProgress();
            isGpsEnabled();
            Toast.makeText(activityContext, "Please enable gps permission", Toast.LENGTH_SHORT).show();
            return;
        }

        // Uses the same "Logging Detail" event name and keys as logoutUser. Success is added only
        // after the response arrives.
        HashMap logDetails = new HashMap<>();
        logDetails.put("Has Logged Out", true);
        logDetails.put("Logout Time", TimeUtils.currentIsoDateTime());
        RestClient.instance.getApiService().timeoutRetailer(Utility.getInstance().getAccessToken(), map).enqueue(new RetrofitCallback<AlrelioResponse<WorkStatus>>() {
            @Override
            protected void onSuccess(AlrelioResponse<WorkStatus> response) {
                Utility.getInstance().dismissProgress();
                logDetails.put("Success", response.isSuccess());
                AnalyticsManager.getInstance(SupervisorHomeActivity.this).trackEvent("Logging Detail", logDetails);
                if (!response.isSuccess()) {
                    Utility.getInstance().dismissProgress();
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                // Saving the returned WorkStatus before updateAttendanceStatus lets case 1 show
                // its text and pick up its id. If that id is 4, the timeout row is hidden and
                // changeCurrentStatus refuses.
                Hawk.put("workStatus", response.getData());
                updateAttendanceStatus();
            }
        });
    }

    @OnClick(R.id.rlTimeout)
    public void timeout() {
        // Connectivity is checked before the dialog and again inside requestTimeout, because the
        // user may confirm some time later.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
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
                requestTimeout();
            }
        }, getString(R.string.timeout), getString(R.string.timeout_msg), getString(R.string.yes), getString(R.string.no));
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects the same client; when the connection is back, onConnected starts tracking
        // again.
        locationTrackingClient.connect();
    }

    /**
     * connect() returns before the client is connected. onConnected then starts tracking, which
     * needs locationTrackingRequest, built right after connect() in this same call.
     */
    protected synchronized void buildGoogleApiClient() {

        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);
        googleApiClientBuilder.addConnectionCallbacks(this);
        googleApiClientBuilder.addOnConnectionFailedListener(this);
        googleApiClientBuilder.addApi(LocationServices.API);
        locationTrackingClient = googleApiClientBuilder.build();
        locationTrackingClient.connect();

        createLocationRequest();
    }

    /**
     * 15 * 60 * 1000 = 900000 ms, or 15 minutes, for both the interval and the fastest interval,
     * so updates arrive no more often than once every 15 minutes.
     */
    protected void createLocationRequest() {
        locationTrackingRequest = new LocationRequest();
        locationTrackingRequest.setInterval(15 * 60 * 1000);
        locationTrackingRequest.setFastestInterval(15 * 60 * 1000);
        locationTrackingRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Needs a RetailerObj stored under "salesmanLoginResponse", because it is dereferenced without
     * a null check. The name and initials are set only when the name is non-empty; the mobile
     * number is always set. The calls then run in order: transitions, toolbar, drawer (which needs
     * the toolbar), and status.
     */
    public void populateUserInfo() {
        RetailerObj retailerObj = Hawk.get("salesmanLoginResponse");
        if (!TextUtils.isEmpty(retailerObj.getName())) {
            tvName.setText(retailerObj.getName());
            Utility.getInstance().setInitial(retailerObj.getName(), tvInitials);
        }
        tvNumber.setText(retailerObj.getMobileNo());
        setupTransitions();
        setupToolbar();
        setupNavigationDrawer();
        updateAttendanceStatus();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The fragment goes into the container returned by getContainerId.
        pushFragment(SupervisorFragment.newInstance());
    }

    /**
     * Reads AttendanceStatus (default -1) and prefixes the label with a space. Statuses 2–5 hide
     * the timeout row in the normal text colour, and 0 hides it in red. Status 1 is green and
     * shows the stored WorkStatus text, or " Working" when none is stored; the timeout row is
     * visible unless workStatusCode is 4. Any other value, including -1, changes only the colour
     * and leaves the row's visibility as it was.
     */
    public void updateAttendanceStatus() {
        int currentStatus = Hawk.get("AttendanceStatus", -1);
        tvCurrentStatus.setText(String.format(" %s", Utility.getAttendanceStatus(currentStatus)));

        switch (currentStatus) {
            case 2:
            case 3:
            case 4:
            case 5:
                rlTimeout.setVisibility(View.GONE);
                tvCurrentStatus.setTextColor(getCompatColor(R.color.alrelioGeneralText));
                break;
            case 0:
                tvCurrentStatus.setTextColor(getCompatColor(R.color.godrejRed));
                rlTimeout.setVisibility(View.GONE);
                break;
            case 1:
                // For example, with a stored WorkStatus whose id is 4, the label shows its
                // getWorkStatus text, workStatusCode becomes 4, and the row below is set to GONE.
                WorkStatus workStatus = Hawk.get("workStatus", null);
                if (workStatus != null) {
                    tvCurrentStatus.setText(String.format(" %s", workStatus.getWorkStatus()));
                    workStatusCode = workStatus.getWorkStatusId();
                } else {
                    tvCurrentStatus.setText(" Working");
                }
                rlTimeout.setVisibility(workStatusCode == 4 ? View.GONE : View.VISIBLE);
                tvCurrentStatus.setTextColor(getCompatColor(R.color.godrejGreen));
                break;
            default:
                tvCurrentStatus.setTextColor(getCompatColor(R.color.alrelioGeneralText));
                break;
        }
    }

    /**
     * The toolbar's own title is blanked, and the name goes into tvActivityTitle instead. When the
     * stored name is empty, getBaseUserName is used.
     */
    public void setupToolbar() {
        toolbarSupervisor.setTitle("");
        setSupportActionBar(toolbarSupervisor);
        RetailerObj retailerObj = Hawk.get("salesmanLoginResponse");
        String name = retailerObj.getName();
        // The status bar spacer is shown only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            vStatusBarOffset.setVisibility(View.VISIBLE);
        }
        tvActivityTitle.setText(TextUtils.isEmpty(name) ? getBaseUserName() : name);
    }

    public void setupTransitions() {
        // Window transitions exist only from Lollipop on: Fade for exit and Slide for enter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transExit, transEnter;
            transExit = new Fade();
            getWindow().setExitTransition(transExit);
            transEnter = new Slide();
            getWindow().setEnterTransition(transEnter);
        }
    }

    /**
     * When the client is connected, updates start only after location permission is granted.
     * Otherwise a new client is built, and its onConnected calls back here. The last location is
     * read only once connected with the permission granted.
     */
    protected void startLocationTracking() {
        if (locationTrackingClient != null && locationTrackingClient.isConnected()) {
            PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(), () -> {
                requestLocationUpdates();
            });
        } else {
            buildGoogleApiClient();
        }

        if (locationTrackingClient != null && locationTrackingClient.isConnected() && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
            locationApi.getLastLocation(locationTrackingClient);

            // Fills lastLocation only when no fix exists yet, so a fix already delivered to
            // onLocationChanged is not replaced by a cached one.
            if (lastLocation == null) {
                lastLocation = locationApi.getLastLocation(locationTrackingClient);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are removed and the client disconnected only when it is connected at destroy
        // time.
        if (locationTrackingClient != null && locationTrackingClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(locationTrackingClient, this);
            locationTrackingClient.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 445 triggers a menu refresh; every other result goes only to the
        // superclass.
        if (requestCode == 445) {
            ActivityCompat.invalidateOptionsMenu(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The reset is posted on a Handler tied to this thread. For example, a second press 1.5 s
        // after the first exits, while one at 2.5 s shows the toast again.
        new Handler().postDelayed(this::resetBackPressed, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set first, then the framework action bar is hidden
        // (setupToolbar installs the toolbar later), then GPS is checked, the location client is
        // built, and user info is populated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_home);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        isGpsEnabled();
        buildGoogleApiClient();
        populateUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view every time the activity resumes, not only when it is created.
        AnalyticsManager.getInstance(this).trackScreenView("Supervisor Home Screen", "");
    }

    @Override
    protected int getContainerId() {
        // pushFragment places fragments into this container.
        return R.id.flHomeContainer;
    }

}
