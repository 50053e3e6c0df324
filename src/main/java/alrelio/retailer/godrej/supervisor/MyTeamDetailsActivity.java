/*
 * Loads the signed-in user's team from the server once on create and shows it as a member count, a
 * present/total attendance line and a tappable list. onCreate reads the shop flag and location
 * from the intent and then calls loadTeamDetails. That method checks the network, shows a progress
 * dialog and posts the request. On a successful reply with data, showTeam fills the counts and
 * builds a new adapter, and a tap on a row opens that advisor's attendance history. onResume only
 * logs the screen view, tagged "Shop" when the screen was opened for a shop.
 */
package alrelio.retailer.godrej.supervisor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.MyTeamResponses;
import alrelio.retailer.godrej.model.MyteamModel;
import alrelio.retailer.godrej.model.godrej.Attendance;
import alrelio.retailer.godrej.retailerGodrej.attendance.AttendanceHistoryActivity;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * Lists the supervisor's advisors with today's attendance. Opened from the home team tile, or from
 * a shop's attendance row with "FromShop" and "RetailLocationID", which narrow the team to that
 * shop. Tapping an advisor opens that advisor's attendance history.
 */
public class MyTeamDetailsActivity extends BaseActivity {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvMembersCount)
    TextView tvMembersCount;
    @BindView(R.id.tvAttendanceCount)
    TextView tvAttendanceCount;
    @BindView(R.id.rvMyTeam)
    RecyclerView rvMyTeam;
    @BindView(R.id.tvNoTeam)
    TextView tvNoTeam;

    /**
     * Set only in showTeam; it is replaced on every successful reply.
     */
    private MyTeamAdapter myTeamAdapter;
    /**
     * Read once in onCreate. When true, the request is narrowed to retailLocationId.
     */
    private boolean fromShop;
    private int retailLocationId;

    /**
     * AttendanceHistoryActivity reads the advisor's id as "FromSupervisor" and shows the name from
     * the "AttendanceAdvisor" parcelable.
     */
    private void onAdvisorSelected(View view, int position) {
        // Rows, and so taps, exist only after showTeam has set this adapter, so the lookup reads
        // the list that is on screen.
        MyteamModel advisor = myTeamAdapter.getAdvisor(position);
        Intent intent = new Intent(activityContext, AttendanceHistoryActivity.class);
        intent.putExtra("FromSupervisor", advisor.getRetailUserID());
        intent.putExtra("AttendanceAdvisor", advisor);
        startActivity(intent);
    }

    // load team from server
    private void loadTeamDetails() {
        // With no network nothing is requested and no retry is scheduled. The counts and the list
        // keep their layout defaults.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is dismissed at the start of onSuccess, before the reply is checked, so it
        // also closes for refusals and empty replies.
        Utility.getInstance().showDefaultProgress(activityContext);

        // The body always carries RetailUserID. PartnerRetailLocationID is added only for the shop
        // view.
        HashMap<String, Object> params = new HashMap<>();
        params.put("RetailUserID", getRetailUserId());
        if (fromShop) {
            params.put("PartnerRetailLocationID", retailLocationId);
        }

        // The call is asynchronous: onSuccess runs later, so nothing in this method may rely on
        // the team being loaded.
        RestClient.instance.getApiService().getMyTeamDetails(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse<MyTeamResponses>>() {
            @Override
            protected void onSuccess(AlrelioResponse<MyTeamResponses> response) {
                Utility.getInstance().dismissProgress();
                // A refusal shows the server's message and leaves any list already on screen as it
                // is.
                if (!response.isSuccess()) {
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A success flag without data shows a generic retry message, and showTeam never
                // sees a null response.
                if (response.getData() == null) {
                    Toast.makeText(activityContext, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    return;
                }
                showTeam(response.getData());
            }
        });
    }

    /**
     * The present count is the entry with status 1; the total adds every entry, as on the shop
     * details screen.
     */
    private void showTeam(MyTeamResponses teamResponses) {
        ArrayList<MyteamModel> advisors = teamResponses.getUserArray();
        // A null or empty list is swapped for an empty one, so the count reads "0 Members" and the
        // adapter is never given null.
        if (ObjectUtil.isEmptyArrayList(advisors)) {
            advisors = new ArrayList<>();
            rvMyTeam.setVisibility(View.GONE);
            tvNoTeam.setVisibility(View.VISIBLE);
        } else {
            rvMyTeam.setVisibility(View.VISIBLE);
            tvNoTeam.setVisibility(View.GONE);
        }
        // For example, 4 advisors gives "4 Members".
        tvMembersCount.setText(advisors.size() + " Members");

        if (ObjectUtil.isEmptyArrayList(teamResponses.getAttendanceData())) {
            tvAttendanceCount.setVisibility(View.GONE);
        } else {
            // The sums are floats, so String.format prints them with a decimal. Entries {status 1,
            // count 3} and {status 2, count 2} give "Present - 3.0/5.0".
            float presentCount = 0, totalCount = 0;
            for (Attendance data : teamResponses.getAttendanceData()) {
                if (data.getAttendanceStatus() == 1) {
                    // Takes this entry's count as it is. A later entry with status 1 would replace
                    // it rather than add to it.
                    presentCount = data.getCount();
                }
                // Every entry adds to the total, whatever its status.
                totalCount = totalCount + data.getCount();
            }
            tvAttendanceCount.setVisibility(View.VISIBLE);
            tvAttendanceCount.setText(String.format("Present - %s/%s", presentCount, totalCount));
        }

        // A new adapter is built on each reply and replaces any earlier one along with its
        // listener.
        myTeamAdapter = new MyTeamAdapter(advisors);
        rvMyTeam.setLayoutManager(new LinearLayoutManager(activityContext));
        rvMyTeam.setAdapter(myTeamAdapter);
        // Set after setAdapter. Taps resolve the position through the adapter that is shown.
        myTeamAdapter.setOnItemClickListener((view, position) -> onAdvisorSelected(view, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_details);
        tvToolBarTitle.setText("My Team");

        Intent intent = getIntent();
        // Without extras, the defaults (false and 0) load the whole team with no location filter.
        if (intent != null) {
            fromShop = intent.getBooleanExtra("FromShop", false);
            // A missing RetailLocationID reads as 0, and that 0 is what gets sent if FromShop is
            // true.
            retailLocationId = intent.getIntExtra("RetailLocationID", 0);
        }
        // Loaded once per creation, so coming back from the history screen does not reload the
        // team.
        loadTeamDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an advisor's history logs another view.
        AnalyticsManager.getInstance(this).trackScreenView("My Team", fromShop ? "Shop" : "");
    }
}
