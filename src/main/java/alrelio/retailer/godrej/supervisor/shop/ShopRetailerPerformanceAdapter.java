/*
 * Renders each ShopRetailerPerformanceModel as one row: the advisor name, target and achieved
 * amounts formatted as rupees, days present, a two-part progress bar and a percentage label. The
 * activity builds a new adapter around its list after each load, and the constructor keeps that
 * list reference as it is. onCreateViewHolder inflates the row layout and ViewHolder binds its
 * fields through ButterKnife. onBindViewHolder sizes the bar segments with layout weights in the
 * target's own units, and places the label with weights out of 100.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.godrej.ShopRetailerPerformanceModel;
import alrelio.retailer.godrej.utils.Utility;

public class ShopRetailerPerformanceAdapter extends RecyclerView.Adapter<ShopRetailerPerformanceAdapter.ViewHolder> {

    /**
     * Its size and order define the rows shown.
     */
    private ArrayList<ShopRetailerPerformanceModel> items;

    ShopRetailerPerformanceAdapter(ArrayList<ShopRetailerPerformanceModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopRetailerPerformanceModel model = items.get(position);
        holder.tvSalesmanName.setText(model.getName());
        holder.tvTargetSales.setText(Utility.formatRupees(model.getTarget()));
        holder.tvCompletedSales.setText(Utility.formatRupees(model.getAchieved()));
        // The cast truncates, so 67.8 shows as "67%", while the label position below uses rounding
        // and gives 68.
        holder.tvCompletedText.setText((int) model.getPercentageAchievedTarget() + "%");

        // The weight sum equals the target, so the segment weights below are amounts in the same
        // units as the target.
        holder.llPercentage.setWeightSum(Float.parseFloat(String.valueOf(model.getTarget())));

        int completedWeight = 0;
        int remainingWeight = 0;
        // Completed is capped at the target: with a target of 1000, an achievement of 1200 gives
        // 1000/0 (a full bar), and 400 gives 400/600.
        if (model.getAchieved() > model.getTarget()) {
            completedWeight = model.getTarget();
        } else {
            completedWeight = model.getAchieved();
        }

        if (model.getAchieved() > model.getTarget()) {
            remainingWeight = 0;
        } else {
            remainingWeight = (model.getTarget() - model.getAchieved());
        }

        // Both weights are zero when the target is 0, for example a target of 0 with 5 achieved;
        // the bar is then reset to an empty 0/100 split.
        if (completedWeight == 0 && remainingWeight == 0) {
            holder.llPercentage.setWeightSum(100);
            remainingWeight = 100;
        }

        // The zero width with a weight lets the row's share decide each segment's width; the
        // height is 20 pixels.
        LinearLayout.LayoutParams completedLP = new LinearLayout.LayoutParams(0, 20, Float.parseFloat(String.valueOf(completedWeight)));
        holder.vCompleted.setLayoutParams(completedLP);

        LinearLayout.LayoutParams remainingLP = new LinearLayout.LayoutParams(0, 20, Float.parseFloat(String.valueOf(remainingWeight)));
        holder.vRemaining.setLayoutParams(remainingLP);


        // The label row is split into 100 parts, so the label's share follows the percentage.
        holder.llPercentText.setWeightSum(100);
        int primaryWeight = 90;
        int secondaryWeight = 10;

        // Examples: 5 rounds to 5 and becomes 10/90, 150 becomes 90/10, and 42 stays 42/58.
        int percentAchieved = Math.round(model.getPercentageAchievedTarget());

        // clamp the label's weight between 10 and 90
        if (percentAchieved < 10) {
            primaryWeight = 10;
            secondaryWeight = 90;
        } else if (percentAchieved > 90) {
            primaryWeight = 90;
            secondaryWeight = 10;
        } else {
            primaryWeight = percentAchieved;
            secondaryWeight = 100 - percentAchieved;
        }

        // The label takes the primary share of the row, and the vRemainingText spacer fills the
        // rest.
        LinearLayout.LayoutParams completedLPText = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Float.parseFloat(String.valueOf((primaryWeight))));
        holder.tvCompletedText.setLayoutParams(completedLPText);

        LinearLayout.LayoutParams remainingLPText = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Float.parseFloat(String.valueOf((secondaryWeight))));
        holder.vRemainingText.setLayoutParams(remainingLPText);

        holder.tvDaysPresent.setText(String.format("%d days Present", model.getAttendanceCount()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.salesman_performance_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSalesmanName)
        TextView tvSalesmanName;
        @BindView(R.id.tvCompletedSales)
        TextView tvCompletedSales;
        @BindView(R.id.tvTargetSales)
        TextView tvTargetSales;
        @BindView(R.id.tvDaysPresent)
        TextView tvDaysPresent;
        @BindView(R.id.llPercentage)
        LinearLayout llPercentage;
        @BindView(R.id.vRemaining)
        View vRemaining;
        @BindView(R.id.vCompleted)
        View vCompleted;
        @BindView(R.id.llPercentText)
        LinearLayout llPercentText;
        @BindView(R.id.vRemainingText)
        View vRemainingText;
        @BindView(R.id.tvCompletedText)
        TextView tvCompletedText;

        /**
         * ButterKnife.bind fills the annotated fields, which onBindViewHolder uses directly.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
