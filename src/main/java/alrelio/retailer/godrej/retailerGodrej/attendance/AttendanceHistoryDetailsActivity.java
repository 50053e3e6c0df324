/*
 * Shows one month's attendance entries in a list and lets the user narrow them by status through a
 * popup menu. onCreate reads the month and a starting filter code from the launching intent, then
 * hands the month's full entry list to applyFilter. Each menu pick goes through
 * onFilterItemSelected back into applyFilter with that same full list, so filters replace one
 * another instead of stacking.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.model.HistoryAttendanceDetail;
import alrelio.retailer.godrej.model.godrej.AttendanceMonthlyList;
import alrelio.retailer.godrej.utils.Utility;

public class AttendanceHistoryDetailsActivity extends BaseActivity {
    @BindView(R.id.tvNoAttendanceTitle)
    TextView tvNoAttendanceTitle;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.lvAttendanceDetails)
    ListView lvAttendanceDetails;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    /**
     * Month record delivered under the "HistoryDetails" extra; its detail list is the source for
     * every filter pass.
     */
    private AttendanceMonthlyList monthlyList;
    /**
     * Status code applied on first display; it is 0 when the intent carries no "AttendanceFilter"
     * extra.
     */
    private int attendanceFilter;

    /**
     * Full list for the month, kept so each new filter starts from every entry rather than from
     * the previous result.
     */
    private ArrayList<HistoryAttendanceDetail> attendanceDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history_details);
        tvToolBarTitle.setText("Attendance Details");
        Intent i = getIntent();
        if (i != null) {
            monthlyList = i.getParcelableExtra("HistoryDetails");
            attendanceFilter = i.getIntExtra("AttendanceFilter", 0);
        }
        attendanceDetails = monthlyList.getAttendanceDetails();
        // The first render already uses the filter passed in, so the screen can open narrowed to
        // one status.
        applyFilter(attendanceFilter, attendanceDetails);
    }


    @OnClick(R.id.rlFilter)
    public void openFilter(RelativeLayout v) {
        // The popup is anchored to the tapped filter row, and its listener returns true so the
        // click counts as handled.
        PopupMenu popup = new PopupMenu(activityContext, v);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_popup_attendance_history, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            onFilterItemSelected(item);
            return true;
        });
        //displaying the popup
        popup.show();
    }


    /**
     * Copies the matching entries into a new list and sets a fresh adapter on it, leaving the
     * source list unchanged. An empty source and an empty result both hide the list and show the
     * no-attendance title. Example: with statuses [1, 2, 1], filter 1 shows two rows and filter
     * 100 shows all three.
     */
    private void applyFilter(int selectedFilter, ArrayList<HistoryAttendanceDetail> attendanceDetails) {
        Logger.json(gson.toJson(attendanceDetails));
        // The status label follows the chosen filter code even when nothing matches.
        tvStatus.setText(Utility.getAttendanceStatus(selectedFilter));
        if (attendanceDetails.size() > 0) {
            lvAttendanceDetails.setVisibility(View.VISIBLE);
            tvNoAttendanceTitle.setVisibility(View.GONE);
            ArrayList<HistoryAttendanceDetail> filterAttendanceList = new ArrayList<>();
            for (HistoryAttendanceDetail detail : attendanceDetails) {
                if (selectedFilter == 100) {
                    // 100 means show all entries
                    filterAttendanceList.add(detail);
                } else if (detail.getAttendanceStatus() == selectedFilter) {
                    filterAttendanceList.add(detail);
                }
            }
            // The list was made visible above, so a filter that matches again after an empty
            // result shows the list again.
            if (filterAttendanceList.size() == 0) {
                lvAttendanceDetails.setVisibility(View.GONE);
                tvNoAttendanceTitle.setVisibility(View.VISIBLE);
            } else {
                AttendanceHistoryDetailsAdapter attendanceHistoryDetailsAdapter = new AttendanceHistoryDetailsAdapter(filterAttendanceList);
                lvAttendanceDetails.setAdapter(attendanceHistoryDetailsAdapter);
            }
        } else {
            lvAttendanceDetails.setVisibility(View.GONE);
            tvNoAttendanceTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The item's condensed title holds the numeric status code, which is parsed and passed
     * straight to applyFilter. The popup listener ignores the return value and returns true
     * itself.
     */
    private boolean onFilterItemSelected(MenuItem item) {
        int attendanceFilterInt = Integer.valueOf(item.getTitleCondensed().toString());
        // The show-all item is mapped to 100, which applyFilter treats as no filtering.
        if (item.getTitleCondensed() == getString(R.string.id_show_all)) {
            attendanceFilterInt = 100;
        }
        applyFilter(attendanceFilterInt, attendanceDetails);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
