/*
 * Shows check-in history for one month. onCreate requests the current month, and the filter button
 * opens a month/year picker whose OK button requests the chosen month instead. Each request goes
 * through loadCheckInHistory, which checks the network, shows a progress indicator and posts the
 * retail user id, month and year. A successful reply goes to showHistory, which swaps in a new
 * adapter and switches between the list and the empty label. Months travel as 1 to 12 throughout,
 * not as Calendar's 0-based values.
 */
package alrelio.retailer.godrej.supervisor.checkIn;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.CheckInHistoryResponse;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class CheckInHistoryActivity extends BaseActivity {

    @BindView(R.id.rvCheckInDates)
    RecyclerView rvCheckInDates;
    @BindView(R.id.tvNoCheckIn)
    TextView tvNoCheckIn;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    /**
     * Runs when OK is pressed. The dialog is dismissed before the request starts. The picker
     * values are already a 1-based month and a full year, so they pass straight through to the
     * load.
     */
    private void onFilterConfirmed(NumberPicker monthPicker, NumberPicker yearPicker, DialogInterface dialog, int which) {
        dialog.dismiss();
        loadCheckInHistory(monthPicker.getValue(), yearPicker.getValue());
    }

    // show Filter dialog
    private void showFilterDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityContext);
        Calendar cal = Calendar.getInstance();

        View dialogView = getLayoutInflater().inflate(R.layout.date_picker_dialog, null);

        final NumberPicker monthPicker = dialogView.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = dialogView.findViewById(R.id.picker_year);

        // There are twelve labels, one per picker value from 1 to 12, because the picker needs
        // exactly max minus min plus one displayed values.
        String[] months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so adding 1 matches the picker range; in January it gives
        // 0 + 1 = 1.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
        monthPicker.setDisplayedValues(months);

        int year = cal.get(Calendar.YEAR);
        // Years run from 1990 up to the current year and start on the current year, so no future
        // year can be chosen.
        yearPicker.setMinValue(1990);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);

        dialogBuilder.setView(dialogView);

        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> onFilterConfirmed(monthPicker, yearPicker, dialog, which));
        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        // The dialog is built but not shown if the activity is already finishing, since a dialog
        // needs a live window to attach to.
        if (!((Activity) activityContext).isFinishing()) {
            dialogBuilder.create().show();
        }
    }

    // load checkIn list from server
    private void loadCheckInHistory(int month, int year) {

        // Without a network only a toast appears; no progress indicator is shown and the list
        // currently on screen stays as it is.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress indicator shown here is dismissed at the start of onSuccess, before the
        // reply is checked.
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("RetailUserID", getRetailUserId());
        // Month is sent as 1 to 12 and Year as the full year, matching what the picker and
        // onCreate pass in.
        params.put("Month", month);
        params.put("Year", year);

        RestClient.instance.getApiService().getCheckInHistory(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<CheckInHistoryResponse>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<CheckInHistoryResponse>> response) {
                Utility.getInstance().dismissProgress();
                // A reply flagged unsuccessful shows its message and leaves the displayed list
                // unchanged.
                if (!response.isSuccess()) {
                    Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Logger.json(gson.toJson(response.getData()));
                showHistory(response.getData());
            }
        });
    }

    /**
     * Sets a fresh layout manager and adapter on every call, so each load fully replaces what was
     * shown. An empty list still gets an adapter, but only the no-check-in label is visible.
     */
    public void showHistory(ArrayList<CheckInHistoryResponse> checkInResponses) {

        if (checkInResponses.size() == 0) {
            rvCheckInDates.setVisibility(View.GONE);
            tvNoCheckIn.setVisibility(View.VISIBLE);
        } else {
            rvCheckInDates.setVisibility(View.VISIBLE);
            tvNoCheckIn.setVisibility(View.GONE);
        }

        rvCheckInDates.setLayoutManager(new LinearLayoutManager(activityContext));
        rvCheckInDates.setAdapter(new CheckInHistoryAdapter(checkInResponses));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_in_history);

        // Set after setContentView so the toolbar view exists; the first load then asks for the
        // current month.
        tvToolBarTitle.setText("Check In Details");
        Calendar now = Calendar.getInstance();
        loadCheckInHistory(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, not only when the screen is first created.
        AnalyticsManager.getInstance(this).trackScreenView("CheckIn History","");
    }

    /**
     * The binding class wires this to the filter view's click through a debouncing listener.
     */
    @OnClick(R.id.rlFilter)
    public void openFilter() {
        showFilterDialog();
    }
}
