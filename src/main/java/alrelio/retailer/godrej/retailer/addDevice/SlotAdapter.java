/*
 * Drives the horizontal list of time slots, drawing each one as start-end text and tracking one
 * selected index. Inactive slots get the disabled colour and background; the active slot at the
 * selected index is drawn white and other active slots in the primary colour. A click goes first
 * to the listener set by the activity and then moves the selection if the slot is active. setSlots
 * swaps the list while the selected index stays.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.TimeSlot;
import alrelio.retailer.godrej.utils.Utility;

public class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.ViewHolder> {

    private ArrayList<TimeSlot> slots;
    /**
     * Starts at 0, so the first slot counts as selected before any tap. getSelectedSlot gives null
     * while it lies past the end of the list.
     */
    private int selectedPosition = 0;
    private OnItemClickListener itemClickListener;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, and used for the
     * colour lookups.
     */
    private Context context;

    SlotAdapter(ArrayList<TimeSlot> slots) {
        this.slots = slots;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setSelected(selectedPosition == position);
        TimeSlot slot = slots.get(position);
        holder.slotText.setText(String.format("%s-%s", slot.getStartTime(), slot.getEndTime()));
        if (!slot.isActive()) {
            holder.slotText.setTextColor(Utility.getColor(context, R.color.slotDisabledText));
            holder.slotContainer.setBackgroundResource(R.drawable.slot_disabled);
        } else {
            holder.slotContainer.setBackgroundResource(R.drawable.slot_selector);
            holder.slotText.setTextColor(Utility.getColor(context, position == selectedPosition ? R.color.white : R.color.colorPrimary));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.slots_item, parent, false);
        this.context = parent.getContext();
        return new ViewHolder(item);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * selectedPosition is not reset. For example, index 2 from the old list points at the third
     * slot of the new list, or getSelectedSlot returns null if the new list has only two slots.
     */
    void setSlots(ArrayList<TimeSlot> slots) {
        this.slots = slots;
        notifyDataSetChanged();
    }

    TimeSlot getSelectedSlot() {
        return selectedPosition < slots.size() ? this.slots.get(selectedPosition) : null;
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView slotText;
        LinearLayout slotContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            slotText = itemView.findViewById(R.id.tvSlot);
            slotContainer = itemView.findViewById(R.id.llSlot);
            itemView.setOnClickListener((v) -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            if (itemClickListener != null) {
                // With no listener set, a tap neither reports the click nor changes the selection.
                itemClickListener.onItemClick(v, getAdapterPosition());
                // Only active slots can become the selected one
                if (slots.get(getAdapterPosition()).isActive()) {
                    // Both the old row and the new row are refreshed so that the highlight moves.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getLayoutPosition();
                    notifyItemChanged(selectedPosition);
                }
            }
        }
    }
}
