/*
 * Connects SupervisorHomeActivity's annotated view fields and click methods to views in a layout.
 * The constructor looks up each required id in source, assigns the fields on the target, and
 * attaches a debouncing click listener that calls the matching activity method. Each clickable
 * view is also kept in this binder so that unbind can detach its listener and null every
 * reference, and unbind may run only once.
 */
package alrelio.retailer.godrej.supervisor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

/**
 * Keeps the target and every clicked view. unbind needs these views because the method-only rows
 * are never stored on the activity.
 */
public class SupervisorHomeActivity_ViewBinding implements Unbinder {
    private SupervisorHomeActivity target;
    private View timeoutView;
    private View profileView;
    private View businessView;
    private View attendanceHistoryView;
    private View checkInView;
    private View approvalView;
    private View feedbackView;
    private View submitFeedbackView;
    private View statusView;
    private View logoutView;

    /**
     * ButterKnife's findRequiredView fails with an error naming the field or method when the id is
     * missing from source, so a layout without any of these ids cannot be bound.
     */
    public SupervisorHomeActivity_ViewBinding(final SupervisorHomeActivity target, View source) {
        this.target = target;

        target.toolbarSupervisor = Utils.findRequiredViewAsType(source, R.id.toolbarSupervisor, "field 'toolbarSupervisor'", Toolbar.class);
        target.vStatusBarOffset = Utils.findRequiredView(source, R.id.vStatusBarOffset, "field 'vStatusBarOffset'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        target.tvInitials = Utils.findRequiredViewAsType(source, R.id.tvInitials, "field 'tvInitials'", TextView.class);
        target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tvActivityTitle, "field 'tvActivityTitle'", TextView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        // rlTimeout is both a field and a click target, so one lookup is cast to RelativeLayout
        // for the field and the same view gets the timeout listener.
        View view = Utils.findRequiredView(source, R.id.rlTimeout, "field 'rlTimeout' and method 'timeout'");
        target.rlTimeout = Utils.castView(view, R.id.rlTimeout, "field 'rlTimeout'", RelativeLayout.class);
        timeoutView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable
        // runnable runs on the main thread, so a double tap calls timeout once and shows only one
        // dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.timeout();
            }
        });
        target.tvCurrentStatus = Utils.findRequiredViewAsType(source, R.id.tvCurrentStatus, "field 'tvCurrentStatus'", TextView.class);
        // From here on, the rows are bound only for clicks: the view is kept in this binder, not
        // assigned to any activity field.
        view = Utils.findRequiredView(source, R.id.rlProfile, "method 'openMyProfile'");
        profileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openMyProfile();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlBusiness, "method 'openMyBusiness'");
        businessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openMyBusiness();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAttendanceHistory, "method 'openAttendanceHistory'");
        attendanceHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openAttendanceHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCheckIn, "method 'showCheckInHistory'");
        checkInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showCheckInHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlApproval, "method 'approvalRequest'");
        approvalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.approvalRequest();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlFeedback, "method 'viewFeedback'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSubmitFeedback, "method 'submitFeedback'");
        submitFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.submitFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlStatus, "method 'changeCurrentStatus'");
        statusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.changeCurrentStatus();
            }
        });
        // Logout is the last row bound, and unbind detaches it last as well.
        view = Utils.findRequiredView(source, R.id.rlLogout, "method 'logout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.logout();
            }
        });
    }

    @Override
    public void unbind() {
        SupervisorHomeActivity target = this.target;
        // A second unbind finds the target already null and throws, so repeated unbinding is
        // rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbarSupervisor = null;
        target.vStatusBarOffset = null;
        target.tvName = null;
        target.tvNumber = null;
        target.tvInitials = null;
        target.tvActivityTitle = null;
        target.drawerLayout = null;
        target.rlTimeout = null;
        target.tvCurrentStatus = null;
        // Removing each listener breaks the link from these views to the target, which every
        // anonymous listener captured, and nulling the fields releases the views themselves.
        timeoutView.setOnClickListener(null);
        timeoutView = null;
        profileView.setOnClickListener(null);
        profileView = null;
        businessView.setOnClickListener(null);
        businessView = null;
        attendanceHistoryView.setOnClickListener(null);
        attendanceHistoryView = null;
        checkInView.setOnClickListener(null);
        checkInView = null;
        approvalView.setOnClickListener(null);
        approvalView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        submitFeedbackView.setOnClickListener(null);
        submitFeedbackView = null;
        statusView.setOnClickListener(null);
        statusView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
