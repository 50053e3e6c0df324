/*
 * Binds NotificationActivity's four view fields from the layout and routes clicks on
 * btnNotificationFilter to filterNotification, passing the clicked view cast to Button. The button
 * view is kept in its own field so that unbind can remove the click listener after nulling the
 * activity's fields.
 */
package alrelio.retailer.godrej.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  private View viewNotificationFilter;

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tvNoNotification = Utils.findRequiredViewAsType(source, R.id.tvNoNotification, "field 'tvNoNotification'", TextView.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rvNotification, "field 'rvNotification'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnNotificationFilter, "field 'btnNotificationFilter' and method 'filterNotification'");
    target.btnNotificationFilter = Utils.castView(view, R.id.btnNotificationFilter, "field 'btnNotificationFilter'", Button.class);
    viewNotificationFilter = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap swaps the
    // lists only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.filterNotification(Utils.castParam(clicked, "doClick", 0, "filterNotification", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.tvNoNotification = null;
    target.rvNotification = null;
    target.btnNotificationFilter = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewNotificationFilter.setOnClickListener(null);
    viewNotificationFilter = null;
  }
}
