/*
 * Fills the five view fields of an UnmarkedAttendanceAdapter row holder from its inflated row,
 * failing if any id is missing, and clears them in unbind. It sets no click listeners, because the
 * adapter attaches those in onBindViewHolder each time a row is bound.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class UnmarkedAttendanceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UnmarkedAttendanceAdapter.ViewHolder target;

    /**
     * Reached through ButterKnife.bind in the holder's constructor, so the fields are set before
     * the holder is first bound.
     */
    public UnmarkedAttendanceAdapter$ViewHolder_ViewBinding(UnmarkedAttendanceAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvDateTitle = Utils.findRequiredViewAsType(source, R.id.tvDateTitle, "field 'tvDateTitle'", TextView.class);
        target.btnAbsent = Utils.findRequiredViewAsType(source, R.id.btnAbsent, "field 'btnAbsent'", Button.class);
        target.btnWeekOff = Utils.findRequiredViewAsType(source, R.id.btnWeekOff, "field 'btnWeekOff'", Button.class);
        target.btnPublicHoliday = Utils.findRequiredViewAsType(source, R.id.btnPublicHoliday, "field 'btnPublicHoliday'", Button.class);
        target.btnStoreClose = Utils.findRequiredViewAsType(source, R.id.btnStoreClose, "field 'btnStoreClose'", Button.class);
    }

    @Override
    public void unbind() {
        UnmarkedAttendanceAdapter.ViewHolder target = this.target;
        // Calling unbind a second time throws, because the target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDateTitle = null;
        target.btnAbsent = null;
        target.btnWeekOff = null;
        target.btnPublicHoliday = null;
        target.btnStoreClose = null;
    }
}
