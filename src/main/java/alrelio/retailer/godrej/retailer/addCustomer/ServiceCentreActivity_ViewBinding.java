/*
 * Connects ServiceCentreActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by ID, assigns it to the activity's fields, and attaches click
 * listeners that call showNonPatneredLocations and callServiceCenter. unbind undoes all of this by
 * nulling the fields and removing both listeners.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ServiceCentreActivity_ViewBinding implements Unbinder {
  private ServiceCentreActivity target;

  /**
   * tryView and callServiceCenterView are kept so that unbind can remove the listeners set on
   * them.
   */
  private View tryView;

  private View callServiceCenterView;

  public ServiceCentreActivity_ViewBinding(final ServiceCentreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // name goes into that error message.
    target.tvNoCenters = Utils.findRequiredViewAsType(source, R.id.tvNoCenters, "field 'tvNoCenters'", TextView.class);
    target.tvToolBar = Utils.findRequiredViewAsType(source, R.id.tvToolBar, "field 'tvToolBar'", TextView.class);
    target.lvServiceCenterList = Utils.findRequiredViewAsType(source, R.id.lvServiceCentreList, "field 'lvServiceCenterList'", ListView.class);
    target.sbDistanceRadius = Utils.findRequiredViewAsType(source, R.id.sbDistanceRadius, "field 'sbDistanceRadius'", SeekBar.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTry, "method 'showNonPatneredLocations'");
    tryView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showNonPatneredLocations();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCallServiceCenter, "method 'callServiceCenter'");
    callServiceCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callServiceCenter();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceCentreActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoCenters = null;
    target.tvToolBar = null;
    target.lvServiceCenterList = null;
    target.sbDistanceRadius = null;
    target.tvDistance = null;

    // Removing the listeners stops these views from holding on to the activity through the click
    // callbacks.
    tryView.setOnClickListener(null);
    tryView = null;
    callServiceCenterView.setOnClickListener(null);
    callServiceCenterView = null;
  }
}
