/*
 * Fetches a user's month-by-month attendance summaries from the server and lists them, opening a
 * detail screen for the status area the user taps. onCreate reads the launching intent to decide
 * whose history to request and which analytics label to use, then calls loadAttendanceHistory. A
 * successful response replaces monthlyList, and showMonthlyList builds a fresh adapter over it.
 * That adapter routes each status tap to openDetails with a numeric filter code. The fields from
 * and historyUserId, together with getBaseUserId(), choose the request parameters and whether the
 * advisor name is shown.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.MyteamModel;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.AttendanceMonthlyList;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class AttendanceHistoryActivity extends BaseActivity {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvNoAttendanceHistory)
    TextView tvNoAttendanceHistory;
    @BindView(R.id.tvAdvisorName)
    TextView tvAdvisorName;
    @BindView(R.id.rvAttendanceHistory)
    RecyclerView rvAttendanceHistory;

    private ArrayList<AttendanceMonthlyList> monthlyList = new ArrayList<>();
    private AttendanceHistoryAdapter adapter;

    /**
     * Empty unless the launching intent carries a "From" extra. "SupervisorHome" switches both the
     * request parameters and the analytics label.
     */
    private String from = "";
    /**
     * User whose history is requested. It defaults to the current retail user id, and is handed on
     * to the detail screen under the same "FromSupervisor" key.
     */
    private int historyUserId;
    /**
     * Set only when the base user id is 6 and the screen was not opened from the supervisor home.
     * Only its name is shown.
     */
    private MyteamModel advisor;
    /**
     * Second label sent with the screen view in onResume. It is "Advisor" unless the screen was
     * opened from the supervisor home, in which case it stays empty.
     */
    private String analyticsName = "";

    /**********************************************
     *               Load Attendances            *
     **********************************************/

    private void loadAttendanceHistory() {
        // Without a network connection no request is made and a short toast is shown. The current
        // list stays as it was.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog is dismissed inside onSuccess, on both its success and failure
        // branches.
        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> params = new HashMap<>();
        // From the supervisor home, the current user's own id is sent. Otherwise base user id 7
        // sends historyUserId as RetailUserID, and 6 sends the current user as RetailUserID and
        // historyUserId as SalesmanID. Any other base id sends an empty map.
        if (from.equalsIgnoreCase("SupervisorHome")) {
            params.put("RetailUserID", getRetailUserId());
        } else if (getBaseUserId() == 7) {
            params.put("RetailUserID", historyUserId);
        } else if (getBaseUserId() == 6) {
            params.put("RetailUserID", getRetailUserId());
            params.put("SalesmanID", historyUserId);
        }

        RestClient.instance.getApiService().getAttendanceHistory(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<AttendanceMonthlyList>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<AttendanceMonthlyList>> response) {
                Utility.getInstance().dismissProgress();
                if (response.isSuccess()) {
                    // The server list replaces the field. showMonthlyList then builds the adapter
                    // on it, so later taps read rows from this response.
                    monthlyList = response.getData();
                    Logger.d("inside Activity" + gson.toJson(monthlyList));
                    showMonthlyList();
                } else {
                    Utility.getInstance().dismissProgress();
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**********************************************
     *               Attendance click            *
     **********************************************/
    private void onTimeInClicked(RelativeLayout timeIn, int position) {
        // Filter codes passed to the detail screen: 1 time in, 2 week off, 3 public holiday, 4
        // store closed, 5 leave, 6 pending.
        openDetails(1, position);
    }

    private void onLeaveClicked(RelativeLayout leave, int position) {
        openDetails(5, position);
    }

    private void onWeekOffClicked(RelativeLayout weekOff, int position) {
        openDetails(2, position);
    }

    private void onPublicHolidayClicked(RelativeLayout publicHoliday, int position) {
        openDetails(3, position);
    }

    private void onStoreClosedClicked(RelativeLayout storeClosed, int position) {
        openDetails(4, position);
    }

    private void onPendingClicked(View pending, int position) {
        openDetails(6, position);
    }

    /**
     * Reads the tapped month through adapter, so it relies on showMonthlyList having run. Three
     * extras go out with the month: the month itself, the filter code and the history user id.
     */
    private void openDetails(int attendanceType, int position) {
        AttendanceMonthlyList historyDetails = adapter.getItem(position);
        Intent intent = new Intent(activityContext, AttendanceHistoryDetailsActivity.class);
        intent.putExtra("HistoryDetails", historyDetails);
        intent.putExtra("AttendanceFilter", attendanceType);
        intent.putExtra("FromSupervisor", historyUserId);
        startActivity(intent);
    }

    /**********************************************
     *               Show Monthly list           *
     **********************************************/

    private void showMonthlyList() {
        // An empty list hides the RecyclerView and shows the no-history text. The adapter is still
        // created and attached in both cases.
        if (monthlyList.size() == 0) {
            rvAttendanceHistory.setVisibility(View.GONE);
            tvNoAttendanceHistory.setVisibility(View.VISIBLE);
        } else {
            rvAttendanceHistory.setVisibility(View.VISIBLE);
            tvNoAttendanceHistory.setVisibility(View.GONE);
        }
        // A new adapter and layout manager are installed on every successful load. The six status
        // listeners are then attached to that adapter.
        adapter = new AttendanceHistoryAdapter(monthlyList);
        rvAttendanceHistory.setLayoutManager(new LinearLayoutManager(activityContext));
        rvAttendanceHistory.setAdapter(adapter);

        adapter.setOnTimeInClickListener((rlTimeIn, position) -> onTimeInClicked(rlTimeIn, position));
        adapter.setOnLeaveClickListener((rlLeave, position) -> onLeaveClicked(rlLeave, position));
        adapter.setOnWeekOffClickListener((rlWeeklyOff, position) -> onWeekOffClicked(rlWeeklyOff, position));
        adapter.setOnPublicHolidayClickListener((rlPublicHoliday, position) -> onPublicHolidayClicked(rlPublicHoliday, position));
        adapter.setOnStoreClosedClickListener((rlStoreClosed, position) -> onStoreClosedClicked(rlStoreClosed, position));
        adapter.setOnPendingClickListener((pendingShift, position) -> onPendingClicked(pendingShift, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);
        tvToolBarTitle.setText(R.string.attendance_history);

        Intent intent = getIntent();
        if (intent != null) {
            // If the intent has no "FromSupervisor" extra, the current retail user id is used.
            historyUserId = intent.getIntExtra("FromSupervisor", getRetailUserId());
            if (intent.hasExtra("From")) {
                from = intent.getStringExtra("From");
            }
        }
        Logger.d("FROM : " + from);

        // The advisor name line stays hidden when opened from the supervisor home. Otherwise it is
        // shown only for base user id 6, using the "AttendanceAdvisor" parcelable.
        if (!from.equalsIgnoreCase("SupervisorHome")) {
            analyticsName = "Advisor";
            if (getBaseUserId() == 6) {
                if (intent != null) {
                    advisor = intent.getParcelableExtra("AttendanceAdvisor");
                }
                tvAdvisorName.setVisibility(View.VISIBLE);
                tvAdvisorName.setText(String.format("Name : %s", advisor.getName()));
            }
        }
        // Called once per creation, after from and historyUserId are set, because the request
        // parameters depend on both.
        loadAttendanceHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen on every resume, using the label set in onCreate.
        AnalyticsManager.getInstance(this).trackScreenView("Attendance History", analyticsName);
    }
}
