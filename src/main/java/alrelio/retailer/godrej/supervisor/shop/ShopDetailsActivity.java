/*
 * Shows one shop's details to a supervisor and lets them check in or out of it. onCreate reads the
 * Shop parcel from the intent, draws the header and requests monthly figures, which
 * renderSalesOverview turns into sales numbers, attendance counts and two weighted bars. Between
 * onStart and onStop a LocationProvider pushes fixes into the location field. The check-in and
 * check-out buttons pass a network check and a location-permission request before submitCheckIn or
 * submitCheckOut sends coordinates; a successful reply flips the shop's check-in flag and redraws
 * the header.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.Attendance;
import alrelio.retailer.godrej.model.godrej.HomepageDetails;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.model.godrej.TargetDetails;
import alrelio.retailer.godrej.supervisor.MyTeamDetailsActivity;
import alrelio.retailer.godrej.utils.LocationProvider;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Implements LocationCallback so the provider created in onStart can deliver fixes straight to
 * onLocationReceived.
 */
public class ShopDetailsActivity extends BaseActivity implements LocationProvider.LocationCallback {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.btnCheckIn)
    Button btnCheckIn;
    @BindView(R.id.btnCheckout)
    Button btnCheckout;

    @BindView(R.id.tvCurrentMonth)
    TextView tvCurrentMonth;
    @BindView(R.id.tvCompletedSales)
    TextView tvCompletedSales;
    @BindView(R.id.tvTargetSales)
    TextView tvTargetSales;
    @BindView(R.id.tvDevicesSold)
    TextView tvDevicesSold;
    @BindView(R.id.tvCustomersAdded)
    TextView tvCustomersAdded;
    @BindView(R.id.tvAttendanceTitle)
    TextView tvAttendanceTitle;

    @BindView(R.id.rlShopBusiness)
    RelativeLayout rlShopBusiness;
    @BindView(R.id.rlBtn)
    RelativeLayout rlBtn;
    @BindView(R.id.rlDisplayShare)
    RelativeLayout rlDisplayShare;

    @BindView(R.id.llTodayDetails)
    LinearLayout llTodayDetails;
    @BindView(R.id.llPercentage)
    LinearLayout llPercentage;
    @BindView(R.id.rlAttendanceCounts)
    RelativeLayout rlAttendanceCounts;
    @BindView(R.id.vCompleted)
    View vCompleted;
    @BindView(R.id.vRemaining)
    View vRemaining;
    @BindView(R.id.llPercentText)
    LinearLayout llPercentText;
    @BindView(R.id.vRemainingText)
    View vRemainingText;
    @BindView(R.id.tvCompletedText)
    TextView tvCompletedText;
    @BindView(R.id.tvPresentCount)
    TextView tvPresentCount;
    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;

    /**
     * Read from the launching intent; the header, every request and openShopDisplay read it, and
     * check-in or check-out updates its flag in place so later reads see the new state.
     */
    private Shop shop;
    /**
     * Latest fix pushed by onLocationReceived; it stays null until the provider delivers one, and
     * the submit methods then fall back to Utility's best location.
     */
    private Location location;
    private LocationProvider locationProvider;

    /**
     * Set only from a successful loadLocationTarget reply that carries data; renderSalesOverview
     * reads it.
     */
    private HomepageDetails homepageDetails;

    /**
     * Picks coordinates in a fixed order: the provider's latest fix, then Utility's best location;
     * with neither it toasts and returns before any request is sent. The chosen coordinates go
     * both into params for the server and into eventData for analytics.
     */
    private void submitCheckIn() {
        Location bestLocation = Utility.getInstance().getBestLocation(activityContext);
        HashMap<String, Object> params = new HashMap<>();
        HashMap eventData = new HashMap();
        if (location != null) {
            params.put("Lat", location.getLatitude());
            params.put("Lng", location.getLongitude());
            eventData.put("Lat", location.getLatitude());
            eventData.put("Lng", location.getLongitude());
        } else if (bestLocation != null) {
            params.put("Lat", bestLocation.getLatitude());
            params.put("Lng", bestLocation.getLongitude());
            eventData.put("Lat", bestLocation.getLatitude());
            eventData.put("Lng", bestLocation.getLongitude());
        } else {
            Utility.getInstance().dismissProgress();
            Toast.makeText(activityContext,
                    "Your location can not be identified. Please enable the location permission",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The spinner starts only after a location has been found; onSuccess dismisses it.
        Utility.getInstance().showDefaultProgress(activityContext);
        params.put("RetailUserID", getRetailUserId());
        params.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
        // True marks this as an arrival; submitCheckOut sends false to its own endpoint.
        params.put("IsCheckedIn", true);
        eventData.put("Shop", shop.getPartnerRetailLocationId());
        // The callback captures eventData and adds a Success flag in every outcome, so each
        // attempt tracks exactly one "Shop CheckIn" event whatever the result.
        RestClient.instance.getApiService().checkIn(Utility.getInstance().getAccessToken(), params)
                .enqueue(new RetrofitCallback<AlrelioResponse>() {
                    @Override
                    protected void onSuccess(AlrelioResponse response) {
                        Utility.getInstance().dismissProgress();

                        if (response.isSuccess()) {
                            eventData.put("Success", response.isSuccess());
                            AnalyticsManager.getInstance(ShopDetailsActivity.this).trackEvent("Shop CheckIn", eventData);
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            // Inside this branch isSuccess is true, so the shop becomes checked in
                            // and refreshHeader hides the check-in button and shows check-out.
                            shop.setCheckIn(response.isSuccess());
                            refreshHeader();
                        } else {
                            eventData.put("Success", response.isSuccess());
                            AnalyticsManager.getInstance(ShopDetailsActivity.this).trackEvent("Shop CheckIn", eventData);
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        eventData.put("Success", false);
                        AnalyticsManager.getInstance(ShopDetailsActivity.this).trackEvent("Shop CheckIn", eventData);
                    }
                });
    }

    /**
     * Unlike check-in, the spinner is shown before the location check, so the no-location branch
     * below has to dismiss it before toasting.
     */
    private void submitCheckOut() {
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("RetailUserID", getRetailUserId());
        params.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
        params.put("IsCheckedIn", false);
        final Location bestLocation = Utility.getInstance().getBestLocation(activityContext);
        HashMap eventData = new HashMap();
        if (location != null) {
            params.put("Lat", location.getLatitude());
            params.put("Lng", location.getLongitude());
            eventData.put("Lat", location.getLatitude());
            eventData.put("Lng", location.getLongitude());
        } else if (bestLocation != null) {
            params.put("Lat", bestLocation.getLatitude());
            params.put("Lng", bestLocation.getLongitude());
            eventData.put("Lat", bestLocation.getLatitude());
            eventData.put("Lng", bestLocation.getLongitude());
        } else {
            Utility.getInstance().dismissProgress();
            Toast.makeText(activityContext,
                    "Your location can not be identified. Please enable the location permission",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        eventData.put("Shop", shop.getPartnerRetailLocationId());
        RestClient.instance.getApiService().checkOut(Utility.getInstance().getAccessToken(), params)
                .enqueue(new RetrofitCallback<AlrelioResponse>() {
                    @Override
                    protected void onSuccess(AlrelioResponse response) {
                        Utility.getInstance().dismissProgress();

                        if (response.isSuccess()) {
                            eventData.put("Success", response.isSuccess());
                            AnalyticsManager.getInstance(ShopDetailsActivity.this).trackEvent("Shop CheckOut", eventData);
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            // isSuccess is true here, so the flag becomes false and refreshHeader
                            // brings the check-in button back.
                            shop.setCheckIn(!response.isSuccess());
                            refreshHeader();
                        } else {
                            eventData.put("Success", response.isSuccess());
                            AnalyticsManager.getInstance(ShopDetailsActivity.this).trackEvent("Shop CheckOut", eventData);
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        eventData.put("Success", false);
                        AnalyticsManager.getInstance(ShopDetailsActivity.this).trackEvent("Shop CheckOut", eventData);
                    }
                });
    }

    /**
     * Passes the whole Shop parcel on; unlike openShopDisplay, it needs no attendance or check-in
     * state.
     */
    @OnClick(R.id.rlShopBusiness)
    public void openBusinessOverview() {
        Intent intent = new Intent(activityContext, ShopBusinessOverviewActivity.class);
        intent.putExtra("Shop", shop);
        startActivity(intent);
    }

    @OnClick(R.id.rlRetailerPerformance)
    public void openRetailerPerformance() {
        Intent intent = new Intent(activityContext, ShopRetailerPerformanceActivity.class);
        intent.putExtra("Shop", shop);
        startActivity(intent);
    }

    /**
     * Two conditions are checked in order: the stored AttendanceStatus must be 1, then the shop
     * must be checked in. For example, status 1 without a check-in shows the second toast and
     * opens nothing.
     */
    @OnClick(R.id.rlDisplayShare)
    public void openShopDisplay() {
        // An absent key reads as -1 and fails the check, the same as any status other than 1.
        int attendanceStatus = Hawk.get("AttendanceStatus", -1);
        if (attendanceStatus != 1) {
            Toast.makeText(activityContext, "You are not present", Toast.LENGTH_SHORT).show();
            return;
        } else if (!shop.isCheckIn()) {
            Toast.makeText(activityContext, "You can not update the display as you are not checked into this shop", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(activityContext, ShopDisplayActivity.class);
        intent.putExtra("Shop", shop);
        startActivity(intent);
    }

    /**
     * Opens the team list for this shop by its location ID; FromShop tells the next screen where
     * it was opened from.
     */
    @OnClick(R.id.rlAttendanceCounts)
    public void showTeamWithAttendance() {
        Intent intent = new Intent(activityContext, MyTeamDetailsActivity.class);
        intent.putExtra("FromShop", true);
        intent.putExtra("RetailLocationID", shop.getPartnerRetailLocationId());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, because the visibility and title calls below act on
        // its views.
        setContentView(R.layout.activity_shop_details);
        applyFeatureVisibility(llTodayDetails, tvAttendanceTitle, rlAttendanceCounts, rlShopBusiness, rlDisplayShare, rlBtn);
        // refreshHeader overwrites this text with the shop name a few lines below.
        tvToolBarTitle.setText("Shop 1");
        isGpsEnabled();
        Intent intent = getIntent();
        if (intent != null) {
            // shop must be set here because refreshHeader and loadLocationTarget both read it
            // straight away.
            shop = intent.getParcelableExtra("Shop");
        }

        refreshHeader();
        loadLocationTarget();
    }

    /**
     * With no network it toasts and returns, which leaves the overview empty. Otherwise it asks
     * for monthly figures for this shop and user. An unsuccessful reply shows a toast, and a
     * successful reply without data renders nothing.
     */
    private void loadLocationTarget() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> params = new HashMap<>();
        params.put("PartnerRetailLocationID", shop.getPartnerRetailLocationId());
        params.put("RetailUserID", getRetailUserId());
        params.put("duration", "monthly");

        RestClient.instance.getApiService().getLocationTarget(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse<HomepageDetails>>() {
            @Override
            protected void onSuccess(AlrelioResponse<HomepageDetails> response) {
                Utility.getInstance().dismissProgress();
                if (!response.isSuccess()) {
                    Toast.makeText(activityContext, "No advisor added for this shop yet", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (response.getData() != null) {
                    homepageDetails = response.getData();
                    renderSalesOverview();
                }
            }
        });
    }

    /**
     * Redraws everything that depends on shop state: the title, exactly one of the two buttons
     * chosen by the check-in flag, and the month heading. Both check-in and check-out call it
     * after a successful reply.
     */
    private void refreshHeader() {
        tvToolBarTitle.setText(shop.getShopName());

        if (shop.isCheckIn()) {
            btnCheckIn.setVisibility(View.GONE);
            btnCheckout.setVisibility(View.VISIBLE);
        } else {
            btnCheckIn.setVisibility(View.VISIBLE);
            btnCheckout.setVisibility(View.GONE);
        }

        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; in March, 2 + 1 = 3 is passed
        // to getMonthName.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        tvCurrentMonth.setText(String.format("Shop Sales Overview (%s)", TimeUtils.getMonthName(month)));
    }

    /**
     * Fills the attendance, count and sales texts from homepageDetails, then sizes two rows by
     * layout weight: vCompleted and vRemaining share a weight sum equal to the set target, and the
     * percentage label row splits a sum of 100.
     */
    private void renderSalesOverview() {
        float presentCount = 0, totalCount = 0;
        // A status-1 entry sets presentCount by assignment, so a later status-1 entry would
        // replace an earlier one; every other status is added into totalCount. Example: status 1
        // count 3, status 0 count 2, status 2 count 1 gives present 3 and others 3.
        for (Attendance data : homepageDetails.getAttendanceData()) {
            if (data.getAttendanceStatus() == 1) {
                presentCount = data.getCount();
            } else {
                totalCount = totalCount + data.getCount();
            }
        }

        tvPresentCount.setText(String.format("- %s", presentCount));
        // The total shown is others plus present; the example reads "- 3.0" and "/6.0", because %s
        // prints a float with a decimal part.
        tvTotalCount.setText(String.format("/%s", (totalCount + presentCount)));

        TargetDetails targetDetails = homepageDetails.getTargetData();

        tvDevicesSold.setText(String.valueOf(homepageDetails.getProductCount()));
        tvCustomersAdded.setText(String.valueOf(homepageDetails.getCustomerCount()));

        tvCompletedSales.setText(Utility.formatRupees(targetDetails.getAchievedTarget()));
        tvTargetSales.setText(Utility.formatRupees(targetDetails.getSetTarget()));

        // The cast truncates, so 66.7 shows as 66%, while progress below uses Math.round and gets
        // 67.
        tvCompletedText.setText(String.format("%d%%", (int) targetDetails.getPercentageTargetAchieved()));
        // With the weight sum equal to the set target, the two bar weights below are plain rupee
        // amounts.
        llPercentage.setWeightSum(Float.parseFloat(String.valueOf(targetDetails.getSetTarget())));

        long firstWeight, secondWeight;
        // The completed part is capped at the target. With a target of 1000, achieved 400 gives
        // weights 400 and 600; achieved 1200 gives 1000 and 0, a full bar.
        if (targetDetails.getAchievedTarget() > targetDetails.getSetTarget()) {
            firstWeight = targetDetails.getSetTarget();
        } else {
            firstWeight = targetDetails.getAchievedTarget();
        }

        if (targetDetails.getAchievedTarget() > targetDetails.getSetTarget()) {
            secondWeight = 0;
        } else {
            secondWeight = targetDetails.getSetTarget() - targetDetails.getAchievedTarget();
        }

        // With target and achieved both 0, every weight would be zero; the sum becomes 100 and the
        // remaining view takes all of it, so the bar shows as empty.
        if (firstWeight == 0 && secondWeight == 0) {
            llPercentage.setWeightSum(100);
            secondWeight = 100;
        }

        // Width 0 lets the weight decide the width; 40 is the height in pixels.
        LinearLayout.LayoutParams firstParamsTarget = new LinearLayout.LayoutParams(0, 40,
                Float.parseFloat(String.valueOf(firstWeight)));
        vCompleted.setLayoutParams(firstParamsTarget);

        LinearLayout.LayoutParams secondParamsTarget = new LinearLayout.LayoutParams(0, 40,
                Float.parseFloat(String.valueOf(secondWeight)));
        vRemaining.setLayoutParams(secondParamsTarget);

        /*set remaining view dynamically*/
        llPercentText.setWeightSum(100);

        long finalWeight, finalSecondWeight;
        // The label weight is the rounded percentage, clamped: 5 gives 10 and 90, 95 gives 90 and
        // 10, 40 gives 40 and 60.
        int progress = Math.round(targetDetails.getPercentageTargetAchieved());

        // the percentage label's weight is kept between 10 and 90
        if (progress < 10) {
            finalWeight = 10;
            finalSecondWeight = 90;
        } else if (progress > 90) {
            finalWeight = 90;
            finalSecondWeight = 10;
        } else {
            finalWeight = progress;
            finalSecondWeight = 100 - finalWeight;
        }

        LinearLayout.LayoutParams completedParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                Float.parseFloat(String.valueOf(finalWeight)));
        tvCompletedText.setLayoutParams(completedParams);

        LinearLayout.LayoutParams remainingParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                Float.parseFloat(String.valueOf(finalSecondWeight)));
        vRemainingText.setLayoutParams(remainingParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates once more on teardown, in addition to the stop in onStop.
        locationProvider.stopLocationUpdates();
    }

    @Override
    public void onLocationReceived(Location location) {
        // Only stores the fix; it is read when a check-in or check-out is submitted.
        this.location = location;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Shop Detail", "");
    }

    /**
     * The provider is created and connected on every start, and its fixes arrive through
     * onLocationReceived. onStop stops it, so only one provider runs at a time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        locationProvider = new LocationProvider(this, this);
        locationProvider.connectClient();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationProvider.stopLocationUpdates();
    }

    /**
     * Checks the network first, so no permission prompt appears when the request couldn't be sent,
     * then hands submitCheckIn to requestPermissions as its callback for the location permissions.
     */
    @OnClick(R.id.btnCheckIn)
    public void checkIn() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(), () -> this.submitCheckIn());
    }

    /**
     * Same gate as checkIn, ending in submitCheckOut.
     */
    @OnClick(R.id.btnCheckout)
    public void checkOut() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(), () -> this.submitCheckOut());
    }
}
