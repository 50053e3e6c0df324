/*
 * Lists days whose attendance has not been marked, each with buttons for absent, week off, public
 * holiday and store close. The adapter only reports which row was tapped: each button calls the
 * matching listener set by the owner with the row position, and a button whose listener was never
 * set does nothing. The store-close button is hidden for one stored user type, which is read from
 * Hawk on every bind.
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

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.godrej.UnmarkedAttendanceResponse;
import alrelio.retailer.godrej.utils.TimeUtils;

public class UnmarkedAttendanceAdapter extends RecyclerView.Adapter<UnmarkedAttendanceAdapter.ViewHolder> {
    /**
     * Days still to mark; the position handed to the listeners indexes this list, and getItem
     * exposes it for lookup.
     */
    private ArrayList<UnmarkedAttendanceResponse> items;
    private OnAbsentClickListener absentListener;
    private OnWeekOffClickListener weekOffListener;
    private OnHolidayClickListener holidayListener;
    private OnStoreCloseListener storeCloseListener;

    UnmarkedAttendanceAdapter(ArrayList<UnmarkedAttendanceResponse> items) {
        this.items = items;
    }

    /**
     * Each setter replaces any earlier listener, and passing null turns that button's action off.
     */
    void setOnAbsentClickListener(OnAbsentClickListener listener) {
        this.absentListener = listener;
    }

    void setOnHolidayClickListener(OnHolidayClickListener holidayListener) {
        this.holidayListener = holidayListener;
    }

    void setOnWeekOffClickListener(OnWeekOffClickListener weekOffListener) {
        this.weekOffListener = weekOffListener;
    }

    void setOnStoreCloseListener(OnStoreCloseListener storeCloseListener) {
        this.storeCloseListener = storeCloseListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unmarked_attendance, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvDateTitle.setText(TimeUtils.formatDateWithComma(items.get(position).getAttendanceDate()));
        // Read on every bind, so rows bound after a change to the stored value pick it up. The
        // default of 0 keeps store close visible when nothing is stored.
        int baseUser = Hawk.get("BaseUser", 0);

        // store close is hidden for base user type 6
        if (baseUser == 6) {
            holder.btnStoreClose.setVisibility(View.GONE);
        } else {
            holder.btnStoreClose.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, so a recycled holder reports the position of the
        // row it now shows.
        holder.btnAbsent.setOnClickListener(v -> onAbsentClicked(position, v));
        holder.btnPublicHoliday.setOnClickListener(v -> onHolidayClicked(position, v));
        holder.btnWeekOff.setOnClickListener(v -> onWeekOffClicked(position, v));
        holder.btnStoreClose.setOnClickListener(v -> onStoreCloseClicked(position, v));
    }

    /**
     * The View argument is unused; only the position reaches the listener.
     */
    private void onWeekOffClicked(final int position, View v) {
        if (weekOffListener != null) {
            weekOffListener.onWeekOff(position);
        }
    }

    private void onStoreCloseClicked(final int position, View v) {
        if (storeCloseListener != null) {
            storeCloseListener.onStoreClose(position);
        }
    }

    private void onAbsentClicked(final int position, View v) {
        if (absentListener != null) {
            absentListener.onAbsent(position);
        }
    }

    private void onHolidayClicked(final int position, View v) {
        if (holidayListener != null) {
            holidayListener.onHoliday(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public UnmarkedAttendanceResponse getItem(int position) {
        return items.get(position);
    }

    /**
     * One interface per action, so the owner registers only the actions it handles.
     */
    interface OnAbsentClickListener {
        void onAbsent(int adapterPosition);
    }

    interface OnWeekOffClickListener {
        void onWeekOff(int adapterPosition);
    }

    interface OnHolidayClickListener {
        void onHoliday(int adapterPosition);
    }

    interface OnStoreCloseListener {
        void onStoreClose(int adapterPosition);
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, before onBindViewHolder
     * uses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDateTitle)
        TextView tvDateTitle;
        @BindView(R.id.btnAbsent)
        Button btnAbsent;
        @BindView(R.id.btnWeekOff)
        Button btnWeekOff;
        @BindView(R.id.btnPublicHoliday)
        Button btnPublicHoliday;
        @BindView(R.id.btnStoreClose)
        Button btnStoreClose;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
