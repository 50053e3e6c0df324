/*
 * Connects RetailerHomeActivity's annotated fields and click methods to the views of an inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id, casts
 * those stored in activity fields, and attaches a DebouncingOnClickListener that calls the
 * matching activity method. Every view that gets a listener is also kept in a private field of
 * this class, so that unbind can detach it. unbind clears the activity's fields, removes each
 * listener and drops the references; calling it a second time throws IllegalStateException.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class RetailerHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private RetailerHomeActivity target;

  /**
   * Each of the twelve View fields below keeps a clicked view so that unbind can remove its
   * listener, whether or not the activity also holds that view.
   */
  private View timeoutView;

  private View statusView;

  private View attendanceHistoryView;

  private View businessView;

  private View customersView;

  private View feedbackView;

  private View customerSearchView;

  private View notificationView;

  private View logoutView;

  private View profileView;

  private View addCustomerView;

  private View devOptionsView;

  /**
   * Each findRequiredView call fails with an exception when the id is absent from source; the
   * description string names the field or method in that message.
   */
  public RetailerHomeActivity_ViewBinding(RetailerHomeActivity target,
      View source) {
    this.target = target;

    View view;
    // These views get no listener, so they are only assigned into the activity's fields.
    target.toolbarMain = Utils.findRequiredViewAsType(source, R.id.toolbarMain, "field 'toolbarMain'", Toolbar.class);
    target.vStatusBarOffset = Utils.findRequiredView(source, R.id.vStatusBarOffset, "field 'vStatusBarOffset'");
    target.tvInitials = Utils.findRequiredViewAsType(source, R.id.tvInitials, "field 'tvInitials'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvCurrentStatus = Utils.findRequiredViewAsType(source, R.id.tvCurrentStatus, "field 'tvCurrentStatus'", TextView.class);
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tvActivityTitle, "field 'tvActivityTitle'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // kept for unbind before its listener is set.
    view = Utils.findRequiredView(source, R.id.rlTimeout, "field 'rlTimeout' and method 'timeout'");
    target.rlTimeout = Utils.castView(view, R.id.rlTimeout, "field 'rlTimeout'", RelativeLayout.class);
    timeoutView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap cannot start a flow such as timeout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlStatus, "field 'rlStatus' and method 'changeCurrentStatus'");
    target.rlStatus = Utils.castView(view, R.id.rlStatus, "field 'rlStatus'", RelativeLayout.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeCurrentStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAttendanceHistory, "field 'rlAttendanceHistory' and method 'showAttendanceHistory'");
    target.rlAttendanceHistory = Utils.castView(view, R.id.rlAttendanceHistory, "field 'rlAttendanceHistory'", RelativeLayout.class);
    attendanceHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAttendanceHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBusiness, "field 'rlBusiness' and method 'OpenBusiness'");
    target.rlBusiness = Utils.castView(view, R.id.rlBusiness, "field 'rlBusiness'", RelativeLayout.class);
    businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OpenBusiness();
      }
    });
    // From here on the views are only click targets; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.rlCustomers, "method 'myCustomers'");
    customersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myCustomers();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFeedback, "method 'Feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCustomerSearch, "method 'searchMyCustomers'");
    customerSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchMyCustomers();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNotification, "method 'notification'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notification();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLogout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlProfile, "method 'openMyProfile'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMyProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddCustomer, "method 'CreateNewCustomer'");
    addCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CreateNewCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDevOptions, "method 'openDevOptions'");
    devOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDevOptions();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied and nulled first, so any later call finds null and throws instead of
    // clearing twice.
    RetailerHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding views that outlive the layout.
    target.toolbarMain = null;
    target.vStatusBarOffset = null;
    target.tvInitials = null;
    target.drawerLayout = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvCurrentStatus = null;
    target.tvActivityTitle = null;
    target.rlTimeout = null;
    target.rlStatus = null;
    target.rlAttendanceHistory = null;
    target.rlBusiness = null;

    // Each listener captures target, so removing it keeps the views from holding the activity
    // after unbind.
    timeoutView.setOnClickListener(null);
    timeoutView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    attendanceHistoryView.setOnClickListener(null);
    attendanceHistoryView = null;
    businessView.setOnClickListener(null);
    businessView = null;
    customersView.setOnClickListener(null);
    customersView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    customerSearchView.setOnClickListener(null);
    customerSearchView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    profileView.setOnClickListener(null);
    profileView = null;
    addCustomerView.setOnClickListener(null);
    addCustomerView = null;
    devOptionsView.setOnClickListener(null);
    devOptionsView = null;
  }
}
