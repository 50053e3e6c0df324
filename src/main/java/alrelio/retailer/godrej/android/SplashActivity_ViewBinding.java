/*
 * Binds SplashActivity's dev tools button: the constructor finds the required view, casts it into
 * the target's field and installs a click listener that calls openDevTools. unbind clears the
 * field and the listener, and can run only once per binding.
 */
package alrelio.retailer.godrej.android;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View btnDevToolsView;

  /**
   * findRequiredView throws when the id is absent from source; the description string names the
   * field and method in that error.
   */
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnDevTools, "field 'btnDevTools' and method 'openDevTools'");
    target.btnDevTools = Utils.castView(view, R.id.btnDevTools, "field 'btnDevTools'", Button.class);
    btnDevToolsView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so openDevTools is not triggered
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDevTools();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // target is nulled on the next line, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDevTools = null;

    btnDevToolsView.setOnClickListener(null);
    btnDevToolsView = null;
  }
}
