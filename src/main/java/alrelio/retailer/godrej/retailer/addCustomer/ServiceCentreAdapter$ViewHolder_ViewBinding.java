/*
 * Fills the fields of a ServiceCentreAdapter.ViewHolder from one inflated row view and clears them
 * again on unbind. ButterKnife.bind in the ViewHolder constructor reaches this class by its
 * Outer$Inner_ViewBinding name. Each row's views are therefore looked up once, when the row is
 * first inflated, and are then reused through the holder.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ServiceCentreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceCentreAdapter.ViewHolder holder;

  public ServiceCentreAdapter$ViewHolder_ViewBinding(ServiceCentreAdapter.ViewHolder holder,
      View view) {
    this.holder = holder;

    // Each lookup throws if the row layout lacks the ID or the view has another type, and the
    // error message names the field.
    holder.tvCenterTitle = Utils.findRequiredViewAsType(view, R.id.tvCenterTitle, "field 'tvCenterTitle'", TextView.class);
    holder.ivAuthorizedCenter = Utils.findRequiredViewAsType(view, R.id.ivAuthorizedCenter, "field 'ivAuthorizedCenter'", ImageView.class);
    holder.tvAuthorized = Utils.findRequiredViewAsType(view, R.id.tvAuthorized, "field 'tvAuthorized'", TextView.class);
    holder.tvAddress = Utils.findRequiredViewAsType(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    holder.tvDistance = Utils.findRequiredViewAsType(view, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    holder.rbRatings = Utils.findRequiredViewAsType(view, R.id.rbRatings, "field 'rbRatings'", RatingBar.class);
    holder.tvRatingText = Utils.findRequiredViewAsType(view, R.id.tvRatingText, "field 'tvRatingText'", TextView.class);
    holder.tvPartneredText = Utils.findRequiredViewAsType(view, R.id.tvPartneredText, "field 'tvPartneredText'", TextView.class);
    holder.ivPartneredIcon = Utils.findRequiredViewAsType(view, R.id.ivPartneredIcon, "field 'ivPartneredIcon'", ImageView.class);
    // The divider is bound as a plain View, because only its visibility is changed.
    holder.vVerticalDivider = Utils.findRequiredView(view, R.id.vVerticalDivider, "field 'vVerticalDivider'");
  }

  @Override
  public void unbind() {
    ServiceCentreAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because the first one cleared holder.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvCenterTitle = null;
    holder.ivAuthorizedCenter = null;
    holder.tvAuthorized = null;
    holder.tvAddress = null;
    holder.tvDistance = null;
    holder.rbRatings = null;
    holder.tvRatingText = null;
    holder.tvPartneredText = null;
    holder.ivPartneredIcon = null;
    holder.vVerticalDivider = null;
  }
}
