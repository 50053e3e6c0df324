/*
 * Shows the review for a retail user's working day: counts of sales, display-share and competition
 * entries. From this screen the user can record "no sale", "no competition" or "no display", open
 * the add and edit screens, and time out. onCreate reads the "From" and "todayAttendance" extras
 * and sets previousDayTimeout, which switches the screen to a past day's check-in. Each onResume
 * calls loadReviewCounts, whose result drives the visibility of the buttons in applyReviewCounts
 * and also gates timeout(). timeout() then goes one of two ways: a confirmation leading to
 * requestOutsideTimeout, or a reason-and-time dialog leading to sendTimeoutRequest. Every
 * submission takes its coordinates from the most recent LocationProvider fix and falls back to
 * Utility's best known location.
 */
package alrelio.retailer.godrej.retailer.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.model.ConsumerProductRetailer;
import alrelio.retailer.godrej.model.ReviewCounts;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.LastDayTimeoutDetail;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.retailerGodrej.EditDeviceListActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayActivity;
import alrelio.retailer.godrej.utils.LocationProvider;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ReviewActivity extends BaseActivity implements LocationProvider.LocationCallback {

    @BindView(R.id.cvNotifications)
    CardView cvNotifications;
    @BindView(R.id.llDisplayButton)
    LinearLayout llDisplayButton;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvDateTitle)
    TextView tvDateTitle;
    @BindView(R.id.btnNoCompetition)
    Button btnNoCompetition;
    @BindView(R.id.tvSalesCount)
    TextView tvSalesCount;
    @BindView(R.id.tvSalesTitle)
    TextView tvSalesTitle;
    @BindView(R.id.tvDisplayCount)
    TextView tvDisplayCount;
    @BindView(R.id.tvDisplayTitle)
    TextView tvDisplayTitle;
    @BindView(R.id.btnAddCompetition)
    Button btnAddCompetition;
    @BindView(R.id.btnAddDisplay)
    Button btnAddDisplay;
    @BindView(R.id.tvCompetitionCount)
    TextView tvCompetitionCount;
    @BindView(R.id.tvCompetitionTitle)
    TextView tvCompetitionTitle;
    @BindView(R.id.llCompetitionButton)
    LinearLayout llCompetitionButton;
    @BindView(R.id.btnNoSale)
    Button btnNoSale;
    @BindView(R.id.btnAddSales)
    Button btnAddSales;
    @BindView(R.id.llDateTitle)
    LinearLayout llDateTitle;
    @BindView(R.id.llSaleButton)
    LinearLayout llSaleButton;

    @BindView(R.id.tvNotification)
    TextView tvNotification;
    /**
     * Starts as an empty ReviewCounts, so timeout() can run before the first load.
     * loadReviewCounts assigns the server data before its null check, so this can become null,
     * which is why timeout() asks for a refresh in that case.
     */
    ReviewCounts reviewCounts = new ReviewCounts();
    /**
     * The empty default gives the equalsIgnoreCase checks in onCreate and onBackPressed a non-null
     * value when no "From" extra is passed.
     */
    private String fromScreen = "";
    /**
     * Latest fix pushed by onLocationReceived. Every request builder prefers it over Utility's
     * getBestLocation.
     */
    private Location lastLocation;
    /**
     * Created anew in every onStart and stopped in onStop. The timeout request paths call it to
     * ask for fresh updates when no location is known.
     */
    LocationProvider locationProvider;
    /**
     * HH:mm text written only by onCheckOutTimeSet when the picked time is after check-in.
     * onTimeoutApproveClick splices it into the timeout timestamp.
     */
    private String selectedTimeout;
    /**
     * Read from the "todayAttendance" extra. It is dereferenced whenever fromScreen is
     * "PreviousDayTimeout" or "AddPreviousSale", so callers using those values must supply it.
     */
    private LastDayTimeoutDetail attendanceDetail;
    /**
     * True only when the screen was opened with From = "PreviousDayTimeout". It switches loading,
     * submissions and the timeout flow to the earlier check-in day.
     */
    private boolean previousDayTimeout = false;

    @OnClick(R.id.btnAddCompetition)
    public void addCompetition() {
        openShopDisplay(true);
    }

    @OnClick(R.id.btnAddDisplay)
    public void addDisplay() {
        openShopDisplay(false);
    }

    /**
     * Builds a Shop holding only the retail location id and opens ShopDisplayActivity. The boolean
     * goes under the "sCompetition" key and tells that screen which list to edit.
     */
    private void openShopDisplay(boolean isCompetition) {
        Intent intent = new Intent(activityContext, ShopDisplayActivity.class);

        Shop shop = new Shop();
        shop.setPartnerRetailLocationId(getPartnerRetailLocationId());
        intent.putExtra("sCompetition", isCompetition);
        // In previous-day mode only competition entries carry the old check-in time as their sale
        // date. Display entries opened from here get no date.
        if (previousDayTimeout && isCompetition){
            shop.setSaleDate(attendanceDetail.getCheckInDateTime());
        }
        intent.putExtra("Shop", shop);
        startActivity(intent);

    }

    @OnClick(R.id.btnAddSales)
    public void addSales() {
        startActivity(new Intent(activityContext, AddNewCustomerActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 190 is the only one handled here. A cancelled result for it only produces
        // the GPS reminder toast.
        if (requestCode == 190 && resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(activityContext, "Please turn on GPS", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // After an add-sale flow, back goes to RetailerHomeActivity. CLEAR_TOP removes the screens
        // stacked above an existing home instance instead of returning to the add screen.
        if (fromScreen.equalsIgnoreCase("AddSale") || fromScreen.equalsIgnoreCase("AddPreviousSale")){
            Intent intent = new Intent(activityContext, RetailerHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        tvToolBarTitle.setText("Review");
        // The GPS check runs before the extras are read, so it happens in every mode.
        isGpsEnabled();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("From"))
                fromScreen = intent.getStringExtra("From");
            attendanceDetail = intent.getParcelableExtra("todayAttendance");
        }
        // "AddPreviousSale" gets the dated titles but leaves previousDayTimeout false. Only
        // "PreviousDayTimeout" switches the submissions and the timeout flow to the past day.
        if (fromScreen.equalsIgnoreCase("PreviousDayTimeout") || fromScreen.equalsIgnoreCase("AddPreviousSale")){
            tvDateTitle.setText(TimeUtils.formatDayDate(attendanceDetail.getCheckInDateTime()));
            tvSalesTitle.setText("Sales");
            tvDisplayTitle.setText("Display");
            tvCompetitionTitle.setText("Competition");
            if (fromScreen.equalsIgnoreCase("PreviousDayTimeout")){
                previousDayTimeout = true;
            }
        }
        // Opens the timeout dialog immediately only when all three hold: previous-day mode,
        // getBaseUserId() returns 6, and no timeout request is already recorded. Passing false
        // makes the dialog non-cancellable.
        if (previousDayTimeout && getBaseUserId() == 6 && !attendanceDetail.isTimeoutRequested())
            showTimeoutDialog(attendanceDetail,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the server on every resume, so counts changed on the add and edit screens
        // appear when the user returns.
        loadReviewCounts();
        AnalyticsManager.getInstance(this).trackScreenView("Review Screen","");
    }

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


    @OnClick(R.id.cvNotifications)
    void openNotification() {
        startActivity(new Intent(activityContext, NotificationActivity.class));
    }

    /**
     * Records that there was no competition sale, as Type 2 with EntryType 1.
     */
    @OnClick(R.id.btnNoCompetition)
    public void setNoCompetition() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("RetailUserID", getRetailUserId());
        hashMap.put("BrandID", 15);
        hashMap.put("IsNoSale", true);
        hashMap.put("Type", 2);
        hashMap.put("EntryType", 1);

        // A past day is submitted with the check-in date and time plus the India offset as
        // SaleDate, and marked not geotagged without coordinates. For the current day IsGeoTagged
        // is true even when neither location source yields coordinates; Lat and Lng are then
        // simply left out.
        if (previousDayTimeout) {
            hashMap.put("SaleDate", attendanceDetail.getCheckInDateTime() + TimeUtils.getIndiaOffset());
            hashMap.put("IsGeoTagged", false);
        } else {
            hashMap.put("IsGeoTagged", true);
            Location loc = Utility.getInstance().getBestLocation(activityContext);
            if (lastLocation != null) {
                hashMap.put("Lat", lastLocation.getLatitude());
                hashMap.put("Lng", lastLocation.getLongitude());
            } else if (loc != null) {
                hashMap.put("Lat", loc.getLatitude());
                hashMap.put("Lng", loc.getLongitude());
            }
        }
        submitReviewData("Competition sales",hashMap);

    }

    /**
     * Records "no display" as Type 3 with EntryType 2. Geotagging follows the same rules as
     * setNoCompetition, but no SaleDate key is added in either mode.
     */
    @OnClick(R.id.btnNoDisplay)
    public void setNoDisplay() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("RetailUserID", getRetailUserId());
        hashMap.put("BrandID", 15);
        hashMap.put("IsNoSale", true);
        hashMap.put("Type", 3);
        hashMap.put("EntryType", 2);
        if (previousDayTimeout)
            hashMap.put("IsGeoTagged", false);
        else {
            hashMap.put("IsGeoTagged", true);
            Location loc = Utility.getInstance().getBestLocation(activityContext);
            if (lastLocation != null) {
                hashMap.put("Lat", lastLocation.getLatitude());
                hashMap.put("Lng", lastLocation.getLongitude());
            } else if (loc != null) {
                hashMap.put("Lat", loc.getLatitude());
                hashMap.put("Lng", loc.getLongitude());
            }
        }
        submitReviewData("Display Share",hashMap);
    }

    /**
     * The button's label selects its action. Once applyReviewCounts has relabelled it to
     * edit_todays_sale (sales count above zero), a tap opens EditDeviceListActivity flagged with
     * fromReviewScreen.
     */
    @OnClick(R.id.btnNoSale)
    public void setNoSale(Button btn) {
        if (btn.getText().toString().trim().equalsIgnoreCase(getString(R.string.edit_todays_sale))){
            Intent intent = new Intent(activityContext, EditDeviceListActivity.class);
            intent.putExtra("fromReviewScreen",true);
            startActivity(intent);
        } else {
            // The no-sale payload uses Type 1 and has no EntryType or IsGeoTagged keys. Lat and
            // Lng are added only when a location is available.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("RetailUserID", getRetailUserId());
            hashMap.put("BrandID", 15);
            hashMap.put("IsNoSale", true);
            hashMap.put("Type", 1);
            Location loc = Utility.getInstance().getBestLocation(activityContext);
            if (lastLocation != null) {
                hashMap.put("Lat", lastLocation.getLatitude());
                hashMap.put("Lng", lastLocation.getLongitude());
            } else if (loc != null) {
                hashMap.put("Lat", loc.getLatitude());
                hashMap.put("Lng", loc.getLongitude());
            }
            submitNoSale(hashMap);
        }

    }

    /**
     * Checks run in a fixed order and stop at the first problem: network, loaded counts, then the
     * required sections for the current mode.
     */
    @OnClick(R.id.btnTimeOut)
    public void timeout() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (reviewCounts == null) {
            Toast.makeText(activityContext, "Please refresh your screen", Toast.LENGTH_SHORT).show();
            return;
        }
        if (previousDayTimeout) {
            // For a past day, sales are not checked. Display share must be updated only when the
            // server sets the forced-display flag, and competition must have entries or an update.
            // If a timeout request is already recorded, the tap does nothing.
            if (reviewCounts.isForcedDisplayUpdate() && !reviewCounts.isDisplayUpdated()) {
                Toast.makeText(activityContext, "Please update Display share", Toast.LENGTH_SHORT).show();
            } else if (reviewCounts.getTotalCompetitionSaleCount() == 0 && !reviewCounts.isCompetitionUpdated()) {
                Toast.makeText(activityContext, "Please update competition sales", Toast.LENGTH_SHORT).show();
            } else {
                if (!attendanceDetail.isTimeoutRequested())
                    showTimeoutDialog(attendanceDetail,true);
            }
        } else {
            // For the current day, each section passes if it has a count above zero or the server
            // reports it as updated. Example: sales count 0 with salesUpdated true passes, so the
            // next check is competition.
            if (!reviewCounts.isSalesUpdated() && reviewCounts.getTotalSalesCount() == 0)
                Toast.makeText(activityContext, "Please Update Sales Data", Toast.LENGTH_LONG).show();
            else if (!reviewCounts.isCompetitionUpdated() && reviewCounts.getTotalCompetitionSaleCount() == 0)
                Toast.makeText(activityContext, "Please Update Competition Data", Toast.LENGTH_LONG).show();
            else {
                Utility.getInstance().showConfirmationDialog(activityContext, 0,
                        true, new AlrelioDialogClick() {
                            @Override
                            public void onSkipClicked() {
                                Utility.getInstance().dismissConfirmationDialog();
                            }

                            @Override
                            public void onAllowClicked() {
                                Utility.getInstance().dismissConfirmationDialog();
                                requestOutsideTimeout(false);
                            }
                        }, getString(R.string.timeout), getString(R.string.timeout_msg),
                        getString(R.string.yes), getString(R.string.no));
            }
        }
    }
    /**
     * Sends the current-day timeout. The allowed flag starts false from timeout(), and is re-sent
     * as true only after the user confirms the server's outside-timeout prompt.
     */
    private void requestOutsideTimeout(boolean allowed) {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // A separate map feeds analytics so it can also carry the previous-day flag and the
        // outcome without adding them to the request body.
        HashMap<String, Object> analyticsMap = new HashMap<>();

        hashMap.put("RetailUserID", getRetailUserId());
        hashMap.put("isAllowedOutsideTimeout", allowed);
        Location loc = Utility.getInstance().getBestLocation(activityContext);
        analyticsMap.put("isAllowedOutsideTimeout", allowed);

        if (lastLocation != null) {
            hashMap.put("Lat", lastLocation.getLatitude());
            hashMap.put("Lng", lastLocation.getLongitude());
            analyticsMap.put("Lat", lastLocation.getLatitude());
            analyticsMap.put("Lng", lastLocation.getLongitude());
        } else if (loc != null) {
            hashMap.put("Lat", loc.getLatitude());
            hashMap.put("Lng", loc.getLongitude());
            analyticsMap.put("Lat", loc.getLatitude());
            analyticsMap.put("Lng", loc.getLongitude());
        } else {
            isGpsEnabled();
            locationProvider.requestLocationUpdates();
            Toast.makeText(activityContext, "Unable to get location", Toast.LENGTH_SHORT).show();
            return;
        }
        analyticsMap.put("Previous Day Timeout", previousDayTimeout);
        Utility.getInstance().showDefaultProgress(activityContext);
        RestClient.instance.getApiService().timeoutRetailer(Utility.getInstance().getAccessToken(), hashMap)
                .enqueue(new RetrofitCallback<AlrelioResponse<WorkStatus>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<WorkStatus> response) {
                        Utility.getInstance().dismissProgress();
                        analyticsMap.put("Success", response.isSuccess());
                        AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("Time Out", analyticsMap);
                        // A failed response whose data has isOutsideTimeout set shows a second
                        // confirmation that repeats the request with allowed = true. Any failed
                        // response with non-null data returns here, so nothing is stored.
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            Utility.getInstance().dismissProgress();
                            if (response.getData() != null) {
                                if (response.getData().isOutsideTimeout()) {
                                    Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
                                                @Override
                                                public void onSkipClicked() {
                                                    Utility.getInstance().dismissConfirmationDialog();
                                                }

                                                @Override
                                                public void onAllowClicked() {
                                                    Utility.getInstance().dismissConfirmationDialog();
                                                    requestOutsideTimeout(true);
                                                }
                                            }, "Timeout Request", response.getMsg(),
                                            "Yes", "No");
                                }
                                return;
                            }
                        }
                        // Reached on success, and also on a failure whose data is null. The
                        // WorkStatus is saved in Hawk under "workStatus" and the screen closes.
                        Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        Hawk.put("workStatus", response.getData());
                        finish();
                    }

                    @Override
                    public void onFailure(Call<AlrelioResponse<WorkStatus>> call, Throwable t) {
                        super.onFailure(call, t);
                        analyticsMap.put("Success", false);
                        AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("Time Out", analyticsMap);
                    }
                });
    }

    /**
     * The method is called to show custom dialog with text field for reason.
     */
    private void showTimeoutDialog(LastDayTimeoutDetail lastDayTimeoutDetail, boolean showEdit) {
        // The check-in string is formatted three ways: the dialog shows its date and its 12-hour
        // time, and the time picker later compares against its time-only form.
        String checkIn = lastDayTimeoutDetail.getCheckInDateTime();
        String checkInTime = TimeUtils.formatTime12Hour(TimeUtils.formatTimeOnly(checkIn));
        String dayDate = TimeUtils.formatDayDate(checkIn);
        // Only the automatic, non-cancellable dialog from onCreate renames the toolbar. A dialog
        // opened from the time out button can be dismissed by back.
        if (!showEdit)
            tvToolBarTitle.setText("Timeout");
        final Dialog dialog = new Dialog(activityContext, R.style.DialogWithEditText);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_timeout_request);
        dialog.setCancelable(showEdit);
        TextView tvDate = dialog.findViewById(R.id.tvDate);
        TextView tvTime = dialog.findViewById(R.id.tvTime);
        TextView tvActualTimeout = dialog.findViewById(R.id.tvActualTimeout);
        EditText etReason = dialog.findViewById(R.id.etReason);
        Button btnApproval = dialog.findViewById(R.id.btnApproval);
        LinearLayout llTimeoutSelector = dialog.findViewById(R.id.llTimeoutSelector);

        tvTime.setText(checkInTime);
        tvDate.setText(dayDate);

        // The listeners are attached after show(). They capture this dialog's views and the
        // check-in string, so each dialog instance validates against its own check-in.
        dialog.show();

        llTimeoutSelector.setOnClickListener(view -> onTimeoutSelectorClick(tvActualTimeout, checkIn, view));

        btnApproval.setOnClickListener(view -> onTimeoutApproveClick(etReason, tvActualTimeout, checkIn, dialog, view));
    }

    private void onTimeoutSelectorClick(TextView tvActualTimeout, String checkIn, View view) {
        // Passes only the time part of the check-in, which is what onCheckOutTimeSet parses with
        // the "HH" and "mm" patterns.
        showTimePicker(tvActualTimeout, TimeUtils.formatTimeOnly(checkIn));
    }

    private void showTimePicker(final TextView targetView, final String checkIn) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // The picker opens at the device's current hour and minute in 12-hour mode. The selected
        // value is handed to onCheckOutTimeSet, which validates it.
        TimePickerDialog timePickerDialog = new TimePickerDialog(activityContext, (timePicker, selectedHour, selectedMinute) -> onCheckOutTimeSet(checkIn, targetView, timePicker, selectedHour, selectedMinute), hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Accepts only a time strictly later than check-in on the same clock. With check-in 10:30:
     * 10:45 is accepted, 10:30 is rejected (equal minute), 11:05 is accepted through the
     * later-hour branch, and 09:50 is rejected. A rejected pick leaves both selectedTimeout and
     * the label unchanged.
     */
    private void onCheckOutTimeSet(String checkIn, TextView targetView, TimePicker timePicker, int selectedHour, int selectedMinute) {
        int checkInHour = Integer.parseInt(TimeUtils.formatTimeWithPattern(checkIn, "HH"));
        int checkInMinute = Integer.parseInt(TimeUtils.formatTimeWithPattern(checkIn, "mm"));
        if (selectedHour >= checkInHour) {
            if (selectedHour == checkInHour && selectedMinute > checkInMinute) {
                // Hour and minute are zero-padded: 9 h 5 min gives "09:05".
                selectedTimeout = String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute);
                targetView.setText(TimeUtils.formatTime12Hour(selectedTimeout));
            } else if (selectedHour > checkInHour){
                // A later hour is accepted whatever the minute. Example: check-in 10:30 and pick
                // 11:05 give "11:05".
                selectedTimeout = String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute);
                targetView.setText(TimeUtils.formatTime12Hour(selectedTimeout));
            } else {
                Toast.makeText(activityContext, "Set check out time greater than check in time", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(activityContext, "Set check out time greater than check in time", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Validates in order: a timeout has been chosen, a reason is entered, the network is up. Only
     * the first failing check is reported.
     */
    private void onTimeoutApproveClick(EditText etReason, TextView tvActualTimeout, String checkIn, Dialog dialog, View view) {
        String reason = etReason.getText().toString().trim();
        String timeout = tvActualTimeout.getText().toString().trim();
        if (TextUtils.isEmpty(timeout))
            Toast.makeText(activityContext, "Please select time out", Toast.LENGTH_LONG).show();
        else if (TextUtils.isEmpty(reason))
            Toast.makeText(activityContext, "Please enter the reason", Toast.LENGTH_LONG).show();
        else if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
        } else {
            // Builds an ISO-style timestamp on the check-in's day: the normalized check-in date,
            // "T", the picked HH:mm, ":00" seconds, then the India offset. Example: pick 18:15 to
            // get …T18:15:00 followed by the offset.
            String dateText = TimeUtils.normalizeDate(checkIn)+"T"+selectedTimeout+":00"+TimeUtils.getIndiaOffset();
            sendTimeoutRequest(dateText, reason, dialog);
        }

    }

    /**
     * Submits a no-sale entry through the getConsumerProductID endpoint. The same map, with
     * Success added, is logged as the "No Sale" analytics event in both the success and the
     * failure callbacks.
     */
    private void submitNoSale(HashMap<String, Object> hashMap) {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        RestClient.instance.getApiService().getConsumerProductID(Utility.getInstance().getAccessToken(),hashMap).enqueue(new RetrofitCallback<AlrelioResponse<ConsumerProductRetailer>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ConsumerProductRetailer> response) {
                Utility.getInstance().dismissProgress();
                hashMap.put("Success",response.isSuccess());
                AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("No Sale",hashMap);
                // Only a successful response shows the confirmation and refreshes the counts. On
                // an unsuccessful response the screen stays as it is, with no message.
                if (response.isSuccess()) {
                    Toast.makeText(activityContext,"Sales data Updated Successfully",Toast.LENGTH_SHORT).show();
                    loadReviewCounts();
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse<ConsumerProductRetailer>> call, Throwable t) {
                super.onFailure(call, t);
                hashMap.put("Success",false);
                AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("No Sale",hashMap);
            }
        });
    }

    /**
     * Sends the past-day timeout with isLastDayTimeout, the built timestamp and the reason.
     * Callers check connectivity first, and location rules match requestOutsideTimeout. If no
     * location is found, the dialog stays open.
     */
    private void sendTimeoutRequest(String timeoutDate, String reason, Dialog dialog) {
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, Object> analyticsMap = new HashMap<>();
        hashMap.put("RetailUserID", getRetailUserId());
        hashMap.put("isLastDayTimeout", true);
        hashMap.put("timeout", timeoutDate);
        hashMap.put("reason", reason);

        Location loc = Utility.getInstance().getBestLocation(activityContext);

        if (lastLocation != null) {
            hashMap.put("Lat", lastLocation.getLatitude());
            hashMap.put("Lng", lastLocation.getLongitude());
            analyticsMap.put("Lat", lastLocation.getLatitude());
            analyticsMap.put("Lng", lastLocation.getLongitude());
        } else if (loc != null) {
            hashMap.put("Lat", loc.getLatitude());
            hashMap.put("Lng", loc.getLongitude());
            analyticsMap.put("Lat", loc.getLatitude());
            analyticsMap.put("Lng", loc.getLongitude());
        } else {
            isGpsEnabled();
            locationProvider.requestLocationUpdates();
            Toast.makeText(activityContext, "Unable to get location", Toast.LENGTH_SHORT).show();
            return;
        }
        analyticsMap.put("Time Out Date", timeoutDate);
        analyticsMap.put("Previous Day Timeout", previousDayTimeout);
        Utility.getInstance().showDefaultProgress(activityContext);
        RestClient.instance.getApiService().timeoutRetailer(Utility.getInstance().getAccessToken(), hashMap)
                .enqueue(new RetrofitCallback<AlrelioResponse<WorkStatus>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<WorkStatus> response) {
                        Utility.getInstance().dismissProgress();
                        analyticsMap.put("Success", response.isSuccess());
                        AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("Time Out", analyticsMap);
                        // The dialog is dismissed on both outcomes. An unsuccessful response just
                        // shows the server message, and the user must reopen the dialog from time
                        // out.
                        if (!response.isSuccess()) {
                            dialog.dismiss();
                            Utility.getInstance().dismissProgress();
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(activityContext, "Sent for approval", Toast.LENGTH_SHORT).show();
                            // After approval is requested for a past day, MarkAttendanceActivity
                            // receives the same "From" value and attendance record, and this
                            // screen closes so back does not return to it.
                            if (previousDayTimeout) {
                                Intent intent = new Intent(activityContext, MarkAttendanceActivity.class);
                                intent.putExtra("From","PreviousDayTimeout");
                                intent.putExtra("todayAttendance", attendanceDetail);
                                startActivity(intent);
                                finish();
                            } else
                                finish();
                        }
                    }
                });
    }

    /**
     * The name parameter has two jobs: it is the prefix of the success toast, and it chooses the
     * analytics event. "Competition sales" logs "No Competition", "Display Share" logs "No
     * Display", and any other name logs nothing.
     */
    private void submitReviewData(String name, HashMap<String, Object> hashMap) {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        RestClient.instance.getApiService().updateReviewData(Utility.getInstance().getAccessToken(),hashMap).enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                Utility.getInstance().dismissProgress();
                hashMap.put("Success",response.isSuccess());
                if (name.equalsIgnoreCase("Competition sales"))
                    AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("No Competition", hashMap);
                else if (name.equalsIgnoreCase("Display Share"))
                    AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("No Display", hashMap);
                if (response.isSuccess()) {
                    Toast.makeText(activityContext,name+" Updated Successfully",Toast.LENGTH_SHORT).show();
                    loadReviewCounts();
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                super.onFailure(call, t);
                hashMap.put("Success",false);
                if (name.equalsIgnoreCase("Competition sales"))
                    AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("No Competition", hashMap);
                else if (name.equalsIgnoreCase("Display Share"))
                    AnalyticsManager.getInstance(ReviewActivity.this).trackEvent("No Display", hashMap);
            }
        });
    }

    /**
     * Asks for the counts of one day, identified by SaleDate: the past check-in in previous-day
     * mode, otherwise the current time, with the India offset appended in both cases. BrandID 15
     * matches the submission payloads.
     */
    private void loadReviewCounts() {
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("RetailUserID", getRetailUserId());
        hashMap.put("SaleDate", previousDayTimeout ?
                attendanceDetail.getCheckInDateTime() + TimeUtils.getIndiaOffset() :
                TimeUtils.currentIsoDateTime() + TimeUtils.getIndiaOffset());
        hashMap.put("BrandID", 15);
        RestClient.instance.getApiService().getReviewScreenCounts(Utility.getInstance().getAccessToken(),hashMap)
                .enqueue(new RetrofitCallback<AlrelioResponse<ReviewCounts>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<ReviewCounts> response) {
                        Utility.getInstance().dismissProgress();
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Replaces the shared reviewCounts even when the data is null.
                            // timeout() reads this field for its checks.
                            reviewCounts = response.getData();
                            if (reviewCounts != null) {
                                applyReviewCounts(reviewCounts);
                            }
                        }
                    }
                });

    }

    /**
     * Refreshes the count labels first, then sets up the buttons for the mode. The branches only
     * switch views to VISIBLE or GONE and never restore the others, so views keep their layout
     * defaults or an earlier state.
     */
    private void applyReviewCounts(ReviewCounts reviewCounts) {
        updateCountLabels(reviewCounts);

        if (previousDayTimeout) {
            applyPreviousDayCounts(reviewCounts);
        } else {
            tvToolBarTitle.setText("Today's Review");
            llDateTitle.setVisibility(View.GONE);
            // Sales row cases: count 0 and not updated shows the row with No Sale; a count above 0
            // shows Add Sales and turns No Sale into the edit button; count 0 and already updated
            // hides the row.
            if (reviewCounts.getTotalSalesCount() == 0 && !reviewCounts.isSalesUpdated()) {
                llSaleButton.setVisibility(View.VISIBLE);
                btnNoSale.setVisibility(View.VISIBLE);
            } else if (reviewCounts.getTotalSalesCount() > 0) {
                btnAddSales.setVisibility(View.VISIBLE);
                btnNoSale.setVisibility(View.VISIBLE);
                btnNoSale.setText(R.string.edit_todays_sale);
            } else if (reviewCounts.getTotalSalesCount() == 0 && reviewCounts.isSalesUpdated()) {
                llSaleButton.setVisibility(View.GONE);
            }

            // The display row is shown only when the display is updated and has entries. Nothing
            // here hides it.
            if (reviewCounts.isDisplayUpdated() && reviewCounts.getTotalDisplayShareCount() > 0) {

                llDisplayButton.setVisibility(View.VISIBLE);

            }

            // Competition cases: updated with entries hides No Competition; updated with none
            // hides the whole row; not updated with none shows No Competition. Not updated with
            // entries changes nothing.
            if (reviewCounts.isCompetitionUpdated() && reviewCounts.getTotalCompetitionSaleCount() > 0) {
                btnNoCompetition.setVisibility(View.GONE);

            } else if (reviewCounts.isCompetitionUpdated() && reviewCounts.getTotalCompetitionSaleCount() == 0) {
                llCompetitionButton.setVisibility(View.GONE);
            } else if (!reviewCounts.isCompetitionUpdated() && reviewCounts.getTotalCompetitionSaleCount() == 0) {
                btnNoCompetition.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * In previous-day mode the sales row is always hidden and the date title shown. Only the
     * competition row is adjusted, using the same count and updated rules as the current-day
     * branch.
     */
    private void applyPreviousDayCounts(ReviewCounts reviewCounts) {
        llSaleButton.setVisibility(View.GONE);
        llDateTitle.setVisibility(View.VISIBLE);

        if (reviewCounts.getTotalCompetitionSaleCount() == 0 && !reviewCounts.isCompetitionUpdated()) {
            llCompetitionButton.setVisibility(View.VISIBLE);
            btnNoCompetition.setVisibility(View.VISIBLE);
        } else if (reviewCounts.getTotalCompetitionSaleCount() > 0) {
            btnNoCompetition.setVisibility(View.GONE);
        } else if (reviewCounts.getTotalCompetitionSaleCount() == 0 && reviewCounts.isCompetitionUpdated()) {
            llCompetitionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both modes. Writes the three totals, shows the notification card only when unread
     * notifications exist (3 gives "3 Pending Notifications"), and labels the competition and
     * display buttons "Edit" once their count is above zero, otherwise "+Add".
     */
    private void updateCountLabels(ReviewCounts reviewCounts) {
        tvSalesCount.setText(String.valueOf(reviewCounts.getTotalSalesCount()));
        tvDisplayCount.setText(String.valueOf(reviewCounts.getTotalDisplayShareCount()));
        tvCompetitionCount.setText(String.valueOf(reviewCounts.getTotalCompetitionSaleCount()));

        if (reviewCounts.getTotalUnreadNotificationCount() > 0) {
            cvNotifications.setVisibility(View.VISIBLE);
            tvNotification.setText(String.format("%d Pending Notifications", reviewCounts.getTotalUnreadNotificationCount()));
        } else {
            cvNotifications.setVisibility(View.GONE);
        }
        btnAddCompetition.setText(reviewCounts.getTotalCompetitionSaleCount() > 0 ? "Edit" : "+Add");
        btnAddDisplay.setText(reviewCounts.getTotalDisplayShareCount() > 0 ? "Edit" : "+Add");
    }

    /**
     * Runs for every fix delivered by LocationProvider. It overwrites the previous fix, which
     * every request builder then prefers over Utility's fallback.
     */
    @Override
    public void onLocationReceived(Location loc) {
        lastLocation = loc;
    }
}
