/*
 * Lets a user mark today's attendance, or fill in past days the server reports as unmarked, and
 * attaches a device location to each submission. For base user 7 it can first ask for the store's
 * position to be confirmed on a map. onCreate reads the launch source and the cached work-status
 * history. It then either trims today's option buttons (source "Home") or runs the store check and
 * loads the unmarked-day list. Every button and list-row action passes a Yes/No confirmation
 * before markAttendance or submitUnmarkedAttendance posts to the server. Location comes from a
 * Play services client that is built on demand and feeds currentLocation through
 * onLocationChanged, which re-runs the store check until the map has been shown.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AttendanceHistoryWorkStatus;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.LastDayTimeoutDetail;
import alrelio.retailer.godrej.model.godrej.UnmarkedAttendanceResponse;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.supervisor.SupervisorHomeActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayActivity;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Acts as its own Play services connection callback, failure listener and location listener, so
 * onConnected, onConnectionFailed and onLocationChanged all run against this instance's
 * googleApiClient field.
 */
public class MarkAttendanceActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.llUnmarkedAttendance)
    LinearLayout llUnmarkedAttendance;
    @BindView(R.id.tvUnmarkedAttTitle)
    TextView tvUnmarkedAttTitle;
    @BindView(R.id.llNotWorking)
    LinearLayout llNotWorking;
    @BindView(R.id.btnTimeIn)
    Button btnTimeIn;
    @BindView(R.id.btnHalfDay)
    Button btnHalfDay;
    @BindView(R.id.btnFullDay)
    Button btnFullDay;
    @BindView(R.id.btnStoreClose)
    Button btnStoreClose;
    @BindView(R.id.llMeeting)
    LinearLayout llMeeting;
    @BindView(R.id.rvPastAttendance)
    RecyclerView rvPastAttendance;
    @BindView(R.id.llTimelineContainer)
    LinearLayout llTimelineContainer;
    /**
     * Attendance code of today's chosen option, as set by the button handlers: 1 working (time in,
     * half or full day meeting), 2 weekly off, 3 public holiday, 4 store closed, 5 leave. It
     * starts at -3 before any choice.
     */
    private int attendanceStatus = -3;
    /**
     * lastKnownLocation is only the cached reading taken in onConnected. currentLocation is
     * replaced by every update and is the first choice whenever a request needs Lat/Lng.
     */
    private Location lastKnownLocation, currentLocation;
    /**
     * Value of the "From" extra. "Home" selects the today-options layout, and any other value runs
     * the store check and loads unmarked days. "Salesman" may also hand off to ReviewActivity.
     */
    private String source = "";
    private ArrayList<UnmarkedAttendanceResponse> unmarkedAttendanceList = new ArrayList<>();
    private UnmarkedAttendanceAdapter attendanceAdapter;
    /**
     * Rows sent by submitUnmarkedAttendance. confirmMarkAttendance clears it and adds exactly one
     * row, and the request reads its date and status from index 0.
     */
    private ArrayList<UnmarkedAttendanceResponse> selectedAttendance = new ArrayList<>();
    /**
     * Work status ids collected from the cached history by populateTimeline. The option-setup
     * methods read them to hide an option whose id is already present.
     */
    private ArrayList<Integer> workStatusIds = new ArrayList<>();
    private ArrayList<AttendanceHistoryWorkStatus> workStatusHistory = new ArrayList<>();
    /**
     * Work type sent as WorkStatusID when the attendance code is 1: 1 time in, 5 full day meeting,
     * 6 half day meeting. The non-working options pass 0.
     */
    private int pendingWorkStatus = -1;
    /**
     * Set when the store map is drawn and cleared when the location is rejected. While true, new
     * location updates no longer re-run the store location check.
     */
    private boolean mapShown = false;
    /**
     * Analytics screen name reported by onResume. initAttendanceViews changes it to "from home"
     * before the first onResume.
     */
    private String screenName = "Attendance";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set. With GPS off it starts the settings check, which may ask
        // the user to enable location, and the answer arrives as request 399. Otherwise it starts
        // continuous location tracking.
        checkGpsEnabled();
        setContentView(R.layout.activity_mark_attendance);
        tvToolBarTitle.setText("Mark Attendance");
        // Default detail whose isLastDayTimeout value decides the Salesman hand-off when no
        // "todayAttendance" extra is passed.
        LastDayTimeoutDetail detail = new LastDayTimeoutDetail();
        if (getIntent() != null) {
            if (getIntent().hasExtra("From"))
                source = getIntent().getStringExtra("From");
            // This replaces the default detail object with whatever the intent carries under
            // "todayAttendance"; without that extra the default stays.
            if (getIntent().hasExtra("todayAttendance"))
                detail = getIntent().getParcelableExtra("todayAttendance");
        }
        // History cached by the last successful markAttendance, or an empty list when nothing is
        // stored.
        workStatusHistory = Hawk.get("workStatusHistory",new ArrayList());
        // Must run after source and history are read, because both decide which views and requests
        // this screen uses.
        initAttendanceViews();

        // Salesman launches by users other than base id 6 whose last day did not time out are sent
        // to ReviewActivity with the same extras, and this screen closes. initAttendanceViews has
        // already started the store check and the unmarked-day request by this point.
        if (source.equalsIgnoreCase("Salesman") && getBaseUserId() != 6 && !detail.isLastDayTimeout()) {
            Intent intent = new Intent(activityContext, ReviewActivity.class);
            intent.putExtra("From", "Salesman");
            intent.putExtra("todayAttendance", detail);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Play services connection that the location helpers opened, but only when it
        // is actually connected.
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen each time it returns to the foreground, under the name chosen in
        // initAttendanceViews.
        AnalyticsManager.getInstance(this).trackScreenView("mark attendance", screenName);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Both reads return the same cached location. When one exists it is handled like a fresh
        // update; otherwise continuous updates are requested so that onLocationChanged fires
        // later.
        lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        currentLocation = location;
        if (lastKnownLocation != null && location != null) {
            onLocationChanged(lastKnownLocation);
        } else {
            Logger.v("Location on connected is NULL");
            startLocationTracking();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 399 is the request code handleLocationSettings uses for the system prompt to turn
        // location on.
        if (requestCode == 399) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Utility.getInstance().showProgress(activityContext, "Locating position");
                    // The client already exists here, so this either requests updates on the
                    // connected client or reconnects it. The progress is dismissed after 10000 ms
                    // even if no location arrives, or earlier by onLocationChanged.
                    setupLocationServices();
                    new Handler().postDelayed(() -> Utility.getInstance().dismissProgress(), 10000L);
                    break;
                case Activity.RESULT_CANCELED:
                    // Declining to turn location on closes the screen.
                    Utility.getInstance().dismissProgress();
                    finish();
                    break;
            }
        }
    }

    /**
     * Each button maps to an attendance code and work type: leave 5/0, full day meeting 1/5, half
     * day meeting 1/6, public holiday 3/0, store closed 4/0, time in 1/1, weekly off 2/0.
     */
    @OnClick(R.id.btnLeave)
    public void markAbsent() {
        onAttendanceOptionSelected(5, "Mark Leave", 0);
    }

    @OnClick(R.id.btnFullDay)
    public void markFullDay() {
        onAttendanceOptionSelected(1, "Full Day Meeting/Training", 5);
    }

    @OnClick(R.id.btnHalfDay)
    public void markHalfDay() {
        onAttendanceOptionSelected(1, "Half Day Meeting/Training", 6);
    }

    @OnClick(R.id.btnPublicHoliday)
    public void markPublicHoliday() {
        onAttendanceOptionSelected(3, "Public Holiday", 0);
    }

    @OnClick(R.id.btnStoreClose)
    public void markShopClosed() {
        onAttendanceOptionSelected(4, "Store Closed", 0);
    }

    @OnClick(R.id.btnTimeIn)
    public void markTimeIn() {
        onAttendanceOptionSelected(1, "Time in", 1);
    }

    @OnClick(R.id.btnWeekOff)
    public void markWeekOff() {
        onAttendanceOptionSelected(2, "Weekly Off", 0);
    }

    /**
     * Row actions from the unmarked-day list write the status onto the adapter's item at that
     * position and confirm it as a past date. The holiday, store-closed and weekly-off variants
     * below follow the same steps with codes 3, 4 and 2.
     */
    private void markLeave(int pos) {
        UnmarkedAttendanceResponse response = attendanceAdapter.getItem(pos);
        response.setAttendanceStatus(5);
        confirmMarkAttendance(response, "leave", false);
    }

    private void markPublicHolidayAt(int pos) {
        UnmarkedAttendanceResponse response = attendanceAdapter.getItem(pos);
        response.setAttendanceStatus(3);
        confirmMarkAttendance(response, "public holiday", false);
    }

    private void markStoreClosed(int pos) {
        UnmarkedAttendanceResponse response = attendanceAdapter.getItem(pos);
        response.setAttendanceStatus(4);
        confirmMarkAttendance(response, "Store Closed", false);
    }

    private void markWeeklyOff(int pos) {
        UnmarkedAttendanceResponse response = attendanceAdapter.getItem(pos);
        response.setAttendanceStatus(2);
        confirmMarkAttendance(response, "weekly off", false);
    }

    /**
     * Only base user 7 with a stored false flag is asked to verify, and the default of true means
     * a user with no stored flag is never prompted. Without a current location it starts tracking,
     * and the next onLocationChanged calls back here. With a location it asks for permission and
     * then opens the map dialog, at most while mapShown is false.
     */
    private void checkStoreLocationVerified() {
        boolean storeLocationVerified = Hawk.get("storeLocationVerified", true);
        Logger.d("IS_LOCATION_VERIFIED " + storeLocationVerified);
        if (getBaseUserId() == 7 && !storeLocationVerified ) {
            if (currentLocation == null) {
                startLocationTracking();
            } else {
                if (!mapShown) {
                    PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(),
                            () -> showStoreVerificationDialog());
                }
            }
        }
    }

    /**
     * Reports the failure, then either lets Play services resolve it under request code 9000 or
     * shows the platform error dialog for a missing, outdated or disabled service.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        super.onConnectionFailed(result);
        Toast.makeText(activityContext, "Failed to get location", Toast.LENGTH_SHORT).show();
        Utility.getInstance().dismissProgress();
        Activity currentActivity = (Activity) activityContext;
        if (result.hasResolution() && currentActivity != null) {
            try {
                result.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (result.getErrorCode() == ConnectionResult.SERVICE_MISSING || result.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || result.getErrorCode() == ConnectionResult.SERVICE_DISABLED) {
            GoogleApiAvailability.getInstance().getErrorDialog(currentActivity, result.getErrorCode(), 0).show();
        }
        // A new connect attempt is made after every failure, including ones that opened a
        // resolution or error dialog.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        if (location != null) {
            Utility.getInstance().dismissProgress();
        }
        // Once the map has been shown, later updates only refresh currentLocation.
        if (location != null && !mapShown)
            checkStoreLocationVerified();
    }

    /**
     * Asks the server for past days without attendance and shows them. A failed response or an
     * empty list hides the panel and dismisses the progress itself; a non-empty list leaves
     * dismissal to showUnmarkedAttendance. It also refreshes the list after a row is submitted.
     */
    private void loadUnmarkedAttendance() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
        } else {
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> params = new HashMap<>();
            params.put("RetailUserID", getRetailUserId());
            params.put("IsTodayAttendance", false); //isTodayAttendance = false
            Call<AlrelioResponse<ArrayList<UnmarkedAttendanceResponse>>> call = RestClient.instance.getApiService().getUnmarkedAttendance(
                    Utility.getInstance().getAccessToken(), params);
            call.enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<UnmarkedAttendanceResponse>>>() {
                @Override
                protected void onSuccess(@NonNull AlrelioResponse<ArrayList<UnmarkedAttendanceResponse>> response) {
                    if (!response.isSuccess()) {
                        Utility.getInstance().dismissProgress();
                        llUnmarkedAttendance.setVisibility(View.GONE);
                        Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (ObjectUtil.isEmptyArrayList(response.getData())) {
                            Utility.getInstance().dismissProgress();
                            unmarkedAttendanceList = new ArrayList<>();
                            llUnmarkedAttendance.setVisibility(View.GONE);
                        } else {
                            // The field and the adapter built from it refer to the same list
                            // object.
                            unmarkedAttendanceList = response.getData();
                            showUnmarkedAttendance(unmarkedAttendanceList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the confirmed map centre as the store position. On a successful response the verified
     * flag and the coordinates, stored as strings, are cached, so checkStoreLocationVerified stops
     * prompting. A failed response is only recorded in analytics and leaves the flag unchanged.
     */
    void verifyStoreLocation(Location location) {
        HashMap<String, Object> params = new HashMap<>();
        if (location != null) {
            params.put("Lat", location.getLatitude());
            params.put("Lng", location.getLongitude());
            Utility.getInstance().showDefaultProgress(activityContext);
            params.put("RetailUserID", Utility.getInstance().getRetailUserId());
            Call<AlrelioResponse> call = RestClient.instance.getApiService().verifyStoreLocation(
                    Utility.getInstance().getAccessToken(), params);
            HashMap<String, Object> analyticsParams = new HashMap<>();
            analyticsParams.put("Lat", location.getLatitude());
            analyticsParams.put("Lng", location.getLongitude());
            call.enqueue(new RetrofitCallback<AlrelioResponse>() {
                @Override
                protected void onSuccess(@NonNull AlrelioResponse response) {
                    Utility.getInstance().dismissProgress();
                    analyticsParams.put("Success", response.isSuccess());
                    AnalyticsManager.getInstance(MarkAttendanceActivity.this).trackEvent("Store Location Verification", analyticsParams);
                    if (response.isSuccess()) {
                        Hawk.put("storeLocationVerified", true);
                        Hawk.put("storeLat", String.valueOf(location.getLatitude()));
                        Hawk.put("storeLng", String.valueOf(location.getLongitude()));
                        Toast.makeText(activityContext, "Store Location Successfully Verified", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    analyticsParams.put("Success", false);
                    AnalyticsManager.getInstance(MarkAttendanceActivity.this).trackEvent("Store Location Verification", analyticsParams);
                }
            });
        } else {
            // With no location nothing is sent to the server.
            Toast.makeText(activityContext, "Please enable gps permission", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refuses any choice made between midnight and 6 AM. Otherwise it keeps the code and work type
     * in fields for markAttendance and asks for confirmation. The new response object only fills
     * the dialog's parameter; with isTodayAttendance true its date is never read.
     */
    public void onAttendanceOptionSelected(int attendanceStatus, String attendanceText, int workTypeStatus) {
        if (!isAllowedAttendanceTime()) {
            Toast.makeText(this, "You can't mark attendance between 12 AM to 6 AM", Toast.LENGTH_SHORT).show();
            return;
        }
        this.attendanceStatus = attendanceStatus;
        this.pendingWorkStatus = workTypeStatus;
        UnmarkedAttendanceResponse response = new UnmarkedAttendanceResponse();
        confirmMarkAttendance(response, attendanceText, true);
    }

    /**
     * Posts today's attendance with store, user, status and a location, then caches the returned
     * work-status history and navigates. The location comes from currentLocation first, then
     * Utility's best location; with neither, nothing is sent.
     */
    private void markAttendance(int workTypeStatus) {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("PartnerRetailLocationID", getPartnerRetailLocationId());
            params.put("RetailUserID", getRetailUserId());
            // Only working attendance (code 1) carries a work type. Leave, holidays, week off and
            // store closed are sent without one.
            if (attendanceStatus == 1)
                params.put("WorkStatusID", workTypeStatus);
            Location bestLocation = Utility.getInstance().getBestLocation(activityContext);
            if (currentLocation != null) {
                //Get Current Location
                params.put("Lat", currentLocation.getLatitude());
                params.put("Lng", currentLocation.getLongitude());
            } else if (bestLocation != null) {
                params.put("Lat", bestLocation.getLatitude());
                params.put("Lng", bestLocation.getLongitude());
            } else {
                // checkGpsEnabled has side effects here. With GPS on it also starts tracking, so
                // the user is told to retry. With GPS off it starts the settings prompt and
                // returns false, which falls through to the permission message.
                if (checkGpsEnabled() && currentLocation == null) {
                    startLocationTracking();
                    Toast.makeText(activityContext, "Unable to get location,try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activityContext, "Please enable gps permission", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("AttendanceStatus", attendanceStatus);
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> analyticsParams = new HashMap<>();
            // Analytics record the work type even for non-working options, where it is 0, plus the
            // readable status name from Utility.
            analyticsParams.put("WorkStatusID", workTypeStatus);
            if (currentLocation != null) {
                analyticsParams.put("Lat", currentLocation.getLatitude());
                analyticsParams.put("Lng", currentLocation.getLongitude());
            } else if (bestLocation != null) {
                analyticsParams.put("Lat", bestLocation.getLatitude());
                analyticsParams.put("Lng", bestLocation.getLongitude());
            }
            analyticsParams.put("AttendanceStatus", Utility.getAttendanceStatus(attendanceStatus));

            Call<AlrelioResponse<ArrayList<AttendanceHistoryWorkStatus>>> call = RestClient.instance.getApiService().markAndGetAttendance(Utility.getInstance().getAccessToken(), params);
            call.enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<AttendanceHistoryWorkStatus>>>() {
                @Override
                protected void onSuccess(@NonNull AlrelioResponse<ArrayList<AttendanceHistoryWorkStatus>> response) {
                    analyticsParams.put("Success", response.isSuccess());
                    AnalyticsManager.getInstance(MarkAttendanceActivity.this).trackEvent("Mark Attendance", analyticsParams);
                    if (!response.isSuccess()) {
                        Utility.getInstance().dismissProgress();
                        showIndefiniteSnackbar(response.getMsg());
                    } else {
                        // workStatusHistory cached here is what onCreate reads to build the
                        // timeline the next time this screen opens from Home.
                        Hawk.put("isPresent", true);
                        Hawk.put("AttendanceStatus",attendanceStatus);
                        ArrayList<AttendanceHistoryWorkStatus> list = response.getData();
                        Hawk.put("workStatusHistory",list);
                        if (attendanceStatus != -1)
                            Utility.markPresence(activityContext);
                        Utility.getInstance().dismissProgress();
                        // If the first history entry asks for a display and isDisplayUpdated is
                        // not yet set, the user goes to ShopDisplayActivity. The exception is base
                        // user 7 with a work type other than time in (1), who goes to the retailer
                        // home instead. In every other case the usual role-based navigation runs.
                        if (!ObjectUtil.isEmptyArrayList(list)&&list.get(0).isShowDisplay()) {
                            if (Hawk.get("isDisplayUpdated",false))
                                navigateAfterAttendance(response);
                            else {
                                Toast.makeText(activityContext, attendanceStatus == 4 ? "you marked store closed"
                                        : response.getMsg(), Toast.LENGTH_LONG).show();
                                if (workTypeStatus!=1&&getBaseUserId()==7) {
                                    Intent intent = new Intent(activityContext, RetailerHomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    startActivity(ShopDisplayActivity.createFromIntent(activityContext, getPartnerRetailLocationId(), "showDisplay"));
                                    finish();
                                }
                            }
                        } else
                            navigateAfterAttendance(response);
                    }
                }

                @Override
                public void onFailure(Call<AlrelioResponse<ArrayList<AttendanceHistoryWorkStatus>>> call, Throwable t) {
                    super.onFailure(call, t);
                    analyticsParams.put("Success", false);
                    AnalyticsManager.getInstance(MarkAttendanceActivity.this).trackEvent("Mark Attendance", analyticsParams);

                }
            });
        }
    }

    /**
     * Base users 6, 8 and 9 go to the supervisor home and user 7 goes to the retailer home, each
     * with clear-top flags and this screen finished. Any other id stays here with only the toast.
     * Store closed (code 4) shows a fixed message; every other status shows the server's message.
     */
    private void navigateAfterAttendance(AlrelioResponse<ArrayList<AttendanceHistoryWorkStatus>> response) {
        Toast.makeText(activityContext, attendanceStatus == 4 ? "you marked store closed"
                : response.getMsg(), Toast.LENGTH_LONG).show();
        if (getBaseUserId() == 6 || getBaseUserId() == 9 || getBaseUserId() == 8) {
            Intent intent = new Intent(activityContext, SupervisorHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (getBaseUserId() == 7) {
            Intent intent = new Intent(activityContext, RetailerHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    //Show all unmarked attendance list
    private void showUnmarkedAttendance(ArrayList<UnmarkedAttendanceResponse> attList) {
        // Rebuilds the adapter on every load, so a row disappears once the server stops returning
        // it. Row listeners are attached after the adapter is set, and each passes the row
        // position to a mark method.
        llUnmarkedAttendance.setVisibility(View.VISIBLE);
        attendanceAdapter = new UnmarkedAttendanceAdapter(attList);
        rvPastAttendance.setLayoutManager(new LinearLayoutManager(activityContext));
        rvPastAttendance.setAdapter(attendanceAdapter);
        attendanceAdapter.notifyDataSetChanged();
        Utility.getInstance().dismissProgress();
        // Past-day submissions also send a location, so tracking starts when onConnected found no
        // cached reading.
        if (lastKnownLocation == null)
            startLocationTracking();
        attendanceAdapter.setOnAbsentClickListener(position -> markLeave(position));
        attendanceAdapter.setOnHolidayClickListener(position -> markPublicHolidayAt(position));
        attendanceAdapter.setOnWeekOffClickListener(position -> markWeeklyOff(position));
        attendanceAdapter.setOnStoreCloseListener(position -> markStoreClosed(position));
    }

    /**
     * Adds one row per cached history entry, showing the status name ("Not Provided" when empty)
     * and the formatted time in, which is hidden when absent. It appends each id to workStatusIds
     * without resetting it, so it must run before the option-setup methods that test those ids.
     */
    private void populateTimeline() {
        for (AttendanceHistoryWorkStatus attendance : workStatusHistory) {
            workStatusIds.add(attendance.getWorkStatusID());
            View view = getLayoutInflater().inflate(R.layout.partial_timeline_view, llTimelineContainer, false);
            TextView tvStatusName = view.findViewById(R.id.tvStatusName);
            TextView tvTimeIn = view.findViewById(R.id.tvTimeIn);
            tvStatusName.setText(TextUtils.isEmpty(attendance.getWorkStatus()) ? "Not Provided" : attendance.getWorkStatus());
            if (TextUtils.isEmpty(attendance.getTimeIn())) {
                tvTimeIn.setVisibility(View.GONE);
            } else {
                tvTimeIn.setVisibility(View.VISIBLE);
                tvTimeIn.setText(TimeUtils.formatTimeOnly(attendance.getTimeIn()));
            }
            llTimelineContainer.addView(view);
        }
    }

    /**
     * Builds the question, e.g. "Do you want to mark Time in for today?", or for a past row the
     * date formatted by TimeUtils. Yes sends today's choice through markAttendance with
     * pendingWorkStatus, or replaces selectedAttendance with this single row and submits it. No
     * only closes the dialog.
     */
    private void confirmMarkAttendance(UnmarkedAttendanceResponse attendanceResponse, String attendanceText, boolean isTodayAttendance) {
        String message = "Do you want to mark " + attendanceText + " for " + (isTodayAttendance ? "today" :
                TimeUtils.formatDateWithComma(attendanceResponse.getAttendanceDate())) + "?";
        Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
            @Override
            public void onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }

            @Override
            public void onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog();
                if (isTodayAttendance)
                    markAttendance(pendingWorkStatus);
                else {
                    //else part of periodic attendance
                    selectedAttendance.clear();
                    selectedAttendance.add(attendanceResponse);
                    submitUnmarkedAttendance();
                }
            }
        }, getString(R.string.confirmation), message, getString(R.string.yes), getString(R.string.no));
    }

    /**
     * Compares times of day only. Both bounds and the current time are parsed from the HH:mm:ss
     * pattern, so all three fall on the same base date. Both comparisons are strict: 03:15:00
     * returns false, while exactly 00:00:00 or 06:00:00 returns true. A parse failure also returns
     * true, which allows the mark.
     */
    private boolean isAllowedAttendanceTime() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date start = dateFormat.parse("00:00:00");
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(start);
            Date end = dateFormat.parse("06:00:00");
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(end);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            // Formatting the current time and parsing it back drops the calendar date, so it can
            // be compared with the bounds above.
            Date time = dateFormat.parse(simpleDateFormat.format(new Date()));
            Calendar cal3 = Calendar.getInstance();
            cal3.setTime(time);
            Date formattedTime = cal3.getTime();
            if (formattedTime.after(startTime.getTime()) && formattedTime.before(endTime.getTime())) {
                System.out.println(true);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Used when today's work status is 1 (timed in). Only the half day meeting stays on offer, and
     * it and the meeting section are also hidden once status 6 is in the history.
     */
    private void setupHalfDayOptions() {
        btnHalfDay.setVisibility(workStatusIds.contains(6) ? View.GONE : View.VISIBLE);
        llMeeting.setVisibility(workStatusIds.contains(6) ? View.GONE : View.VISIBLE);
        btnFullDay.setVisibility(View.GONE);
        btnTimeIn.setVisibility(View.GONE);
        llNotWorking.setVisibility(View.GONE);
        tvUnmarkedAttTitle.setVisibility(View.GONE);
    }

    /**
     * Used for work status 5 (full day meeting). Hides time in, the meeting section, the
     * not-working options and the unmarked title.
     */
    private void showFullDayOptionsOnly() {
        btnTimeIn.setVisibility(View.GONE);
        llMeeting.setVisibility(View.GONE);
        llNotWorking.setVisibility(View.GONE);
        tvUnmarkedAttTitle.setVisibility(View.GONE);
    }

    /**
     * Used for work status 6 (half day meeting). Offers time in unless status 1 is already in the
     * history, and hides the rest.
     */
    private void showTimeInOptionOnly() {
        btnTimeIn.setVisibility(workStatusIds.contains(1) ? View.GONE : View.VISIBLE);
        llMeeting.setVisibility(View.GONE);
        llNotWorking.setVisibility(View.GONE);
        tvUnmarkedAttTitle.setVisibility(View.GONE);
    }

    /**
     * Posts the selected past rows, with the first row's date as StartDate and its status as
     * AttendanceStatus. A location is added when available, but unlike in markAttendance its
     * absence does not block the request. On success the list is reloaded, and that load dismisses
     * the progress shown here.
     */
    private void submitUnmarkedAttendance() {
        if (!isNetworkAvailable()) {
            Utility.getInstance().dismissProgress();
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
        } else {
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> params = new HashMap<>();
            params.put("RetailUserID", getRetailUserId());
            params.put("Attendance", selectedAttendance);
            // Index 0 exists because confirmMarkAttendance adds a row before each call to this
            // method.
            params.put("StartDate", selectedAttendance.get(0).getAttendanceDate());
            params.put("AttendanceStatus", selectedAttendance.get(0).getAttendanceStatus());
            Location bestLocation = Utility.getInstance().getBestLocation(activityContext);
            if (currentLocation != null) {
                params.put("Lat", currentLocation.getLatitude());
                params.put("Lng", currentLocation.getLongitude());
            } else if (bestLocation != null) {
                params.put("Lat", bestLocation.getLatitude());
                params.put("Lng", bestLocation.getLongitude());
            }
            HashMap<String, Object> analyticsParams = new HashMap<>();
            analyticsParams.put("AttendanceStatus", Utility.getAttendanceStatus(selectedAttendance.get(0).getAttendanceStatus()));
            analyticsParams.put("Attendance Date", selectedAttendance.get(0).getAttendanceDate());
            Call<AlrelioResponse> call = RestClient.instance.getApiService().godrejupdateAttendance(Utility.getInstance().getAccessToken(), params);
            call.enqueue(new RetrofitCallback<AlrelioResponse>() {
                @Override
                protected void onSuccess(@NonNull AlrelioResponse response) {
                    analyticsParams.put("Success", response.isSuccess());
                    AnalyticsManager.getInstance(MarkAttendanceActivity.this).trackEvent("Unmarked Attendance", analyticsParams);
                    if (!response.isSuccess()) {
                        Utility.getInstance().dismissProgress();
                        Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activityContext, "Successful", Toast.LENGTH_SHORT).show();
                        loadUnmarkedAttendance();
                    }
                }

                @Override
                public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    analyticsParams.put("Success", false);
                    AnalyticsManager.getInstance(MarkAttendanceActivity.this).trackEvent("Unmarked Attendance", analyticsParams);
                }
            });
        }
    }

    /**
     * Base user 6 never sees store closed, and from Home not the meeting section either. From
     * Home, the timeline and today's options follow the cached history and getWorkStatusId: values
     * 1, 5 and 6 each trim the options, and any other value keeps the full layout. From any other
     * source the store check and the unmarked-day list run instead.
     */
    private void initAttendanceViews() {
        if (getBaseUserId() == 6) {
            btnStoreClose.setVisibility(View.GONE);
        }
        if (source.equalsIgnoreCase("Home")) {
            screenName = "from home";
            if (ObjectUtil.isEmptyArrayList(workStatusHistory)) {
                llTimelineContainer.setVisibility(View.GONE);
            } else {
                llTimelineContainer.setVisibility(View.VISIBLE);
                // Fills workStatusIds, which the option setups just below read.
                populateTimeline();
            }
            if (getWorkStatusId() == 1)
                setupHalfDayOptions();
            else if (getWorkStatusId() == 5) {
                showFullDayOptionsOnly();
            } else if (getWorkStatusId() == 6) {
                showTimeInOptionOnly();
            }
            if (getBaseUserId() == 6)
                llMeeting.setVisibility(View.GONE);
        } else {
            checkStoreLocationVerified();
            loadUnmarkedAttendance();
        }
    }

    /**
     * Opens the map on the activity's own currentLocation object, so panning the map also moves
     * that object.
     */
    private void showStoreVerificationDialog() {
        showStoreLocationDialog(currentLocation);
    }

    /**
     * Only RESOLUTION_REQUIRED is acted on: the system dialog to turn location on is shown, and
     * its answer comes back to onActivityResult as request 399. Other statuses change nothing.
     */
    private void handleLocationSettings(@NonNull LocationSettingsResult result) {
        Status status = result.getStatus();
        // ask the user to turn location on
        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                Utility.getInstance().showProgress(activityContext, "Locating, Please wait");
                status.startResolutionForResult((Activity) activityContext, 399);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the locationRequest field, which the callers assign before asking for permission.
     */
    private void requestLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * Centres the map on the given location at zoom 19 and adds a marker there. From then on the
     * camera target is copied into that same Location, so the point the user confirms is wherever
     * the map is centred. The one-element array holds the marker position because it is written
     * from inside the map callback. Setting mapShown stops onLocationChanged from opening the
     * dialog again.
     */
    private void setupStoreMap(LatLng[] latLng, Location location, RelativeLayout relativeLayout, GoogleMap mMap) {
        mapShown = true;
        latLng[0] = new LatLng(location.getLatitude(), location.getLongitude());
        Logger.v("Lat and Long : " + latLng[0].toString());
        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(19.0F);
        MarkerOptions options = new MarkerOptions();
        options.position(latLng[0]);
        options.title("Current Position");
        options.icon(BitmapDescriptorFactory.defaultMarker(30.0F));
        // Alpha 0 makes the marker invisible, leaving the map centre as the only indicator.
        options.alpha(0.0f);
        mMap.addMarker(options);
        mMap.moveCamera(update);
        mMap.animateCamera(zoom);
        mMap.setMyLocationEnabled(false);
        // keep the chosen location in sync with the map centre
        mMap.setOnCameraChangeListener(position -> {
            location.setLatitude(position.target.latitude);
            location.setLongitude(position.target.longitude);
        });
        // The rlNavigate area moves the camera to the latest location, and through the listener
        // above this also moves the location being confirmed.
        relativeLayout.setOnClickListener(view -> onCurrentLocationClicked(mMap, view));
    }

    /**
     * Shows a full-screen, non-cancelable map dialog, using the fullscreen device theme above API
     * 18. setupLocationServices keeps updates coming while it is open. The MapView's onCreate and
     * onResume are called by hand because a dialog does not forward lifecycle events. Yes asks for
     * a second confirmation before verifying, and No ends the screen.
     */
    private void showStoreLocationDialog(Location location) {
        Utility.getInstance().dismissConfirmationDialog();
        LatLng[] latLng = new LatLng[1];
        final Dialog dialog = new Dialog(activityContext, Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ? android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen
                : android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_map_fragment);
        dialog.setCancelable(false);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.rlNavigate);
        MapView mapView = dialog.findViewById(R.id.mapView);
        setupLocationServices();
        try {
            mapView.onCreate(dialog.onSaveInstanceState());
            MapsInitializer.initialize(activityContext);
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Device error", Toast.LENGTH_SHORT).show();
        }
        mapView.getMapAsync(mMap -> setupStoreMap(latLng, location, relativeLayout, mMap));
        // The map dialog and its instruction notice are shown only while the activity is not
        // finishing.
        if (!isFinishing()) {
            dialog.show();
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
        }
        btnYes.setOnClickListener(view -> confirmStoreLocation(location, dialog, view));
        btnNo.setOnClickListener(view -> onStoreLocationRejected(dialog, view));
    }

    /**
     * Only an explicit Yes sends the location and closes the map dialog. No leaves the map open so
     * the user can adjust it.
     */
    private void confirmStoreLocation(Location location, Dialog dialog, View view) {
        Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
            @Override
            public void onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }

            @Override
            public void onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog();
                verifyStoreLocation(location);
                dialog.dismiss();
            }
        }, "Confirm Store Location", "Please confirm, Is this your store location?", "Yes", "No");
    }

    /**
     * The first call builds and connects the client and runs a settings check for a high-accuracy
     * request (8 s interval, 5 s fastest) with the prompt always shown. Later calls request
     * updates through the permission helper when connected. Otherwise they reconnect, leaving
     * onConnected to pick up a location.
     */
    private void setupLocationServices() {
        if (googleApiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addApi(LocationServices.API);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(connectionResult -> Logger.v("Location error " + connectionResult.getErrorCode()));
            googleApiClient = builder.build();
            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(8000L);
            locationRequest.setFastestInterval(5000L);
            LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
            settingsBuilder.addLocationRequest(locationRequest);
            settingsBuilder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsBuilder.build());
            result.setResultCallback(settingsResult -> handleLocationSettings(settingsResult));
        } else {
            if (googleApiClient.isConnected()) {
                LocationRequest locationRequest = LocationRequest.create();
                this.locationRequest = locationRequest;
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(8000L);
                locationRequest.setFastestInterval(5000L);
                PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(),
                        () -> requestLocationUpdates());
            } else {
                googleApiClient.connect();
            }
        }
    }

    /**
     * Clears mapShown and closes both the map dialog and this screen.
     */
    private void onStoreLocationRejected(Dialog dialog, View view) {
        mapShown = false;
        showCustomToast(activityContext, "Store Location Verification Failed", Toast.LENGTH_SHORT, 3000);
        dialog.dismiss();
        finish();
    }

    /**
     * Jumps to the latest fused location at zoom 18, then animates to 19. With no location the map
     * stays where it is.
     */
    private void moveCameraToCurrentLocation(GoogleMap mMap) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18.0F);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(19.0F);
            mMap.moveCamera(update);
            mMap.animateCamera(zoom);
        }
    }

    /**
     * The camera moves only after the permission helper grants location access.
     */
    private void onCurrentLocationClicked(GoogleMap mMap, View view) {
        PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(),
                () -> moveCameraToCurrentLocation(mMap));
    }

    /**
     * When not yet connected it reconnects instead. onConnected then handles the cached location
     * or calls startLocationTracking again.
     */
    private void requestLocationUpdatesIfConnected() {
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } else {
            googleApiClient.connect();
        }
    }

    /**
     * Builds and connects the client on first use. It then replaces the locationRequest field with
     * a high-accuracy request (every 8 s, at most every 5 s) and subscribes this activity once
     * location permission is granted. Each call re-subscribes with a new request object.
     */
    protected void startLocationTracking() {
        if (googleApiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addApi(LocationServices.API);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(connectionResult -> Logger.v("Location error " + connectionResult.getErrorCode()));
            googleApiClient = builder.build();
            googleApiClient.connect();
        }
        LocationRequest locationRequest = LocationRequest.create();
        this.locationRequest = locationRequest;
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(8000L);
        locationRequest.setFastestInterval(5000L);
        PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(),
                () -> requestLocationUpdatesIfConnected());
    }

    /**
     * Returns false when the GPS provider is off, after starting the settings prompt. Otherwise it
     * starts tracking, closes any open progress and returns true. A null LocationManager is
     * treated as enabled.
     */
    public Boolean checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            setupLocationServices();
            return false;
        }
        startLocationTracking();
        Utility.getInstance().dismissProgress();
        return true;
    }
}
