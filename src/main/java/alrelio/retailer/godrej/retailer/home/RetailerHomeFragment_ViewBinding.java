/*
 * Binds the home fragment's views and click handlers to a layout, and releases them again. The
 * constructor looks up each required view in the source view and stores the typed ones in the
 * fragment's fields. It also attaches a debouncing listener to each clickable view that forwards
 * clicks to the matching fragment method. It keeps each clicked view so that unbind can later
 * remove its listener. unbind may run once after the constructor, and it clears both the
 * fragment's fields and every listener.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class RetailerHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null to detect a second call.
   */
  private RetailerHomeFragment target;

  /**
   * Each of these view fields keeps a view that received a listener, so unbind can clear it even
   * where the fragment has no field for that view.
   */
  private View viewAddCustomer;

  private View viewEditDevice;

  private View viewUpdateCompetition;

  private View viewUpdateDisplay;

  private View viewNotification;

  /**
   * rlAddDevice and rlRequestService have no fragment field, so this field and the next are the
   * only references kept to those views.
   */
  private View viewAddDevice;

  private View viewRequestService;

  public RetailerHomeFragment_ViewBinding(final RetailerHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout or the view has another type, so the layout must contain every id bound
    // here.
    target.tvDevicesCount = Utils.findRequiredViewAsType(source, R.id.tvDevicesCount, "field 'tvDevicesCount'", TextView.class);
    target.tvCustomerCount = Utils.findRequiredViewAsType(source, R.id.tvCustomerCount, "field 'tvCustomerCount'", TextView.class);
    target.ivBrandLogo = Utils.findRequiredViewAsType(source, R.id.ivBrandLogo, "field 'ivBrandLogo'", ImageView.class);
    target.tvTodayTitle = Utils.findRequiredViewAsType(source, R.id.tvTodayTitle, "field 'tvTodayTitle'", TextView.class);
    target.tvVerifiedPercentTarget = Utils.findRequiredViewAsType(source, R.id.tvVerifiedPercentTarget, "field 'tvVerifiedPercentTarget'", TextView.class);
    target.tvUnverifiedTarget = Utils.findRequiredViewAsType(source, R.id.tvUnverifiedTarget, "field 'tvUnverifiedTarget'", TextView.class);
    // One lookup serves both the field and the click handler; the description string names both so
    // that an error message points at each.
    view = Utils.findRequiredView(source, R.id.rlAddCustomer, "field 'rlAddCustomer' and method 'createNewCustomer'");
    target.rlAddCustomer = Utils.castView(view, R.id.rlAddCustomer, "field 'rlAddCustomer'", RelativeLayout.class);
    viewAddCustomer = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs on the main
    // thread, so a rapid double tap launches a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createNewCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlEditDevice, "field 'rlEditDevice' and method 'openDeviceList'");
    target.rlEditDevice = Utils.castView(view, R.id.rlEditDevice, "field 'rlEditDevice'", RelativeLayout.class);
    viewEditDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDeviceList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpdateCompetition, "field 'rlUpdateCompetition' and method 'updateCompetitionFlow'");
    target.rlUpdateCompetition = Utils.castView(view, R.id.rlUpdateCompetition, "field 'rlUpdateCompetition'", RelativeLayout.class);
    viewUpdateCompetition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateCompetitionFlow();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpdateDisplay, "field 'rlUpdateDisplay' and method 'updateDisplayShare'");
    target.rlUpdateDisplay = Utils.castView(view, R.id.rlUpdateDisplay, "field 'rlUpdateDisplay'", RelativeLayout.class);
    viewUpdateDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateDisplayShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvNotification, "field 'cvNotification' and method 'markAttendance'");
    target.cvNotification = Utils.castView(view, R.id.cvNotification, "field 'cvNotification'", CardView.class);
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.markAttendance();
      }
    });
    // Only a listener is attached here; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.rlAddDevice, "method 'addNewDevice'");
    viewAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNewDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlRequestService, "method 'openCustomersActivity'");
    viewRequestService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCustomersActivity();
      }
    });
  }

  @Override
  public void unbind() {
    RetailerHomeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running the teardown twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields lets its null checks skip views after teardown, as when a late
    // response reaches updateOverviewViews.
    target.tvDevicesCount = null;
    target.tvCustomerCount = null;
    target.ivBrandLogo = null;
    target.tvTodayTitle = null;
    target.tvVerifiedPercentTarget = null;
    target.tvUnverifiedTarget = null;
    target.rlAddCustomer = null;
    target.rlEditDevice = null;
    target.rlUpdateCompetition = null;
    target.rlUpdateDisplay = null;
    target.cvNotification = null;

    // Removing each listener stops these views from holding this binding and, through it, the
    // fragment.
    viewAddCustomer.setOnClickListener(null);
    viewAddCustomer = null;
    viewEditDevice.setOnClickListener(null);
    viewEditDevice = null;
    viewUpdateCompetition.setOnClickListener(null);
    viewUpdateCompetition = null;
    viewUpdateDisplay.setOnClickListener(null);
    viewUpdateDisplay = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;
    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;
    viewRequestService.setOnClickListener(null);
    viewRequestService = null;
  }
}
