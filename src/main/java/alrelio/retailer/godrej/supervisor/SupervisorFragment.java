/*
 * Runs the supervisor home screen. Each time it resumes, it requests monthly homepage details for
 * the current retail user and fills the summary views from the reply. A successful reply replaces
 * the homepageDetails field, stores the work status and user name with Hawk, loads the brand logo
 * with Picasso, tells the host activity to refresh its attendance status, and may show an unread
 * notifications dialog. The shop and team click handlers read counts from that same field, so
 * their result depends on the last reply that arrived.
 */
package alrelio.retailer.godrej.supervisor;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.base.BaseFragment;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.HomepageDetails;
import alrelio.retailer.godrej.model.godrej.Shop;
import alrelio.retailer.godrej.model.godrej.TargetDetails;
import alrelio.retailer.godrej.supervisor.shop.MyshopsActivity;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Supervisor home screen. It loads monthly figures on each onResume call and opens shops, team and
 * notifications.
 */
public class SupervisorFragment extends BaseFragment {
    /**
     * These views are bound by SupervisorFragment_ViewBinding, whose unbind sets them to null, so
     * code run from the network callback checks each one first.
     */
    @BindView(R.id.tvCheckInMsg)
    TextView tvCheckInMsg;
    @BindView(R.id.ivBrandLogo)
    ImageView ivBrandLogo;
    @BindView(R.id.tvVerifiedPercentTarget)
    TextView tvVerifiedPercentTarget;
    @BindView(R.id.tvUnverifiedTarget)
    TextView tvUnverifiedTarget;
    @BindView(R.id.tvDevicesCount)
    TextView tvDevicesCount;
    @BindView(R.id.tvCustomerCount)
    TextView tvCustomerCount;
    @BindView(R.id.tvMyTeamMsg)
    TextView tvMyTeamMsg;
    @BindView(R.id.tvMyShops)
    TextView tvMyShops;
    @BindView(R.id.tvMonthlyPercentTarget)
    TextView tvMonthlyPercentTarget;
    @BindView(R.id.rlMonthlyTarget)
    RelativeLayout rlMonthlyTarget;
    /**
     * Starts as a new object so the click handlers have something to read before the first reply;
     * each successful reply with data replaces it.
     */
    private HomepageDetails homepageDetails = new HomepageDetails();

    /**
     * Attaches an empty arguments bundle; no values are passed in.
     */
    static SupervisorFragment newInstance() {
        SupervisorFragment fragment = new SupervisorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_supervisor, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than once at creation refreshes the figures each time the user comes
        // back to this screen.
        loadHomepageDetails();
    }

    private void loadHomepageDetails() {
        // Without a network connection only a toast is shown, and the views keep their previous
        // values.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is shown before the request, and onSuccess dismisses it first.
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("RetailUserID", getRetailUserId());
        // Asks for monthly figures for the user id supplied by the base fragment.
        params.put("duration", "monthly");
        RestClient.instance.getApiService().getSupervisorHomepageDetails(Utility.getInstance().getAccessToken(), params)
                .enqueue(new RetrofitCallback<AlrelioResponse<HomepageDetails>>() {
            @Override
            protected void onSuccess(AlrelioResponse<HomepageDetails> response) {
                Utility.getInstance().dismissProgress();
                // An unsuccessful reply shows the server's message, and a reply with no data shows
                // a generic retry message; neither one changes homepageDetails.
                if (!response.isSuccess()) {
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    if (response.getData() == null) {
                        Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    } else {
                        homepageDetails = response.getData();
                        // Hawk keeps these values under the given keys for other screens to read.
                        // They are written before bindHomepageDetails and the host refresh below
                        // run.
                        Hawk.put("workStatus", homepageDetails.getWorkStatus());
                        Hawk.put("WorkStatusID", homepageDetails.getWorkStatus().getWorkStatusId());
                        Hawk.put("BaseUserName", response.getData().getRetailConfig().getBaseUserName());
                        String logoUrl = response.getData().getRetailConfig().getLogoUrl();
                        // The logo loads only if the view is still bound and a URL was sent. The
                        // placeholder shows while it loads, the error drawable shows on failure,
                        // and fit with centerInside scales the image to the view's bounds.
                        if (ivBrandLogo != null && !TextUtils.isEmpty(logoUrl)) {
                            Picasso.get()
                                    .load(logoUrl)
                                    .placeholder(R.drawable.brand_generic_placeholder)
                                    .error(R.drawable.alrelio_high)
                                    .fit()
                                    .centerInside()
                                    .into(ivBrandLogo);
                        }
                        // bindHomepageDetails needs the reply's target data and shop details to be
                        // present, because it reads them without null checks.
                        bindHomepageDetails(homepageDetails);
                        // The host's status row reads the work status just stored.
                        ((SupervisorHomeActivity) activityContext).updateAttendanceStatus();
                        int unreadCount = response.getData().getUnreadNotificationCount();
                        // A count of zero or less shows no dialog.
                        if (unreadCount > 0) {
                            showUnreadNotificationsDialog(unreadCount);
                        }
                    }

                }
            }
        });
    }


    /**
     * Fills the summary views from a reply, and checks each view write against a cleared binding.
     */
    private void bindHomepageDetails(HomepageDetails homepageDetails) {
        TargetDetails targetDetails = homepageDetails.getTargetData();
        Shop shopDetails = homepageDetails.getShopDetails();
        if (tvVerifiedPercentTarget != null) {
            // The percentages are truncated to int, so 67.8 shows as 67.
            tvVerifiedPercentTarget.setText(String.valueOf((int) targetDetails.getVerifiedAmountPercentage()));
        }
        if (tvUnverifiedTarget != null) {
            tvUnverifiedTarget.setText(String.valueOf((int) targetDetails.getUnVerifiedAmountPercentage()));
        }

        if (tvDevicesCount != null) {
            tvDevicesCount.setText(String.valueOf(homepageDetails.getProductCount()));
        }

        if (tvCustomerCount != null) {
            tvCustomerCount.setText(String.valueOf(homepageDetails.getCustomerCount()));
        }

        if (tvMyShops != null) {
            tvMyShops.setText("My Shops");
        }

        String checkedInMsg;
        // The check-in line shows the shop name with the landmark in brackets when a shop name is
        // present; an empty or null name hides the line.
        if (!TextUtils.isEmpty(homepageDetails.getShopDetails().getShopName()) && tvCheckInMsg != null) {
            tvCheckInMsg.setVisibility(View.VISIBLE);
            checkedInMsg = "Checked in at " + shopDetails.getShopName() + " (" + shopDetails.getLandmark() + ")";
            tvCheckInMsg.setText(checkedInMsg);
        } else {
            if (tvCheckInMsg != null) {
                tvCheckInMsg.setVisibility(View.GONE);
            }
        }

        // The same variable is reused for the team label, so a salesman count of 5 gives "5
        // Members".
        checkedInMsg = homepageDetails.getSalesmanCount() + " Members";
        if (tvMyTeamMsg != null) {
            tvMyTeamMsg.setText(checkedInMsg);
        }
    }

    private void showUnreadNotificationsDialog(int unreadCount) {
        Activity activity = getActivity();
        // No dialog is built once the fragment is detached, because the builder needs a live
        // activity.
        if (activity == null || !isAdded()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog is not cancelable, so the Read button is the only way to close it.
        builder.setCancelable(false);
        builder.setTitle("Notification");
        builder.setMessage("You have " + unreadCount + " unread notifications.");
        try {
            builder.setPositiveButton("Read", (dialog, which) -> openNotificationsFromDialog(activity, dialog, which));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is not shown on an activity that is finishing.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    private void openNotificationsFromDialog(Activity activity, DialogInterface dialog, int which) {
        // The dialog is closed first, whether or not the notifications screen then opens.
        dialog.dismiss();
        // isAdded() is checked again because the fragment state may change while the dialog is open.
        if (isAdded()) {
            startActivity(new Intent(activity, NotificationActivity.class));
        }
    }

    @OnClick(R.id.rlNotifications)
    void openNotifications() {
        // Opens notifications directly, without the attach check used on the dialog path.
        startActivity(new Intent(activityContext, NotificationActivity.class));
    }

    @OnClick(R.id.rlMyShopsContainer)
    void openShops() {
        // The count comes from the last reply; before any reply it comes from the default
        // HomepageDetails.
        if (homepageDetails.getShopCount() == 0) {
            Toast.makeText(activityContext, "No shop has been added under you", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(activityContext, MyshopsActivity.class));
        }
    }

    @OnClick(R.id.rlMyTeamContainer)
    void openTeamDetails() {
        // The team uses the same rule: a salesman count of zero shows a toast instead of opening
        // team details.
        if (homepageDetails.getSalesmanCount() == 0) {
            Toast.makeText(activityContext, "No advisor has been added under you", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(activityContext, MyTeamDetailsActivity.class));
        }
    }
}
