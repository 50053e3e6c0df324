/*
 * Feeds an ExpandableListView in which each DetailsOverviewResponse record is a group with exactly
 * one child, and both views render that same record. The group row shows the record's name on a
 * red or green background chosen by its target-achieved flag. The child row shows the sales,
 * verified, unverified and target amounts and two percentages. A record at position 0 named
 * "Total" is styled as a summary: white background, no indicator, and always expanded.
 */
package alrelio.retailer.godrej.retailer.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.model.DetailsOverviewResponse;
import alrelio.retailer.godrej.utils.Utility;

public class DetailsOverviewAdapter extends BaseExpandableListAdapter {
    /**
     * Stored as given, not copied, and read by position on every bind.
     */
    private List<DetailsOverviewResponse> items;
    /**
     * Used only to resolve the white colour for the summary group.
     */
    private Context context;

    DetailsOverviewAdapter(Context context, List<DetailsOverviewResponse> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // The single child of a group renders the group's own record, so the child index is
        // ignored.
        return this.items.get(listPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Each group has one child, so this id is always 0.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_action, null);
        }
        TextView tvSalesAmount = convertView.findViewById(R.id.tvSalesAmount);
        TextView tvVerified = convertView.findViewById(R.id.tvVerified);
        TextView tvUnverified = convertView.findViewById(R.id.tvUnverified);
        TextView tvPercentAchieved = convertView.findViewById(R.id.tvPercentAchieved);
        TextView tvPercentVerified = convertView.findViewById(R.id.tvPercentVerified);
        TextView tvTotalTarget = convertView.findViewById(R.id.tvTarget);

        // The record is chosen by group position alone; expandedListPosition plays no part.
        DetailsOverviewResponse details = items.get(listPosition);
        if (!TextUtils.isEmpty(String.valueOf(details.getSalesAmount()))) {
            // Amounts get a leading space and rupee sign, e.g. 1500 becomes " ₹ 1500".
            tvSalesAmount.setText(String.format(" ₹ %s", details.getSalesAmount()));
        }
        if (!TextUtils.isEmpty(String.valueOf(details.getVerifiedAmount()))) {
            tvVerified.setText(String.format(" ₹ %s", details.getVerifiedAmount()));
        }
        if (!TextUtils.isEmpty(String.valueOf(details.getUnverifiedAmount()))) {
            tvUnverified.setText(String.format(" ₹ %s", details.getUnverifiedAmount()));
        }
        if (!TextUtils.isEmpty(String.valueOf(details.getVerifiedAchievedPercentage()))) {
            // The inner format needs a float or double, or it throws. It rounds to two places in
            // the default locale, and the outer format adds a literal percent sign: 45.678 gives "
            // 45.68%", or " 45,68%" where the decimal mark is a comma.
            tvPercentVerified.setText(String.format(" %s%%", String.format(Locale.getDefault(), "%.2f", details.getVerifiedAchievedPercentage())));
        }
        if (!TextUtils.isEmpty(String.valueOf((details.getTotalAchievedPercentage())))) {
            tvPercentAchieved.setText(String.format(" %s%%", String.format(Locale.getDefault(), "%.2f", details.getTotalAchievedPercentage())));
        }
        if (!TextUtils.isEmpty(String.valueOf(details.getTargetAmount()))) {
            tvTotalTarget.setText(String.format(" ₹ %s", details.getTargetAmount()));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Fixed at one, matching getChild and getChildId.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.items.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.items.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_action_group, null);
        }
        // Requires the adapter to be attached to an ExpandableListView, or the cast throws.
        ExpandableListView expandableListView = (ExpandableListView) parent;
        RelativeLayout rlActionGroup =  convertView.findViewById(R.id.rlActionGroup);
        TextView tvName = convertView.findViewById(R.id.tvName);
        ImageView ivIndicator =  convertView.findViewById(R.id.ivIndicator);

        DetailsOverviewResponse response = (DetailsOverviewResponse) getGroup(listPosition);
        // Both conditions must hold, and getName must be non-null. The name match ignores case, so
        // "TOTAL" qualifies, but a "Total" at any other position gets the red/green styling.
        if (listPosition == 0 && response.getName().equalsIgnoreCase("Total")) {
            rlActionGroup.setBackgroundColor(Utility.getColor(context, R.color.white));
            ivIndicator.setVisibility(View.GONE);
            // Called on every bind of the summary row, so it stays expanded even after the user
            // collapses it.
            expandableListView.expandGroup(listPosition);
        }else {
            // A flag of 0 selects the red background; any other value selects green.
            rlActionGroup.setBackgroundResource(response.getIsTargetAchieved() == 0 ? R.drawable.bkg_red : R.drawable.bkg_green);
        }
        tvName.setText(response.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
