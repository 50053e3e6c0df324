/*
 * Connects ReviewActivity to its layout with ButterKnife. The constructor looks up each view by id
 * in the source view, stores it in the activity's fields, and wires clickable views to activity
 * methods through debounced listeners. Every view with a listener is also kept in a field here, so
 * that unbind can detach its listener and drop both the activity's view fields and this object's
 * hold on the activity. The constructor runs once before unbind, and unbind may run only once.
 */
package alrelio.retailer.godrej.retailer.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as cleared, which is how a second
   * unbind is detected.
   */
  private ReviewActivity target;

  /**
   * Holds the notification card's view so its listener can be removed; this and the seven view
   * fields after it exist only so unbind can reach the listened views.
   */
  private View viewCvNotifications;

  private View viewBtnAddSales;

  private View viewBtnNoSale;

  private View viewBtnAddCompetition;

  private View viewBtnNoCompetition;

  private View viewBtnAddDisplay;

  private View viewBtnNoDisplay;

  private View viewBtnTimeOut;

  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing from the
    // source view or its view has another type, so the layout must contain every id used here.
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.tvDateTitle = Utils.findRequiredViewAsType(source, R.id.tvDateTitle, "field 'tvDateTitle'", TextView.class);
    target.tvSalesTitle = Utils.findRequiredViewAsType(source, R.id.tvSalesTitle, "field 'tvSalesTitle'", TextView.class);
    target.tvDisplayTitle = Utils.findRequiredViewAsType(source, R.id.tvDisplayTitle, "field 'tvDisplayTitle'", TextView.class);
    target.tvCompetitionTitle = Utils.findRequiredViewAsType(source, R.id.tvCompetitionTitle, "field 'tvCompetitionTitle'", TextView.class);
    target.tvSalesCount = Utils.findRequiredViewAsType(source, R.id.tvSalesCount, "field 'tvSalesCount'", TextView.class);
    target.tvDisplayCount = Utils.findRequiredViewAsType(source, R.id.tvDisplayCount, "field 'tvDisplayCount'", TextView.class);
    target.tvCompetitionCount = Utils.findRequiredViewAsType(source, R.id.tvCompetitionCount, "field 'tvCompetitionCount'", TextView.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'tvNotification'", TextView.class);
    target.llSaleButton = Utils.findRequiredViewAsType(source, R.id.llSaleButton, "field 'llSaleButton'", LinearLayout.class);
    // Clickable views are found once as plain View, then cast for the activity field, so the same
    // lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.cvNotifications, "field 'cvNotifications' and method 'openNotification'");
    target.cvNotifications = Utils.castView(view, R.id.cvNotifications, "field 'cvNotifications'", CardView.class);
    viewCvNotifications = view;
    // DebouncingOnClickListener ignores taps that arrive right after one it has just handled, so a
    // fast double tap calls openNotification once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNotification();
      }
    });
    target.llCompetitionButton = Utils.findRequiredViewAsType(source, R.id.llCompetitionButton, "field 'llCompetitionButton'", LinearLayout.class);
    target.llDisplayButton = Utils.findRequiredViewAsType(source, R.id.llDisplayButton, "field 'llDisplayButton'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAddSales, "field 'btnAddSales' and method 'addSales'");
    target.btnAddSales = Utils.castView(view, R.id.btnAddSales, "field 'btnAddSales'", Button.class);
    viewBtnAddSales = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSales();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNoSale, "field 'btnNoSale' and method 'setNoSale'");
    target.btnNoSale = Utils.castView(view, R.id.btnNoSale, "field 'btnNoSale'", Button.class);
    viewBtnNoSale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // setNoSale receives the tapped view itself cast to Button, and the cast throws if the
        // view with this id is not a Button.
        target.setNoSale(Utils.castParam(p0, "doClick", 0, "setNoSale", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddCompetition, "field 'btnAddCompetition' and method 'addCompetition'");
    target.btnAddCompetition = Utils.castView(view, R.id.btnAddCompetition, "field 'btnAddCompetition'", Button.class);
    viewBtnAddCompetition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCompetition();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNoCompetition, "field 'btnNoCompetition' and method 'setNoCompetition'");
    target.btnNoCompetition = Utils.castView(view, R.id.btnNoCompetition, "field 'btnNoCompetition'", Button.class);
    viewBtnNoCompetition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoCompetition();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddDisplay, "field 'btnAddDisplay' and method 'addDisplay'");
    target.btnAddDisplay = Utils.castView(view, R.id.btnAddDisplay, "field 'btnAddDisplay'", Button.class);
    viewBtnAddDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDisplay();
      }
    });
    target.llDateTitle = Utils.findRequiredViewAsType(source, R.id.llDateTitle, "field 'llDateTitle'", LinearLayout.class);
    // btnNoDisplay and btnTimeOut are found only as plain View for their listeners; this binding
    // assigns no activity field for them.
    view = Utils.findRequiredView(source, R.id.btnNoDisplay, "method 'setNoDisplay'");
    viewBtnNoDisplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoDisplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTimeOut, "method 'timeout'");
    viewBtnTimeOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeout();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first, so any later call sees null
    // and throws instead of clearing twice.
    ReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be freed even while the activity object
    // itself lives on.
    target.tvToolBarTitle = null;
    target.tvDateTitle = null;
    target.tvSalesTitle = null;
    target.tvDisplayTitle = null;
    target.tvCompetitionTitle = null;
    target.tvSalesCount = null;
    target.tvDisplayCount = null;
    target.tvCompetitionCount = null;
    target.tvNotification = null;
    target.llSaleButton = null;
    target.cvNotifications = null;
    target.llCompetitionButton = null;
    target.llDisplayButton = null;
    target.btnAddSales = null;
    target.btnNoSale = null;
    target.btnAddCompetition = null;
    target.btnNoCompetition = null;
    target.btnAddDisplay = null;
    target.llDateTitle = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer call back into it; the view fields are then nulled so this object holds no
    // views either.
    viewCvNotifications.setOnClickListener(null);
    viewCvNotifications = null;
    viewBtnAddSales.setOnClickListener(null);
    viewBtnAddSales = null;
    viewBtnNoSale.setOnClickListener(null);
    viewBtnNoSale = null;
    viewBtnAddCompetition.setOnClickListener(null);
    viewBtnAddCompetition = null;
    viewBtnNoCompetition.setOnClickListener(null);
    viewBtnNoCompetition = null;
    viewBtnAddDisplay.setOnClickListener(null);
    viewBtnAddDisplay = null;
    viewBtnNoDisplay.setOnClickListener(null);
    viewBtnNoDisplay = null;
    viewBtnTimeOut.setOnClickListener(null);
    viewBtnTimeOut = null;
  }
}
