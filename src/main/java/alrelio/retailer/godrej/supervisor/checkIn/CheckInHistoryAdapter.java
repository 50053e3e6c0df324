/*
 * Displays one card per day of check-in history. Each card shows the date and a count, then a
 * nested vertical list of visits that is rebuilt from scratch on every bind. The nested rows are
 * inflated by hand into a LinearLayout rather than a second adapter, so the holder keeps only the
 * container and the visit views are recreated each time. Days without visits hide the container
 * and the count and show a label instead.
 */
package alrelio.retailer.godrej.supervisor.checkIn;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.CheckInHistoryResponse;
import alrelio.retailer.godrej.model.HistoryAttendanceDetail;
import alrelio.retailer.godrej.utils.TimeUtils;

public class CheckInHistoryAdapter extends RecyclerView.Adapter<CheckInHistoryAdapter.ViewHolder> {

    /**
     * The list passed in is used directly, not copied.
     */
    private ArrayList<CheckInHistoryResponse> items;

    CheckInHistoryAdapter(ArrayList<CheckInHistoryResponse> items) {
        this.items = items;
    }

    /**
     * Ids equal positions, so an item's id changes whenever it moves to a different position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CheckInHistoryResponse item = items.get(position);

        holder.tvDate.setText(item.getAttendanceDate());

        // The count comes from the item's own count field, not from the size of its check-in list.
        holder.tvCheckInCount.setText(String.valueOf(item.getCount()));

        ArrayList<HistoryAttendanceDetail> checkInDetails = item.getCheckIn();

        // Both branches set all three visibilities, because a recycled holder keeps whatever state
        // the previous item left.
        if (checkInDetails.size() == 0) {
            holder.llCheckIns.setVisibility(View.GONE);
            holder.rlVisitCount.setVisibility(View.GONE);
            holder.tvNoCheckIn.setVisibility(View.VISIBLE);
        } else {
            holder.tvNoCheckIn.setVisibility(View.GONE);
            holder.llCheckIns.setVisibility(View.VISIBLE);
            holder.rlVisitCount.setVisibility(View.VISIBLE);

            // a recycled holder still carries the rows of its previous item
            holder.llCheckIns.removeAllViews();

            for (int i = 0; i < checkInDetails.size(); i++) {

                Logger.d("Came here ");

                HistoryAttendanceDetail checkIn = checkInDetails.get(i);

                // Inflated with attachToRoot false so the row gets layout params from the
                // container, then added explicitly at the end of the loop.
                View subView = LayoutInflater.from(holder.llCheckIns.getContext()).inflate(R.layout.checkin_sub_item, holder.llCheckIns, false);

                TextView tvShopName, tvCheckInDate, tvCheckOutDate, tvDash;

                tvShopName = subView.findViewById(R.id.tvShopName);
                tvCheckInDate = subView.findViewById(R.id.tvCheckInDate);
                tvCheckOutDate = subView.findViewById(R.id.tvCheckOutDate);

                tvDash = subView.findViewById(R.id.tvDash);

                // An empty or null shop name shows "Not Provided".
                tvShopName.setText(TextUtils.isEmpty(checkIn.getShopName()) ? "Not Provided" : checkIn.getShopName());
                tvCheckInDate.setText(TimeUtils.formatDateTimeDisplay(checkIn.getTimeIn()));

                // A visit with no time-out is still open, so the dash and check-out time are
                // hidden and only the time-in shows.
                if (TextUtils.isEmpty(checkIn.getTimeOut())) {
                    tvCheckOutDate.setVisibility(View.GONE);
                    tvDash.setVisibility(View.GONE);
                } else {
                    tvDash.setVisibility(View.VISIBLE);
                    tvCheckOutDate.setVisibility(View.VISIBLE);
                    tvCheckOutDate.setText(TimeUtils.formatDateTimeDisplay(checkIn.getTimeOut()));
                }

                holder.llCheckIns.addView(subView);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkin_history_item, parent, false);
        return new ViewHolder(rowView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llCheckIns)
        LinearLayout llCheckIns;
        @BindView(R.id.rlVisitCount)
        RelativeLayout rlVisitCount;
        @BindView(R.id.tvNoCheckIn)
        TextView tvNoCheckIn;
        @BindView(R.id.tvCheckInCount)
        TextView tvCheckInCount;
        @BindView(R.id.tvDate)
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
