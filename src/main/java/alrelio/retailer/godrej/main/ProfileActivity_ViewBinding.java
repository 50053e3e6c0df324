/*
 * Looks up the nine profile views by id and stores them in the matching fields of ProfileActivity,
 * and unbind later clears them. The constructor must finish before the activity touches any of
 * those fields, because initViews and showProfile dereference them without null checks. After
 * unbind the fields are null again, and a second unbind call throws rather than repeating the
 * work.
 */
package alrelio.retailer.godrej.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import alrelio.retailer.godrej.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the field in the message, so
    // activity_profile must contain every one of these ids with the declared view types.
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tvInitials = Utils.findRequiredViewAsType(source, R.id.tvInitials, "field 'tvInitials'", TextView.class);
    target.etEngineerName = Utils.findRequiredViewAsType(source, R.id.etEngineerName, "field 'etEngineerName'", EditText.class);
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    target.etRetailerCode = Utils.findRequiredViewAsType(source, R.id.etRetailerCode, "field 'etRetailerCode'", EditText.class);
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.etShopName, "field 'etShopName'", EditText.class);
    target.etShopCode = Utils.findRequiredViewAsType(source, R.id.etShopCode, "field 'etShopCode'", EditText.class);
    target.ilRetailerCode = Utils.findRequiredViewAsType(source, R.id.ilRetailerCode, "field 'ilRetailerCode'", TextInputLayout.class);
    target.ilEngineerName = Utils.findRequiredViewAsType(source, R.id.ilEngineerName, "field 'ilEngineerName'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // Clearing the target first means a repeat call fails fast instead of nulling an activity's
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the activity holds no view
    // references after unbinding.
    target.tvToolBarTitle = null;
    target.tvInitials = null;
    target.etEngineerName = null;
    target.etMobileNumber = null;
    target.etRetailerCode = null;
    target.etShopName = null;
    target.etShopCode = null;
    target.ilRetailerCode = null;
    target.ilEngineerName = null;
  }
}
