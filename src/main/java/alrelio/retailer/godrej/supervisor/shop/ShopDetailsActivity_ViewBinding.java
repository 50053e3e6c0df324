/*
 * Connects ShopDetailsActivity's fields and click handlers to the inflated layout. The constructor
 * looks up each view by its resource id and stores it in the activity's field. For each of the six
 * clickable views, it attaches a debouncing listener that calls the matching activity method and
 * keeps the view in its own field here. unbind reverses this: it nulls the activity's fields,
 * detaches and drops those six listeners, and can succeed only once per binding.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ShopDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private ShopDetailsActivity target;

    /**
     * These six views are held only so unbind can remove the listener from each clickable view.
     */
    private View viewCheckIn;
    private View viewCheckOut;
    private View viewShopBusiness;
    private View viewDisplayShare;
    private View viewAttendanceCounts;
    private View viewRetailerPerformance;

    public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target, View view) {
        this.target = target;

        // The findRequired calls throw when the id is missing from the layout and use the quoted
        // description in the message, so a renamed id fails at bind time rather than as a later
        // null field.
        target.tvToolBarTitle = Utils.findRequiredViewAsType(view, R.id.tvToolBarTitle,
                "field 'tvToolBarTitle'", TextView.class);
        // Looked up once and then cast separately, because the same view serves both a field and a
        // click method.
        View view1 = Utils.findRequiredView(view, R.id.btnCheckIn
                , "field 'btnCheckIn' and method 'checkIn'");
        target.btnCheckIn = Utils.castView(view1, R.id.btnCheckIn,
                "field 'btnCheckIn'", Button.class);
        viewCheckIn = view1;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap triggers checkIn only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkIn();
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.btnCheckout
                , "field 'btnCheckout' and method 'checkOut'");
        target.btnCheckout = Utils.castView(view2, R.id.btnCheckout,
                "field 'btnCheckout'", Button.class);
        viewCheckOut = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkOut();
            }
        });

        target.tvCurrentMonth = Utils.findRequiredViewAsType(view, R.id.tvCurrentMonth,
                "field 'tvCurrentMonth'", TextView.class);
        target.tvCompletedSales = Utils.findRequiredViewAsType(view, R.id.tvCompletedSales,
                "field 'tvCompletedSales'", TextView.class);
        target.tvTargetSales = Utils.findRequiredViewAsType(view, R.id.tvTargetSales,
                "field 'tvTargetSales'", TextView.class);
        target.tvDevicesSold = Utils.findRequiredViewAsType(view, R.id.tvDevicesSold,
                "field 'tvDevicesSold'", TextView.class);
        target.tvCustomersAdded = Utils.findRequiredViewAsType(view, R.id.tvCustomersAdded,
                "field 'tvCustomersAdded'", TextView.class);
        target.tvAttendanceTitle = Utils.findRequiredViewAsType(view, R.id.tvAttendanceTitle,
                "field 'tvAttendanceTitle'", TextView.class);

        View view4 = Utils.findRequiredView(view, R.id.rlShopBusiness
                , "field 'rlShopBusiness' and method 'openBusinessOverview'");
        target.rlShopBusiness = Utils.castView(view4, R.id.rlShopBusiness,
                "field 'rlShopBusiness'", RelativeLayout.class);
        viewShopBusiness = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openBusinessOverview();
            }
        });
        target.rlBtn = Utils.findRequiredViewAsType(view, R.id.rlBtn,
                "field 'rlBtn'", RelativeLayout.class);
        View view5 = Utils.findRequiredView(view, R.id.rlDisplayShare
                , "field 'rlDisplayShare' and method 'openShopDisplay'");
        target.rlDisplayShare = Utils.castView(view5, R.id.rlDisplayShare,
                "field 'rlDisplayShare'", RelativeLayout.class);
        viewDisplayShare = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openShopDisplay();
            }
        });
        target.llTodayDetails = Utils.findRequiredViewAsType(view, R.id.llTodayDetails,
                "field 'llTodayDetails'", LinearLayout.class);
        target.llPercentage = Utils.findRequiredViewAsType(view, R.id.llPercentage,
                "field 'llPercentage'", LinearLayout.class);
        View view6 = Utils.findRequiredView(view, R.id.rlAttendanceCounts
                , "field 'rlAttendanceCounts' and method 'showTeamWithAttendance'");
        target.rlAttendanceCounts = Utils.castView(view6, R.id.rlAttendanceCounts,
                "field 'rlAttendanceCounts'", RelativeLayout.class);
        viewAttendanceCounts = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTeamWithAttendance();
            }
        });
        target.vCompleted = Utils.findRequiredView(view, R.id.vCompleted
                , "field 'vCompleted'");
        target.vRemaining = Utils.findRequiredView(view, R.id.vRemaining
                , "field 'vRemaining'");

        target.llPercentText = Utils.findRequiredViewAsType(view, R.id.llPercentText,
                "field 'llPercentText'", LinearLayout.class);
        target.vRemainingText = Utils.findRequiredView(view, R.id.vRemainingText
                , "field 'vRemainingText'");
        target.tvCompletedText = Utils.findRequiredViewAsType(view, R.id.tvCompletedText,
                "field 'tvCompletedText'", TextView.class);
        target.tvPresentCount = Utils.findRequiredViewAsType(view, R.id.tvPresentCount,
                "field 'tvPresentCount'", TextView.class);
        target.tvTotalCount = Utils.findRequiredViewAsType(view, R.id.tvTotalCount,
                "field 'tvTotalCount'", TextView.class);

        // rlRetailerPerformance has no field in the activity, only a click method, so it is looked
        // up purely to attach its listener.
        View view3 = Utils.findRequiredView(view, R.id.rlRetailerPerformance
                , "method 'openRetailerPerformance'");
        viewRetailerPerformance = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openRetailerPerformance();
            }
        });
    }

    @Override
    public void unbind() {
        ShopDetailsActivity target = this.target;
        // A second unbind fails at once instead of touching references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        target.tvToolBarTitle = null;
        target.btnCheckIn = null;
        target.btnCheckout = null;

        target.tvCurrentMonth = null;
        target.tvCompletedSales = null;
        target.tvTargetSales = null;
        target.tvDevicesSold = null;
        target.tvCustomersAdded = null;
        target.tvAttendanceTitle = null;
        target.rlShopBusiness = null;
        target.rlBtn = null;
        target.rlDisplayShare = null;
        target.llTodayDetails = null;
        target.llPercentage = null;
        target.rlAttendanceCounts = null;
        target.vCompleted = null;
        target.vRemaining = null;

        target.llPercentText = null;

        target.vRemainingText = null;
        target.tvCompletedText = null;
        target.tvPresentCount = null;
        target.tvTotalCount = null;

        // The listeners hold a reference to target, so detaching them releases the activity from
        // these views.
        viewCheckIn.setOnClickListener(null);
        viewCheckIn = null;
        viewCheckOut.setOnClickListener(null);
        viewCheckOut = null;
        viewShopBusiness.setOnClickListener(null);
        viewShopBusiness = null;
        viewDisplayShare.setOnClickListener(null);
        viewDisplayShare = null;
        viewAttendanceCounts.setOnClickListener(null);
        viewAttendanceCounts = null;
        viewRetailerPerformance.setOnClickListener(null);
        viewRetailerPerformance = null;
    }
}
