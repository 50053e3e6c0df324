/*
 * Connects RetailerFeedbackActivity's fields and handlers to the views under a given root. The
 * constructor looks up each view by ID, casts it to the field's type, and attaches a text watcher
 * or click listener that calls the matching activity method. It keeps its own references to the
 * views it listens on, so unbind can detach those listeners and null the activity's fields. After
 * unbind, the binding cannot be used again.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class RetailerFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private RetailerFeedbackActivity target;

  private View etFeedbackView;
  private TextWatcher etFeedbackTextWatcher;
  private View btnSubmitFeedbackView;
  private View ivAddImageView;
  private View ivDeleteImageView;

  public RetailerFeedbackActivity_ViewBinding(RetailerFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the ID, so a renamed or
    // removed view shows up when the binding is created.
    view = Utils.findRequiredView(source, R.id.etFeedback, "field 'etFeedback' and method 'onFeedbackTextChanged'");
    // castView checks that the found view is an EditText before it is assigned to the field.
    target.etFeedback = Utils.castView(view, R.id.etFeedback, "field 'etFeedback'", EditText.class);
    etFeedbackView = view;
    // Every text change, including programmatic ones, calls onFeedbackTextChanged, so the submit button
    // always follows the current text.
    etFeedbackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onFeedbackTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etFeedbackTextWatcher);
    view = Utils.findRequiredView(source, R.id.btnSubmitFeedback, "field 'btnSubmitFeedback' and method 'submitFeedback'");
    target.btnSubmitFeedback = Utils.castView(view, R.id.btnSubmitFeedback, "field 'btnSubmitFeedback'", Button.class);
    btnSubmitFeedbackView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so rapid taps call
    // submitFeedback once rather than sending several requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedback();
      }
    });
    // Views without handlers are looked up and cast in one call, and no reference to them is kept
    // here.
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.ivUploadedImage = Utils.findRequiredViewAsType(source, R.id.ivUploadedImage, "field 'ivUploadedImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivAddImage, "field 'ivAddImage' and method 'uploadImage'");
    target.ivAddImage = Utils.castView(view, R.id.ivAddImage, "field 'ivAddImage'", ImageView.class);
    ivAddImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteImage, "field 'ivDeleteImage' and method 'clearImage'");
    target.ivDeleteImage = Utils.castView(view, R.id.ivDeleteImage, "field 'ivDeleteImage'", ImageView.class);
    ivDeleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearImage();
      }
    });
  }

  @Override
  public void unbind() {
    RetailerFeedbackActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.etFeedback = null;
    target.btnSubmitFeedback = null;
    target.tvToolBarTitle = null;
    target.ivUploadedImage = null;
    target.ivAddImage = null;
    target.ivDeleteImage = null;

    ((TextView) etFeedbackView).removeTextChangedListener(etFeedbackTextWatcher);
    etFeedbackTextWatcher = null;
    etFeedbackView = null;
    // Removing the listeners drops the views' references to the activity, whose fields are already
    // nulled.
    btnSubmitFeedbackView.setOnClickListener(null);
    btnSubmitFeedbackView = null;
    ivAddImageView.setOnClickListener(null);
    ivAddImageView = null;
    ivDeleteImageView.setOnClickListener(null);
    ivDeleteImageView = null;
  }
}
