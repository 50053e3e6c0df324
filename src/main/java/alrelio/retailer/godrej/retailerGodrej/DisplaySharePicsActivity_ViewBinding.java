/*
 * Wires a DisplaySharePicsActivity to its layout: the constructor looks up the grid, bottom sheet,
 * toolbar title, empty-state text and confirm button in the given root view and stores them in the
 * activity's fields. It also routes clicks on the confirm button to confirmDisplay through a
 * debouncing listener. unbind reverses both steps, clearing the fields and the listener, and can
 * succeed only once per binding.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;

import alrelio.retailer.godrej.R;

public class DisplaySharePicsActivity_ViewBinding implements Unbinder {
    private DisplaySharePicsActivity target;

    /**
     * Kept apart from the activity's button field so unbind can still detach the listener after
     * that field has been nulled.
     */
    private View confirmDisplayView;

    public DisplaySharePicsActivity_ViewBinding(final DisplaySharePicsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view has another
        // type, so a layout lacking one of these views fails here, in the constructor.
        target.gvDisplaySharePics = Utils.findRequiredViewAsType(source, R.id.gvDisplaySharePics, "field 'gvDisplaySharePics'", GridView.class);
        target.bsPicUpload = Utils.findRequiredViewAsType(source, R.id.bsPicUpload, "field 'bsPicUpload'", BottomSheetLayout.class);
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.tvEmptyState = Utils.findRequiredViewAsType(source, R.id.tvEmptyState, "field 'tvEmptyState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnConfirmDisplay, "field 'btnConfirmDisplay' and method 'confirmDisplay'");
        target.btnConfirmDisplay = Utils.castView(view, R.id.btnConfirmDisplay, "field 'btnConfirmDisplay'", Button.class);
        confirmDisplayView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, so a quick double tap calls confirmDisplay once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmDisplay();
            }
        });
    }

    @Override
    public void unbind() {
        DisplaySharePicsActivity target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference first marks this binding as spent before the fields are cleared.
        this.target = null;

        target.gvDisplaySharePics = null;
        target.bsPicUpload = null;
        target.tvToolBarTitle = null;
        target.tvEmptyState = null;
        target.btnConfirmDisplay = null;

        // The anonymous listener holds the activity, so removing it keeps the activity from
        // staying reachable through the button.
        confirmDisplayView.setOnClickListener(null);
        confirmDisplayView = null;
    }
}
