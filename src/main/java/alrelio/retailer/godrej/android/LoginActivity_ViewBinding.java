/*
 * Connects LoginActivity's views and handlers: the constructor looks up the mobile number field,
 * login button and dev tools button in the source view, assigns them to the activity's fields, and
 * attaches a text watcher and debounced click listeners that call the activity's annotated
 * methods. unbind reverses this, clearing the fields and detaching each listener, and may be
 * called only once.
 */
package alrelio.retailer.godrej.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Views are kept here so unbind can still detach listeners after the activity's fields are
   * cleared.
   */
  private View etMobileNumberView;
  private TextWatcher etMobileNumberTextWatcher;
  private View btnLoginView;

  private View btnDevtoolsView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description that
    // names the field and method.
    view = Utils.findRequiredView(source, R.id.etMobileNumber, "field 'etMobileNumber' and method 'onMobileNumberChanged'");
    target.etMobileNumber = Utils.castView(view, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
    etMobileNumberView = view;
    // Any text change, including the setText in onCreate, calls onMobileNumberChanged.
    etMobileNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onMobileNumberChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etMobileNumberTextWatcher);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'loginUser'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap starts
    // one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDevtools, "field 'btnDevtools' and method 'btnDevtoolsClick'");
    target.btnDevtools = Utils.castView(view, R.id.btnDevtools, "field 'btnDevtools'", Button.class);
    btnDevtoolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnDevtoolsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of working on already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first; the listeners are removed through the saved view
    // references below.
    target.etMobileNumber = null;
    target.btnLogin = null;
    target.btnDevtools = null;

    ((TextView) etMobileNumberView).removeTextChangedListener(etMobileNumberTextWatcher);
    etMobileNumberTextWatcher = null;
    etMobileNumberView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnDevtoolsView.setOnClickListener(null);
    btnDevtoolsView = null;
  }
}
