/*
 * Feeds the filtered attendance entries into a ListView, one row per entry. getView reuses a
 * recycled row's holder when it gets one and rebuilds the nested work-status lines for the entry.
 * It also chooses what the status text shows: the working time if present, otherwise a label for
 * the status code, or nothing for code -1. The list is held as given, because the activity swaps
 * in a whole new adapter rather than changing this one.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.AttendanceHistoryWorkStatus;
import alrelio.retailer.godrej.model.HistoryAttendanceDetail;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;

public class AttendanceHistoryDetailsAdapter extends BaseAdapter {

    /**
     * Entries in display order; a row position is used directly as an index here.
     */
    private ArrayList<HistoryAttendanceDetail> details;

    AttendanceHistoryDetailsAdapter(ArrayList<HistoryAttendanceDetail> details) {
        this.details = details;

    }

    @Override
    public HistoryAttendanceDetail getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids carry no meaning across filter changes.
        return position;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryAttendanceDetail historyAttendanceDetail = details.get(position);
        ArrayList<AttendanceHistoryWorkStatus> workStatus = historyAttendanceDetail.getWorkStatus();
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so the view lookups are
        // skipped.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_history_details, parent, false);
            viewHolder = new ViewHolder();
            // setup views here
            viewHolder.currentStatus = convertView.findViewById(R.id.tvCurrentStatus);
            viewHolder.customerName = convertView.findViewById(R.id.tvCustomerName);
            viewHolder.startDate = convertView.findViewById(R.id.tvStartDate);
            viewHolder.timeStatusLayout = convertView.findViewById(R.id.llTimeStatus);
            // finally set this tag
            convertView.setTag(viewHolder);
            // This logging runs only when a new row is inflated, not when a row is reused.
            Logger.json(new Gson().toJson(historyAttendanceDetail));
            Logger.v("Total attendance : " + details.size());
        }
        // rebuild the work status rows for this item
        viewHolder.timeStatusLayout.removeAllViews();
        if (workStatus.size() != 0) {
            for (int i = 0; i < workStatus.size(); i++) {
                AttendanceHistoryWorkStatus attendanceHistoryWorkStatus = workStatus.get(i);
                // Inflated with the container as parent but not attached, so it gets the
                // container's layout params, and addView below attaches it.
                View v = LayoutInflater.from(viewHolder.timeStatusLayout.getContext()).inflate(R.layout.item_attendance_details_workstatus, viewHolder.timeStatusLayout, false);
                TextView tvWorkStatus = v.findViewById(R.id.tvTimeIn);
                TextView tvTimeInDetail = v.findViewById(R.id.tvTimeInDetail);
                // A null or empty work status shows "Not Provided" instead of a blank line.
                tvWorkStatus.setText(TextUtils.isEmpty(attendanceHistoryWorkStatus.getWorkStatus()) ? "Not Provided" : attendanceHistoryWorkStatus.getWorkStatus());
                tvTimeInDetail.setText(TimeUtils.formatTimeOnly(attendanceHistoryWorkStatus.getTimeIn()));
                viewHolder.timeStatusLayout.addView(v);
            }
        }
        viewHolder.customerName.setText(historyAttendanceDetail.getName());
        viewHolder.startDate.setText(TimeUtils.formatDateWithComma(historyAttendanceDetail.getAttendanceDate()));
        // a recycled row may have been hidden for an earlier item
        viewHolder.currentStatus.setVisibility(View.VISIBLE);
        // A non-empty working time takes priority. Otherwise status -1 hides the view and any
        // other code shows its label. Example: empty time with status -1 gives no status text,
        // while empty time with status 2 shows the label for 2.
        if (TextUtils.isEmpty(historyAttendanceDetail.getWorkingTime())) {
            if (historyAttendanceDetail.getAttendanceStatus() == -1) {
                viewHolder.currentStatus.setVisibility(View.GONE);
            } else {
                viewHolder.currentStatus.setText(Utility.getAttendanceStatus(historyAttendanceDetail.getAttendanceStatus()));
            }
        } else {
            viewHolder.currentStatus.setText(historyAttendanceDetail.getWorkingTime());
        }
        return convertView;
    }

    /**
     * Holds a row's views so reused rows skip findViewById; it is stored as the row's tag.
     */
    public class ViewHolder {
        TextView customerName;
        TextView startDate;
        TextView currentStatus;
        LinearLayout timeStatusLayout;
    }
}
