package alrelio.retailer.godrej.retailer.issue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

/**
 * Butterknife binding: fills the activity's view fields and wires the Next button to
 * raiseRequest.
 */
public class IssueActivity_ViewBinding implements Unbinder {
  private IssueActivity target;

  private View viewNext;

  public IssueActivity_ViewBinding(final IssueActivity target, View source) {
    this.target = target;

    View view;
    target.lvIssues = Utils.findRequiredViewAsType(source, R.id.lvIssues, "field 'lvIssues'", ListView.class);
    target.tvNoIssues = Utils.findRequiredViewAsType(source, R.id.tvNoIssues, "field 'tvNoIssues'", TextView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'raiseRequest'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.raiseRequest();
      }
    });
  }

  @Override
  public void unbind() {
    IssueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvIssues = null;
    target.tvNoIssues = null;
    target.tvToolBarTitle = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
