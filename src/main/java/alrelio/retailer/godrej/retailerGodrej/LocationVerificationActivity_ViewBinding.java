/*
 * Connects LocationVerificationActivity to its layout: the toolbar title goes into the activity's
 * field, and debounced clicks on btnYes call verifyLocation. The button is held only here, not on
 * the activity, so unbind can detach its listener; unbind then clears both and throws if run
 * again.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class LocationVerificationActivity_ViewBinding implements Unbinder {
    private LocationVerificationActivity target;

    private View verifyLocationView;

    public LocationVerificationActivity_ViewBinding(final LocationVerificationActivity target, View source) {
        this.target = target;

        View view;
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        // Only the click handler needs btnYes, so the view is not cast to a widget type.
        view = Utils.findRequiredView(source, R.id.btnYes, "method 'verifyLocation'");
        verifyLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.verifyLocation();
            }
        });
    }

    @Override
    public void unbind() {
        LocationVerificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolBarTitle = null;

        verifyLocationView.setOnClickListener(null);
        verifyLocationView = null;
    }
}
