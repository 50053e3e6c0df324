/*
 * Looks up the six child views of a notification row by id and stores each one in the matching
 * field of a NotificationAdapter.ViewHolder. The constructor does every lookup at once, so the
 * holder is fully wired as soon as it is built. unbind reverses this by nulling the same six
 * fields, and it may run only once per binding.
 */
package alrelio.retailer.godrej.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the inflated row or the view is of
    // another type, so the row layout and these field types must stay in step.
    target.cvNotif = Utils.findRequiredViewAsType(source, R.id.cvNotif, "field 'cvNotif'", CardView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvNotifTitle = Utils.findRequiredViewAsType(source, R.id.tvNotifTitle, "field 'tvNotifTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.ivFileAttached = Utils.findRequiredViewAsType(source, R.id.ivFileAttached, "field 'ivFileAttached'", ImageView.class);
    target.ivUnread = Utils.findRequiredViewAsType(source, R.id.ivUnread, "field 'ivUnread'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvNotif = null;
    target.tvTime = null;
    target.tvNotifTitle = null;
    target.tvDescription = null;
    target.ivFileAttached = null;
    target.ivUnread = null;
  }
}
