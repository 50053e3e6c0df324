/*
 * Connects SupervisorFragment's fields and click handlers to the views in its layout, and undoes
 * that later. The constructor stores each found view in the fragment's matching field. It also
 * attaches listeners to three containers, which call openShops, openTeamDetails and
 * openNotifications. unbind sets the fields to null and detaches those listeners, which is why the
 * fragment checks its views before using them.
 */
package alrelio.retailer.godrej.supervisor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class SupervisorFragment_ViewBinding implements Unbinder {
  private SupervisorFragment target;

  /**
   * The clickable containers are kept here, not in the fragment, so that unbind can remove their
   * listeners.
   */
  private View viewMyShopsContainer;

  private View viewMyTeamContainer;

  private View viewNotifications;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public SupervisorFragment_ViewBinding(final SupervisorFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at binding time.
    target.tvCheckInMsg = Utils.findRequiredViewAsType(source, R.id.tvCheckInMsg, "field 'tvCheckInMsg'", TextView.class);
    target.ivBrandLogo = Utils.findRequiredViewAsType(source, R.id.ivBrandLogo, "field 'ivBrandLogo'", ImageView.class);
    target.tvVerifiedPercentTarget = Utils.findRequiredViewAsType(source, R.id.tvVerifiedPercentTarget, "field 'tvVerifiedPercentTarget'", TextView.class);
    target.tvUnverifiedTarget = Utils.findRequiredViewAsType(source, R.id.tvUnverifiedTarget, "field 'tvUnverifiedTarget'", TextView.class);
    target.tvDevicesCount = Utils.findRequiredViewAsType(source, R.id.tvDevicesCount, "field 'tvDevicesCount'", TextView.class);
    target.tvCustomerCount = Utils.findRequiredViewAsType(source, R.id.tvCustomerCount, "field 'tvCustomerCount'", TextView.class);
    target.tvMyTeamMsg = Utils.findRequiredViewAsType(source, R.id.tvMyTeamMsg, "field 'tvMyTeamMsg'", TextView.class);
    target.tvMyShops = Utils.findRequiredViewAsType(source, R.id.tvMyShops, "field 'tvMyShops'", TextView.class);
    target.tvMonthlyPercentTarget = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPercentTarget, "field 'tvMonthlyPercentTarget'", TextView.class);
    target.rlMonthlyTarget = Utils.findRequiredViewAsType(source, R.id.rlMonthlyTarget, "field 'rlMonthlyTarget'", RelativeLayout.class);
    View view;
    // The description string names the handler method, and it appears in the exception if the id
    // is not found.
    view = Utils.findRequiredView(source, R.id.rlMyShopsContainer, "method 'openShops'");
    viewMyShopsContainer = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
    // double tap does not start the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openShops();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMyTeamContainer, "method 'openTeamDetails'");
    viewMyTeamContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeamDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNotifications, "method 'openNotifications'");
    viewNotifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNotifications();
      }
    });
  }

  @Override
  public void unbind() {
    SupervisorFragment target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckInMsg = null;
    target.ivBrandLogo = null;
    target.tvVerifiedPercentTarget = null;
    target.tvUnverifiedTarget = null;
    target.tvDevicesCount = null;
    target.tvCustomerCount = null;
    target.tvMyTeamMsg = null;
    target.tvMyShops = null;
    target.tvMonthlyPercentTarget = null;
    target.rlMonthlyTarget = null;

    // The listeners are removed so these views no longer reach the fragment through the anonymous
    // classes.
    viewMyShopsContainer.setOnClickListener(null);
    viewMyShopsContainer = null;
    viewMyTeamContainer.setOnClickListener(null);
    viewMyTeamContainer = null;
    viewNotifications.setOnClickListener(null);
    viewNotifications = null;
  }
}
