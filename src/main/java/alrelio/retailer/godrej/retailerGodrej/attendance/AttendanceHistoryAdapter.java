/*
 * Lists attendance summaries as one card per month, showing how many days fell into each status
 * and reporting taps on the card or its status areas. onBindViewHolder writes the month title and
 * counts, then gives the card and six areas click listeners that call private handlers. Each
 * handler forwards a view and the bound position to its listener, if one is set. The owner
 * registers listeners through the setters and reads rows back with getItem. The list passed to the
 * constructor is held by reference and read on every bind, count and getItem call.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.godrej.AttendanceMonthlyList;
import alrelio.retailer.godrej.utils.TimeUtils;

public class AttendanceHistoryAdapter extends RecyclerView.Adapter<AttendanceHistoryAdapter.ViewHolder> {

    /**
     * Months to display, in list order. getItem, onBindViewHolder and getItemCount all index into
     * this list.
     */
    private ArrayList<AttendanceMonthlyList> attendanceList;
    /**
     * Card-tap callback. While it is null, onCardClicked does nothing.
     */
    private OnItemClickListner itemClickListener;
    /**
     * Each status listener is optional. A null listener makes the matching tap a no-op.
     */
    private OnTimeInClickListener timeInListener;
    private OnLeaveClickListener leaveListener;
    private OnWeekOffClickListener weekOffListener;
    private OnPublicHolidayClickListener publicHolidayListener;
    private OnStoreClosedClickListener storeClosedListener;
    private OnPendingClickListener pendingListener;

    /**********************************************
     *                  Constructor                *
     **********************************************/

    AttendanceHistoryAdapter(ArrayList<AttendanceMonthlyList> attendanceList) {
        this.attendanceList = attendanceList;
    }

    /**********************************************
     *               Attendance click           *
     **********************************************/
    private void onCardClicked(ViewHolder holder, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.cvAttendance, position);
        }
    }

    /**
     * The status handlers pass the listener a layout view taken from the holder, plus the position
     * fixed when onBindViewHolder set the click listeners.
     */
    private void onTimeInClicked(ViewHolder holder, int position, View view) {
        if (timeInListener != null) {
            timeInListener.onTimeInClick(holder.rlTimeIn, position);
        }
    }

    private void onLeaveClicked(ViewHolder holder, int position, View view) {
        if (leaveListener != null) {
            leaveListener.onLeaveClick(holder.rlLeave, position);
        }
    }

    private void onWeekOffClicked(ViewHolder holder, int position, View view) {
        if (weekOffListener != null) {
            weekOffListener.onWeekOffClick(holder.rlWeeklyOff, position);
        }
    }

    private void onStoreClosedClicked(ViewHolder holder, int position, View view) {
        if (storeClosedListener != null) {
            storeClosedListener.onStoreClosedClick(holder.rlPublicHoliday, position);
        }
    }

    private void onPublicHolidayClicked(ViewHolder holder, int position, View view) {
        if (publicHolidayListener != null) {
            publicHolidayListener.onPublicHolidayClick(holder.rlStoreClosed, position);
        }
    }

    /**
     * Passes on the clicked view itself, which is rlPending, because only that area's listener
     * calls this handler.
     */
    private void onPendingClicked(int position, View view) {
        if (pendingListener != null) {
            pendingListener.onPendingClick(view, position);
        }
    }

    /**
     * Returns the month at position from the backing list. An index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public AttendanceMonthlyList getItem(int position) {
        return attendanceList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceMonthlyList monthlyList = attendanceList.get(position);
        String year = monthlyList.getYear();
        // The title is the name TimeUtils.getMonthName gives for getMonth(), a space, the year
        // string, then the fixed suffix " (Count in Days)".
        holder.tvMonthDetail.setText(String.format("%s %s (Count in Days)", TimeUtils.getMonthName(monthlyList.getMonth()), year));
        // Each entry sets the count for one status: 1 present, 2 week off, 3 public holiday, 4
        // store closed, 5 absent, 6 pending. Other codes are skipped. If a code repeats, the last
        // entry's count is shown. All six start at 0, so a recycled card does not keep another
        // month's count for a status missing from this month.
        holder.tvPresentCount.setText("0");
        holder.tvWeekOffCount.setText("0");
        holder.tvPublicHolidayCount.setText("0");
        holder.tvStoreClosedCount.setText("0");
        holder.tvAbsentCount.setText("0");
        holder.tvPending.setText("0");
        for (int i = 0; i < monthlyList.getAttendance().size(); i++) {
            // Example: entries {status 1, count 20} and {status 5, count 2} show 20 present and 2
            // absent. Week off, public holiday, store closed and pending stay at 0.
            String count = String.valueOf(monthlyList.getAttendance().get(i).getCount());
            switch (monthlyList.getAttendance().get(i).getAttendanceStatus()) {
                case 1:
                    holder.tvPresentCount.setText(count);
                    break;
                case 2:
                    holder.tvWeekOffCount.setText(count);
                    break;
                case 3:
                    holder.tvPublicHolidayCount.setText(count);
                    break;
                case 4:
                    holder.tvStoreClosedCount.setText(count);
                    break;
                case 5:
                    holder.tvAbsentCount.setText(count);
                    break;
                case 6:
                    holder.tvPending.setText(count);
                    break;
                default:
                    break;
            }
        }

        // Listeners are replaced on every bind, so a recycled card reports the position of the
        // month it now shows.
        holder.cvAttendance.setOnClickListener(view -> onCardClicked(holder, position, view));
        holder.rlTimeIn.setOnClickListener(view -> onTimeInClicked(holder, position, view));
        holder.rlLeave.setOnClickListener(view -> onLeaveClicked(holder, position, view));
        holder.rlWeeklyOff.setOnClickListener(view -> onWeekOffClicked(holder, position, view));
        holder.rlStoreClosed.setOnClickListener(view -> onStoreClosedClicked(holder, position, view));
        holder.rlPublicHoliday.setOnClickListener(view -> onPublicHolidayClicked(holder, position, view));
        holder.rlPending.setOnClickListener(view -> onPendingClicked(position, view));
    }

    @Override
    public int getItemCount() {
        // Size of the held list. If the owner changes the list, the RecyclerView has to be
        // notified so the count and the rows stay in step.
        return attendanceList.size();
    }

    /**
     * Each setter replaces any earlier listener of its kind. Passing null turns that tap off.
     */
    void setOnTimeInClickListener(OnTimeInClickListener timeInListener) {
        this.timeInListener = timeInListener;
    }

    void setOnLeaveClickListener(OnLeaveClickListener leaveListener) {
        this.leaveListener = leaveListener;
    }

    void setOnWeekOffClickListener(OnWeekOffClickListener weekOffListener) {
        this.weekOffListener = weekOffListener;
    }

    void setOnPublicHolidayClickListener(OnPublicHolidayClickListener publicHolidayListener) {
        this.publicHolidayListener = publicHolidayListener;
    }

    void setOnStoreClosedClickListener(OnStoreClosedClickListener storeClosedListener) {
        this.storeClosedListener = storeClosedListener;
    }

    void setOnPendingClickListener(OnPendingClickListener pendingListener) {
        this.pendingListener = pendingListener;
    }

    /**
     * Holds one month card's widgets. ButterKnife.bind fills the annotated fields in the
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMonthDetail)
        TextView tvMonthDetail;
        @BindView(R.id.tvPresentCount)
        TextView tvPresentCount;
        @BindView(R.id.tvAbsentCount)
        TextView tvAbsentCount;
        @BindView(R.id.tvWeekOffCount)
        TextView tvWeekOffCount;
        @BindView(R.id.tvStoreClosedCount)
        TextView tvStoreClosedCount;
        @BindView(R.id.tvPublicHolidayCount)
        TextView tvPublicHolidayCount;
        @BindView(R.id.tvPending)
        TextView tvPending;
        @BindView(R.id.cvAttendance)
        CardView cvAttendance;
        @BindView(R.id.rlTimeIn)
        RelativeLayout rlTimeIn;
        @BindView(R.id.rlLeave)
        RelativeLayout rlLeave;
        @BindView(R.id.rlWeeklyOff)
        RelativeLayout rlWeeklyOff;
        @BindView(R.id.rlPublicHoliday)
        RelativeLayout rlPublicHoliday;
        @BindView(R.id.rlStoreClosed)
        RelativeLayout rlStoreClosed;
        @BindView(R.id.rlPending)
        RelativeLayout rlPending;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each listener gets the layout view the adapter picked and the row position, which the owner
     * can pass to getItem.
     */
    interface OnTimeInClickListener {
        void onTimeInClick(RelativeLayout rlTimeIn, int position);
    }

    interface OnItemClickListner {
        void onItemClick(CardView cardView, int position);
    }

    interface OnLeaveClickListener {
        void onLeaveClick(RelativeLayout rlLeave, int position);
    }

    interface OnWeekOffClickListener {
        void onWeekOffClick(RelativeLayout rlWeeklyOff, int position);
    }

    interface OnStoreClosedClickListener {
        void onStoreClosedClick(RelativeLayout rlPublicHoliday, int position);
    }

    interface OnPublicHolidayClickListener {
        void onPublicHolidayClick(RelativeLayout rlStoreClosed, int position);
    }

    /**
     * Receives the tapped pending area typed as a plain View.
     */
    interface OnPendingClickListener {
        void onPendingClick(View pendingShift, int position);
    }
}
