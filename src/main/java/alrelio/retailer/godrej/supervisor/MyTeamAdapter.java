/*
 * Shows team members in a RecyclerView, one inflated row each, and reports row taps to a single
 * listener. onCreateViewHolder inflates the row layout, and the holder binds its views by id.
 * onBindViewHolder fills those views from the model at the position, turning the numeric
 * attendance status into text through Utility, and wires the row's parent layout to
 * dispatchItemClick. The adapter reads the list it was given directly rather than a copy of it.
 */
package alrelio.retailer.godrej.supervisor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.MyteamModel;
import alrelio.retailer.godrej.utils.Utility;

/**
 * One row per advisor: name, shop, address, mobile number and today's attendance status.
 */
public class MyTeamAdapter extends RecyclerView.Adapter<MyTeamAdapter.ViewHolder> {

    /**
     * Held as given: getItemCount, onBindViewHolder and getAdvisor all read this list, so a null
     * list fails on first use.
     */
    private ArrayList<MyteamModel> advisors;

    /**
     * Optional. It stays null until setOnItemClickListener is called, and until then taps are
     * ignored.
     */
    private OnItemClickListener onItemClickListener;

    MyTeamAdapter(ArrayList<MyteamModel> advisors) {
        this.advisors = advisors;
    }

    /**
     * Guarding on null lets rows be tapped before any listener is set without throwing.
     */
    private void dispatchItemClick(int position, View view) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        MyteamModel advisor = advisors.get(position);

        holder.tvName.setText(advisor.getName());
        holder.tvShopName.setText(advisor.getShopName());
        holder.tvAddress.setText(advisor.getAddress());
        holder.tvMobileNo.setText(advisor.getMobileNo());
        holder.tvAttendanceStatus.setText(Utility.getAttendanceStatus(advisor.getAttendanceStatus()));

        // The lambda reports the position captured when this row was bound, together with the
        // tapped view.
        holder.rlParent.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView, not the inflater, adds the
        // row to the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_team, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return advisors.size();
    }

    /**
     * Lets a listener turn a reported position back into its model. It throws for a position
     * outside the list.
     */
    public MyteamModel getAdvisor(int position) {
        return advisors.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlParent)
        RelativeLayout rlParent;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvShopName)
        TextView tvShopName;
        @BindView(R.id.tvAddress)
        TextView tvAddress;
        @BindView(R.id.tvMobileNo)
        TextView tvMobileNo;
        @BindView(R.id.tvAttendanceStatus)
        TextView tvAttendanceStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the six annotated fields from the row through the matching binding class, so
            // the views can be used in onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
