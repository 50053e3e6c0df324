package alrelio.retailer.godrej.retailer.scheduleDevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.ScheduleDate;
import alrelio.retailer.godrej.utils.Utility;

/**
 * Horizontal list of the dates that have slots, with a single selection that moves onto any
 * tapped date.
 */
public class DateSelectorAdapter extends RecyclerView.Adapter<DateSelectorAdapter.ViewHolder> {

    private ArrayList<ScheduleDate> dates;
    /**
     * Starts at 0, so the first date counts as selected before any tap. getSelectedItem therefore
     * needs a non-empty list.
     */
    private int selectedPosition = 0;
    private OnItemClickListener itemClickListener;
    /**
     * Captured when the first view holder is created. onBindViewHolder relies on it being set.
     */
    private Context context;

    public DateSelectorAdapter(ArrayList<ScheduleDate> dates) {
        this.dates = dates;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setSelected(selectedPosition == position);
        ScheduleDate date = dates.get(position);
        holder.dayText.setText(date.getDay());
        holder.monthText.setText(date.getMonth());
        // The selected date shows white text on the selector's filled background.
        int textColor = Utility.getColor(context, position == selectedPosition ? R.color.white : R.color.colorPrimary);
        holder.dayText.setTextColor(textColor);
        holder.monthText.setTextColor(textColor);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.dates_item, parent, false);
        this.context = parent.getContext();
        return new ViewHolder(item);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public ScheduleDate getItem(int position) {
        return this.dates.get(position);
    }

    public ScheduleDate getSelectedItem() {
        return this.dates.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        TextView monthText;
        LinearLayout dateContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tvDay);
            monthText = itemView.findViewById(R.id.tvMonth);
            dateContainer = itemView.findViewById(R.id.llDate);
            itemView.setOnClickListener((v) -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            // The selection moves first, so the listener already sees the tapped date as the
            // selected one. Redraws both the old and the new position.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
