/*
 * Connects ShopDisplayBrandActivity's view fields to the views in its layout, and sends taps on
 * the edit and done buttons to editBrands and editDone. The constructor looks up each view by id,
 * checks its type, and keeps the two button views so their listeners can be removed later. unbind
 * clears the activity's view fields and the kept views; a second call throws IllegalStateException
 * because target is already null.
 */
package alrelio.retailer.godrej.supervisor.shop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alrelio.retailer.godrej.R;

public class ShopDisplayBrandActivity_ViewBinding implements Unbinder {
    private ShopDisplayBrandActivity target;

    private View btnEditView;

    private View btnDoneView;

    public ShopDisplayBrandActivity_ViewBinding(final ShopDisplayBrandActivity target, View source) {
        this.target = target;

        View view;
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
        target.rvDisplayBrand = Utils.findRequiredViewAsType(source, R.id.rvDisplayBrand, "field 'rvDisplayBrand'", RecyclerView.class);
        // The same view is found once and used both for the btnEdit field and for its click
        // handler.
        view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'editBrands'");
        target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
        btnEditView = view;
        // ButterKnife's debouncing listener passes a tap on to doClick, and through it to
        // editBrands; very fast repeat taps are filtered out.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editBrands();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'editDone'");
        target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", Button.class);
        btnDoneView = view;
        // Taps on the done button reach editDone, which starts a save, through the same kind of
        // debouncing listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editDone();
            }
        });
    }

    @Override
    public void unbind() {
        ShopDisplayBrandActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolBarTitle = null;
        target.rvDisplayBrand = null;
        target.btnEdit = null;
        target.btnDone = null;

        // The listeners are anonymous classes that keep target, so they are removed here along
        // with the views that hold them.
        btnEditView.setOnClickListener(null);
        btnEditView = null;
        btnDoneView.setOnClickListener(null);
        btnDoneView = null;
    }
}
