/*
 * Connects WebViewActivity's view fields to the views with matching ids in the inflated layout,
 * and disconnects them again. The constructor fills every field. findRequiredViewAsType throws if
 * an id is missing or its view has another type, and the message names the field. unbind nulls the
 * same fields so the activity no longer holds its views, and it may run only once.
 */
package alrelio.retailer.godrej.document;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null marks bindings that have already been
   * released.
   */
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.wvDocumentViewer = Utils.findRequiredViewAsType(source, R.id.wvDocumentViewer, "field 'wvDocumentViewer'", WebView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tvadvisorCode = Utils.findRequiredViewAsType(source, R.id.tvadvisorCode, "field 'tvadvisorCode'", TextView.class);
    target.tvadvisorName = Utils.findRequiredViewAsType(source, R.id.tvadvisorName, "field 'tvadvisorName'", TextView.class);
    target.tvshopCode = Utils.findRequiredViewAsType(source, R.id.tvshopCode, "field 'tvshopCode'", TextView.class);
    target.tvshopName = Utils.findRequiredViewAsType(source, R.id.tvshopName, "field 'tvshopName'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
    target.llFeedbackDetails = Utils.findRequiredViewAsType(source, R.id.llFeedbackDetails, "field 'llFeedbackDetails'", LinearLayout.class);
    target.svImageTextDetails = Utils.findRequiredViewAsType(source, R.id.svImageTextDetails, "field 'svImageTextDetails'", ScrollView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind call throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means the check above catches any later call.
    this.target = null;

    target.wvDocumentViewer = null;
    target.tvToolBarTitle = null;
    target.tvadvisorCode = null;
    target.tvadvisorName = null;
    target.tvshopCode = null;
    target.tvshopName = null;
    target.tvMessage = null;
    target.ivContent = null;
    target.llFeedbackDetails = null;
    target.svImageTextDetails = null;
  }
}
