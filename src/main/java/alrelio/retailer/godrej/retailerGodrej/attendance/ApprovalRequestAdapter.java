/*
 * Shows attendance approval requests as a scrolling list, one row per LeaveApproval, with accept
 * and reject controls. onCreateViewHolder inflates the row layout and the holder binds its views.
 * onBindViewHolder fills the labelled texts and wires both controls to private handlers, which
 * pass the tapped view and the row position to whichever listener the owner set. The list given to
 * the constructor is kept by reference, so changes the owner makes to it show up in getItemCount
 * and in binding once the RecyclerView is told to refresh.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.godrej.LeaveApproval;
import alrelio.retailer.godrej.utils.TimeUtils;

public class ApprovalRequestAdapter extends RecyclerView.Adapter<ApprovalRequestAdapter.ViewHolder> {

    /**
     * Rows to show, in display order. Every bind and every count reads this list.
     */
    private ArrayList<LeaveApproval> approvals;
    /**
     * Optional callbacks. While one is unset, taps on the matching control do nothing.
     */
    private OnAcceptClickListener acceptListener;
    private OnRejectClickListener rejectListener;

    /**********************************************
     *              Constructor                   *
     **********************************************/

    ApprovalRequestAdapter(ArrayList<LeaveApproval> approvals) {
        this.approvals = approvals;
    }


    /**********************************************
     *              Clicked event                 *
     **********************************************/

    private void onAcceptClicked(int position, View v) {
        if (acceptListener != null) {
            acceptListener.onAcceptClick(v, position);
        }
    }

    private void onRejectClicked(int position, View v) {
        if (rejectListener != null) {
            rejectListener.onRejectClick(v, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_approval_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes straight into approvals, so the list must not shrink between a refresh
        // and this bind.
        final LeaveApproval approval = approvals.get(position);
        holder.tvUserName.setText(String.format("Advisor : %s", approval.getSalesmanName()));
        holder.tvShopName.setText(String.format("Shop : %s", approval.getShopName()));
        holder.tvAttendanceDate.setText(String.format("TimeIn Date : %s", approval.getAttendanceDate()));
        holder.tvCheckInTime.setText(String.format("TimeIn Time : %s", approval.getCheckInTime()));
        holder.tvClaimedCheckout.setText(String.format("Claimed Checkout Time : %s", approval.getClaimTimeOut()));
        // Hours worked come from TimeUtils.hoursBetween, with the claimed checkout time passed
        // first and the check-in time second.
        holder.tvHoursWorked.setText(String.format("Hours Worked : %s", TimeUtils.hoursBetween(approval.getClaimTimeOut(), approval.getCheckInTime())));
        holder.tvReason.setText(String.format("Reason : %s", approval.getReason()));
        // The lambdas capture the position at bind time. A click reports that position, which can
        // differ from the current one if items move without a rebind.
        holder.btnAccept.setOnClickListener(v -> onAcceptClicked(position, v));
        holder.btnReject.setOnClickListener(v -> onRejectClicked(position, v));
    }

    @Override
    public int getItemCount() {
        return approvals.size();
    }

    /**
     * Replaces any earlier accept listener. Passing null turns accept taps into no-ops.
     */
    void setOnAcceptClickListener(OnAcceptClickListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    void setOnRejectClickListener(OnRejectClickListener rejectListener) {
        this.rejectListener = rejectListener;
    }

    /**
     * Holds one row's widgets. ButterKnife.bind fills the annotated fields in the constructor, so
     * they are ready before onBindViewHolder uses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvShopName)
        TextView tvShopName;
        @BindView(R.id.tvAttendanceDate)
        TextView tvAttendanceDate;
        @BindView(R.id.tvCheckInTime)
        TextView tvCheckInTime;
        @BindView(R.id.tvClaimedCheckout)
        TextView tvClaimedCheckout;
        @BindView(R.id.tvHoursWorked)
        TextView tvHoursWorked;
        @BindView(R.id.tvReason)
        TextView tvReason;
        @BindView(R.id.btnAccept)
        Button btnAccept;
        @BindView(R.id.btnReject)
        TextView btnReject;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**********************************************
     *              Interface's                   *
     **********************************************/

    public interface OnAcceptClickListener {
        /**
         * itemView is the tapped control, not the whole row.
         */
        void onAcceptClick(View itemView, int position);
    }

    public interface OnRejectClickListener {
        void onRejectClick(View itemView, int position);
    }
}
