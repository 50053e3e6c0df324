/*
 * Turns a click into one of two callbacks by the clicked view's id: btnAllow calls onAllowClicked,
 * btnSkip calls onSkipClicked, and any other view does nothing.
 */
package alrelio.retailer.godrej.utils;

import android.view.View;

import alrelio.retailer.godrej.R;

public abstract class AlrelioDialogClick implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btnAllow:
                onAllowClicked();
                break;
            case R.id.btnSkip:
                onSkipClicked();
                break;
        }
    }

    public abstract void onSkipClicked();

    public abstract void onAllowClicked();
}
