/*
 * Connects the adapter row holder's ten view fields to views found by id in the inflated row, and
 * nulls them on unbind. The fields are the name, sales, target and attendance texts, plus the two
 * weighted rows the adapter resizes. The bar row is llPercentage with its vCompleted and
 * vRemaining segments. The label row is llPercentText with tvCompletedText and the vRemainingText
 * spacer. Each lookup names its field, so a missing id or a wrong type reports which field failed.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ShopRetailerPerformanceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShopRetailerPerformanceAdapter.ViewHolder target;

    /**
     * The holder is kept so that unbind can clear the same fields later.
     */
    public ShopRetailerPerformanceAdapter$ViewHolder_ViewBinding(ShopRetailerPerformanceAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvSalesmanName = Utils.findRequiredViewAsType(source, R.id.tvSalesmanName, "field 'tvSalesmanName'", TextView.class);
        target.tvCompletedSales = Utils.findRequiredViewAsType(source, R.id.tvCompletedSales, "field 'tvCompletedSales'", TextView.class);
        target.tvTargetSales = Utils.findRequiredViewAsType(source, R.id.tvTargetSales, "field 'tvTargetSales'", TextView.class);
        target.tvDaysPresent = Utils.findRequiredViewAsType(source, R.id.tvDaysPresent, "field 'tvDaysPresent'", TextView.class);
        target.llPercentage = Utils.findRequiredViewAsType(source, R.id.llPercentage, "field 'llPercentage'", LinearLayout.class);
        // The segment fields are declared as plain View, so the untyped lookup is enough and no
        // cast is checked.
        target.vRemaining = Utils.findRequiredView(source, R.id.vRemaining, "field 'vRemaining'");
        target.vCompleted = Utils.findRequiredView(source, R.id.vCompleted, "field 'vCompleted'");
        target.llPercentText = Utils.findRequiredViewAsType(source, R.id.llPercentText, "field 'llPercentText'", LinearLayout.class);
        target.vRemainingText = Utils.findRequiredView(source, R.id.vRemainingText, "field 'vRemainingText'");
        target.tvCompletedText = Utils.findRequiredViewAsType(source, R.id.tvCompletedText, "field 'tvCompletedText'", TextView.class);
    }

    @Override
    public void unbind() {
        ShopRetailerPerformanceAdapter.ViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSalesmanName = null;
        target.tvCompletedSales = null;
        target.tvTargetSales = null;
        target.tvDaysPresent = null;
        target.llPercentage = null;
        target.vRemaining = null;
        target.vCompleted = null;
        target.llPercentText = null;
        target.vRemainingText = null;
        target.tvCompletedText = null;
    }
}
