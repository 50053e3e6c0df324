/*
 * Ties MarkAttendanceActivity to its layout. The constructor finds required views by id, assigns
 * eleven of them to activity fields, and gives seven buttons click handlers that call the matching
 * mark methods. Time in, full day, half day and store close are both fields and click targets,
 * while leave, week off and public holiday are click targets only. unbind clears all of this
 * exactly once.
 */
package alrelio.retailer.godrej.retailerGodrej.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class MarkAttendanceActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it is null after unbind, and a second unbind throws.
     */
    private MarkAttendanceActivity target;

    /**
     * The seven view fields from here on keep the clickable views so unbind can remove their
     * listeners, including the three buttons with no activity field.
     */
    private View timeInView;

    private View fullDayView;

    private View halfDayView;

    private View storeCloseView;

    private View leaveView;

    private View weekOffView;

    private View publicHolidayView;

    public MarkAttendanceActivity_ViewBinding(final MarkAttendanceActivity target, View source) {
        this.target = target;

        View view;
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.tvUnmarkedAttTitle = Utils.findRequiredViewAsType(source, R.id.tvUnmarkedAttTitle, "field 'tvUnmarkedAttTitle'", TextView.class);
        target.rvPastAttendance = Utils.findRequiredViewAsType(source, R.id.rvPastAttendance, "field 'rvPastAttendance'", RecyclerView.class);
        target.llMeeting = Utils.findRequiredViewAsType(source, R.id.llMeeting, "field 'llMeeting'", LinearLayout.class);
        target.llNotWorking = Utils.findRequiredViewAsType(source, R.id.llNotWorking, "field 'llNotWorking'", LinearLayout.class);
        target.llTimelineContainer = Utils.findRequiredViewAsType(source, R.id.llTimelineContainer, "field 'llTimelineContainer'", LinearLayout.class);
        // One lookup serves two uses: the view is cast into the activity field and given the click
        // listener. The description names both, so an error for a missing view says which binding
        // failed.
        view = Utils.findRequiredView(source, R.id.btnTimeIn, "field 'btnTimeIn' and method 'markTimeIn'");
        target.btnTimeIn = Utils.castView(view, R.id.btnTimeIn, "field 'btnTimeIn'", Button.class);
        timeInView = view;
        // Debounced, so a quick double tap calls markTimeIn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.markTimeIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFullDay, "field 'btnFullDay' and method 'markFullDay'");
        target.btnFullDay = Utils.castView(view, R.id.btnFullDay, "field 'btnFullDay'", Button.class);
        fullDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.markFullDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnHalfDay, "field 'btnHalfDay' and method 'markHalfDay'");
        target.btnHalfDay = Utils.castView(view, R.id.btnHalfDay, "field 'btnHalfDay'", Button.class);
        halfDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.markHalfDay();
            }
        });
        // A store-close click calls markShopClosed, not a method named after the button.
        view = Utils.findRequiredView(source, R.id.btnStoreClose, "field 'btnStoreClose' and method 'markShopClosed'");
        target.btnStoreClose = Utils.castView(view, R.id.btnStoreClose, "field 'btnStoreClose'", Button.class);
        storeCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.markShopClosed();
            }
        });
        target.llUnmarkedAttendance = Utils.findRequiredViewAsType(source, R.id.llUnmarkedAttendance, "field 'llUnmarkedAttendance'", LinearLayout.class);
        // The leave button calls markAbsent; it gets only a listener and no activity field.
        view = Utils.findRequiredView(source, R.id.btnLeave, "method 'markAbsent'");
        leaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.markAbsent();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWeekOff, "method 'markWeekOff'");
        weekOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.markWeekOff();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPublicHoliday, "method 'markPublicHoliday'");
        publicHolidayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.markPublicHoliday();
            }
        });
    }

    @Override
    public void unbind() {
        MarkAttendanceActivity target = this.target;
        // The target is copied to a local before the instance field is nulled, so the fields below
        // can still be cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolBarTitle = null;
        target.tvUnmarkedAttTitle = null;
        target.rvPastAttendance = null;
        target.llMeeting = null;
        target.llNotWorking = null;
        target.llTimelineContainer = null;
        target.btnTimeIn = null;
        target.btnFullDay = null;
        target.btnHalfDay = null;
        target.btnStoreClose = null;
        target.llUnmarkedAttendance = null;

        // Each listener holds the activity through its captured target, so removing the listeners
        // drops those references.
        timeInView.setOnClickListener(null);
        timeInView = null;
        fullDayView.setOnClickListener(null);
        fullDayView = null;
        halfDayView.setOnClickListener(null);
        halfDayView = null;
        storeCloseView.setOnClickListener(null);
        storeCloseView = null;
        leaveView.setOnClickListener(null);
        leaveView = null;
        weekOffView.setOnClickListener(null);
        weekOffView = null;
        publicHolidayView.setOnClickListener(null);
        publicHolidayView = null;
    }
}
