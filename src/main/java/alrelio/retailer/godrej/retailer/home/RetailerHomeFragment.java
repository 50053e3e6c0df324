/*
 * Shows the retailer's home dashboard: monthly device and customer counts, verified and unverified
 * percentages, a brand logo, and action tiles that open other screens. Each resume reads the
 * stored attendance status. When online, it then calls loadSalesOverview, which fetches the
 * overview, caches it and parts of it in Hawk, and hands it to updateOverviewViews to write into
 * the views and to ask the host activity to refresh attendance. The work status cached by that
 * fetch gates several tiles through isTimedIn, while other tiles gate on attendanceStatus instead.
 * Tile visibility comes from the stored FeatureList and is applied once, when the view is created.
 */
package alrelio.retailer.godrej.retailer.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.base.BaseFragment;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.model.SalesOverviewResponse;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.retailerGodrej.EditDeviceListActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayActivity;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class RetailerHomeFragment extends BaseFragment {
    /**
     * Last overview taken from the server or the Hawk cache; it is null until one is loaded, and
     * updateOverviewViews shows a toast instead of counts while it is null.
     */
    private SalesOverviewResponse salesOverview;
    @BindView(R.id.tvDevicesCount)
    TextView tvDevicesCount;
    @BindView(R.id.tvCustomerCount)
    TextView tvCustomerCount;
    @BindView(R.id.ivBrandLogo)
    ImageView ivBrandLogo;
    @BindView(R.id.tvTodayTitle)
    TextView tvTodayTitle;
    @BindView(R.id.tvVerifiedPercentTarget)
    TextView tvVerifiedPercentTarget;
    @BindView(R.id.tvUnverifiedTarget)
    TextView tvUnverifiedTarget;
    @BindView(R.id.rlAddCustomer)
    RelativeLayout rlAddCustomer;
    @BindView(R.id.rlEditDevice)
    RelativeLayout rlEditDevice;
    @BindView(R.id.rlUpdateCompetition)
    RelativeLayout rlUpdateCompetition;
    @BindView(R.id.rlUpdateDisplay)
    RelativeLayout rlUpdateDisplay;
    @BindView(R.id.cvNotification)
    CardView cvNotification;

    /**
     * Read from the stored AttendanceStatus in onViewCreated and onResume, and it keeps its
     * default 0 when nothing is stored. Only -1 shows the attendance card, and only 1 lets the
     * add-device and request-service tiles go ahead.
     */
    private int attendanceStatus;

    private void loadSalesOverview() {
        // Offline, the cached overview is copied into the field if one exists; otherwise the title
        // shows the no-connection note and both counts show the loading text. Progress is
        // dismissed either way, since no request will end it.
        if (!isNetworkAvailable()) {
            Utility.getInstance().dismissProgress();
            if (Hawk.contains("salesOverview")) {
                salesOverview = Hawk.get("salesOverview");
            } else {
                tvTodayTitle.setText("Today \n (No internet connection)");
                tvDevicesCount.setText(R.string.loading_dots);
                tvCustomerCount.setText(R.string.loading_dots);
            }
            return;
        }

        // The query asks for the monthly overview of the current retail user; the progress shown
        // here is dismissed at the top of onSuccess, so every exit path below closes it.
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> filterParams = new HashMap<>();
        filterParams.put("RetailUserID", getRetailUserId());
        filterParams.put("duration", "monthly");

        RestClient.instance.getApiService().getSalesOverview(Utility.getInstance().getAccessToken(), filterParams)
                .enqueue(new RetrofitCallback<AlrelioResponse<SalesOverviewResponse>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<SalesOverviewResponse> response) {
                        Utility.getInstance().dismissProgress();
                        // A failed response shows the server's message, and a success with no data
                        // shows a generic retry toast; neither case touches the cache or the
                        // views.
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.getData() == null) {
                            Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Caches the whole overview for offline use and its work status, whose id
                        // isTimedIn checks later. It also caches the status id alone and the
                        // salesman name. These calls assume that the work status and retail config
                        // are present in the data.
                        salesOverview = response.getData();
                        Hawk.put("salesOverview", salesOverview);
                        Hawk.put("workStatus", salesOverview.getWorkStatus());
                        Hawk.put("WorkStatusID", salesOverview.getWorkStatus().getWorkStatusId());
                        Hawk.put("BaseUserName", response.getData().getRetailConfig().getSalesmanName());

                        String brandLogo = response.getData().getRetailConfig().getLogoUrl();
                        // Picasso shows the generic placeholder while loading and the fallback
                        // drawable on failure, and fit scales the image to the view's measured
                        // size. The null check covers a response that arrives after unbind has
                        // cleared the view.
                        if (ivBrandLogo != null && !TextUtils.isEmpty(brandLogo)) {
                            Picasso.get()
                                    .load(brandLogo)
                                    .placeholder(R.drawable.brand_generic_placeholder)
                                    .error(R.drawable.alrelio_high)
                                    .fit()
                                    .centerInside()
                                    .into(ivBrandLogo);
                        }
                        updateOverviewViews();

                        // The dialog appears on every successful load with unread notifications,
                        // so each resume can show it again while the count stays above zero.
                        int unreadNotifications = response.getData().getUnreadNotificationCount();
                        if (unreadNotifications > 0) {
                            showNotificationDialog(unreadNotifications);
                        }
                    }
                });
    }

    /**
     * Writes the held overview into the views, or shows a toast when none is held. In both cases
     * it ends by calling the host activity, which must be a RetailerHomeActivity or the cast
     * throws ClassCastException.
     */
    private void updateOverviewViews() {
        if (salesOverview != null) {
            String deviceCount = String.valueOf(salesOverview.getDeviceCount());
            String customerCount = String.valueOf(salesOverview.getCustomerCount());
            salesOverview.getTargetData().getSetTarget();

            // Each view is null-checked because unbind clears these fields and a late response may
            // still reach here.
            if (!TextUtils.isEmpty(deviceCount) && tvDevicesCount != null) {
                tvDevicesCount.setText(deviceCount);
            }

            if (!TextUtils.isEmpty(customerCount) && tvCustomerCount != null) {
                tvCustomerCount.setText(customerCount);
            }

            if (tvUnverifiedTarget != null) {
                // The int cast drops any fraction, so 87.9 percent is shown as 87.
                tvUnverifiedTarget.setText(Integer.toString((int) salesOverview.getUnVerifiedAmountPercentage()));
            }
            if (tvVerifiedPercentTarget != null) {
                tvVerifiedPercentTarget.setText(Integer.toString((int) salesOverview.getVerifiedAmountPercentage()));
            }
        } else {
            Toast.makeText(activityContext, "No today's overview", Toast.LENGTH_SHORT).show();
        }

        ((RetailerHomeActivity) activityContext).updateAttendanceStatus();
    }

    /**
     * Reads the work status cached by loadSalesOverview; with nothing cached, a fresh WorkStatus
     * is used and the result rests on that object's id. Any id other than 1 shows a toast and
     * returns false, which blocks the tile that called it.
     */
    private boolean isTimedIn() {
        WorkStatus status = Hawk.get("workStatus", new WorkStatus());
        final int workStatusId = status.getWorkStatusId();
        if (workStatusId != 1) {

            Toast.makeText(activityContext, "You are not timed in ", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The launch is skipped once the fragment is detached, because Fragment.startActivity throws
     * when not attached; the dialog is dismissed either way.
     */
    private void onNotificationRead(Activity activity, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (isAdded()) {
            startActivity(new Intent(activity, NotificationActivity.class));
        }
    }

    // Shows only the views whose tag is in the stored feature list.
    private void setFeatureVisibility(View... views) {
        // With no stored list the default is empty, so every view passed in is hidden. Each view's
        // tag must be a numeric string: a tag "3" becomes VISIBLE when the list holds 3 and GONE
        // otherwise. A null tag throws NullPointerException, and a non-numeric one throws
        // NumberFormatException.
        ArrayList<Integer> visibleList = Hawk.get("FeatureList", new ArrayList<>());
        int visibility;
        for (View v : views) {
            visibility = visibleList.contains(Integer.valueOf(v.getTag().toString())) ? View.VISIBLE : View.GONE;
            v.setVisibility(visibility);
        }
    }

    static RetailerHomeFragment newInstance() {
        RetailerHomeFragment retailerHomeFragment = new RetailerHomeFragment();
        // An empty arguments bundle is attached so that getArguments on this fragment returns a
        // bundle rather than null.
        retailerHomeFragment.setArguments(new Bundle());
        return retailerHomeFragment;
    }

    private void showNotificationDialog(int unreadNotifications) {
        Activity activity = getActivity();
        // The network response may arrive after the fragment has left its activity, so no dialog
        // is built then.
        if (activity == null || !isAdded()) {
            return;
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        // Not cancelable, so only the Read button closes it, and that button leads to the
        // notification screen while the fragment is still attached.
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle("Notification");
        alertBuilder.setMessage("You have " + unreadNotifications + " unread notifications.");
        try {
            alertBuilder.setPositiveButton("Read", (dialogInterface, i) -> {
                onNotificationRead(activity, dialogInterface, i);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A finishing activity has no usable window for a new dialog, so showing is skipped.
        if (activity.isFinishing()) {
            return;
        }
        alertBuilder.show();
    }

    /**
     * Every resume reloads the overview. Returning from any launched screen therefore refreshes
     * the counts and the cached work status, and the attendance card follows the stored status.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Hawk.contains("AttendanceStatus")) {
            attendanceStatus = Hawk.get("AttendanceStatus");
        }
        // The card appears only for status -1; any other value, including the default 0, hides it.
        cvNotification.setVisibility(attendanceStatus != -1 ? View.GONE : View.VISIBLE);
        if (!isNetworkAvailable()) {
            Utility.getInstance().dismissProgress();
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_LONG).show();
            return;
        }

        loadSalesOverview();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.retailer_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Feature visibility is applied here only, not on resume, so a FeatureList stored later
        // takes effect the next time the view is created.
        setFeatureVisibility(rlAddCustomer, rlEditDevice, rlUpdateCompetition, rlUpdateDisplay);
        if (Hawk.contains("AttendanceStatus")) {
            attendanceStatus = Hawk.get("AttendanceStatus");
        }
        cvNotification.setVisibility(attendanceStatus != -1 ?
                View.GONE : View.VISIBLE);

        // Presence is marked whenever the status is not -1, including when nothing was stored and
        // the default 0 remains.
        if (attendanceStatus != -1) {
            Utility.markPresence(activityContext);
        }
    }

    @OnClick(R.id.rlAddCustomer)
    public void createNewCustomer() {
        // Gated on the cached work status id through isTimedIn, not on attendanceStatus.
        if (!isTimedIn()) {
            return;
        }
        Intent newIntent = new Intent(activityContext, AddNewCustomerActivity.class);
        startActivity(newIntent);
    }

    @OnClick(R.id.cvNotification)
    public void markAttendance() {
        startActivity(new Intent(activityContext, MarkAttendanceActivity.class));
    }

    @OnClick(R.id.rlRequestService)
    public void openCustomersActivity() {
        // Only attendance status 1 opens the customer list in Retailer mode; any other status
        // shows a message that Utility chooses for the request_service action.
        if (attendanceStatus == 1) {
            startActivity(MyCustomersActivity.createIntent(activityContext, false, "Retailer"));
        } else {
            String message = Utility.getInstance().getAttendanceMessage(attendanceStatus, "request_service");
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.rlAddDevice)
    public void addNewDevice() {
        if (attendanceStatus == 1) {
            // Same rule as the request-service tile, but the customer list opens in AddDevice
            // mode.
            startActivity(MyCustomersActivity.createIntent(activityContext, false, "AddDevice"));
        } else {
            String message = Utility.getInstance().getAttendanceMessage(attendanceStatus, "add_device");
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.rlEditDevice)
    void openDeviceList() {
        // No timed-in or attendance check guards this tile.
        Intent deviceListIntent = new Intent(activityContext, EditDeviceListActivity.class);
        startActivity(deviceListIntent);
    }

    @OnClick(R.id.rlUpdateCompetition)
    void updateCompetitionFlow() {
        if (!isTimedIn()) {
            return;
        }
        // The last argument separates the competition flow (true) from the display-share flow
        // (false); both pass the partner retail location id.
        Intent intent = ShopDisplayActivity.createCompetitionIntent(activityContext, getPartnerRetailLocationId(), true);
        startActivity(intent);
    }

    @OnClick(R.id.rlUpdateDisplay) void updateDisplayShare() {
        if (!isTimedIn()) {
            return;
        }
        Intent intent = ShopDisplayActivity.createCompetitionIntent(activityContext, getPartnerRetailLocationId(), false);
        startActivity(intent);
    }
}
