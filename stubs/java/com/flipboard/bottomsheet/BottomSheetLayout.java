// Stands in for Flipboard's BottomSheetLayout: a FrameLayout that shows one sheet view at its
// bottom over a dimmed layer; a tap on the dimmed layer, or dismissSheet(), takes the sheet away.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private static final int DIM_COLOR = 0x99000000;

    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A sheet already showing is replaced. */
    public void showWithSheetView(View sheetView) {
        dismissSheet();
        dimView = new View(getContext());
        dimView.setBackgroundColor(DIM_COLOR);
        dimView.setOnClickListener(view -> dismissSheet());
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        LayoutParams params = given == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : (LayoutParams) generateLayoutParams(given);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(sheetView, params);
        this.sheetView = sheetView;
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
    }
}
