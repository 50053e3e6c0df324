/*
 * Lists the retailer's products grouped by date so that one can be opened for editing. On each
 * onResume with a network connection, loadDevices requests the user's device groups, adding a
 * one-day limit when started with the fromReviewScreen extra. It keeps the groups in
 * deviceDetailsList, flattens all their products into consumerProducts, and showDevices puts them
 * on screen. The filter button opens a dialog with one label per date group plus a final "All"
 * entry: picking a date shows that group's products, and picking All shows the flattened list.
 * Tapping a product opens UpdateInfoActivity with that product.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.ConsumerProduct;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.DeviceDetails;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class EditDeviceListActivity extends BaseActivity {
    //region Variables

    @BindView(R.id.rvDeviceList)
    RecyclerView rvDeviceList;
    @BindView(R.id.btnFilterDevice)
    Button btnFilterDevice;
    @BindView(R.id.tvEmptyState)
    TextView tvEmptyState;
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    /**
     * Read once in onCreate; when true, loadDevices adds NoOfDays = 1 to the request, otherwise no
     * day count is sent.
     */
    private boolean fromReviewScreen = false;
    /**
     * Flattened products of every group from the last successful load; the All entry of the filter
     * dialog shows this list.
     */
    private ArrayList<ConsumerProduct> consumerProducts = new ArrayList<>();
    /**
     * Date groups in server order; the filter dialog's labels are built from this list, so dialog
     * position i maps to element i here.
     */
    private ArrayList<DeviceDetails> deviceDetailsList = new ArrayList<>();

    //endregion

    //region Lifecycle Callbacks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        if (getIntent() != null) {
            fromReviewScreen = getIntent().getBooleanExtra("fromReviewScreen", false);
        }
        tvToolBarTitle.setText(R.string.edit_product);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume, including after returning from
        // UpdateInfoActivity; when offline, only a toast is shown and the previous list stays.
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
        } else {
            loadDevices();
            AnalyticsManager.getInstance(this).trackScreenView("Device list", "");
        }
    }

    //endregion

    //region Helper Methods

    private String formatDateLabel(String apiDate) throws ParseException {
        // Turns a dd-MM-yyyy server date into a dialog label: "Today " or "Yesterday " (trailing
        // space included) for the current or previous calendar day, otherwise TimeUtils' formatted
        // date. Comparing year and day-of-year ignores the hour, and on the first day of a year
        // the yesterday Calendar rolls back to the last day of the previous year, so both fields
        // still match. A ParseException goes to the caller.
        Date parsedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(apiDate);
        Calendar parsedDay = Calendar.getInstance();
        parsedDay.setTime(parsedDate);

        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String formattedDate = TimeUtils.getFormattedDate(apiDate);
        return parsedDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                parsedDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                ? "Today " : parsedDay.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                parsedDay.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)
                ? "Yesterday " : formattedDate;
    }

    private void loadDevices() {
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("RetailUserID", getRetailUserId());
        if (fromReviewScreen)
            params.put("NoOfDays", 1);

        RestClient.instance.getApiService().getLastThreeDaysDevice(Utility.getInstance().getAccessToken(), params).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<DeviceDetails>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<DeviceDetails>> body) {
                Utility.getInstance().dismissProgress();
                // An unsuccessful reply leaves the previous lists and views untouched and only
                // shows the server message.
                if (!body.isSuccess()) {
                    Toast.makeText(activityContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null data payload likewise leaves everything as it was.
                if (body.getData() == null)
                    return;
                // Fresh lists replace the old ones, so a reload on resume does not append products
                // a second time.
                deviceDetailsList = new ArrayList<>();
                consumerProducts = new ArrayList<>();

                deviceDetailsList.addAll(body.getData());
                // With no date groups, the list and the filter button are hidden and the empty
                // state is shown.
                if (ObjectUtil.isEmptyArrayList(deviceDetailsList)) {
                    tvEmptyState.setVisibility(View.VISIBLE);
                    rvDeviceList.setVisibility(View.GONE);
                    btnFilterDevice.setVisibility(View.GONE);
                    return;
                }

                // Concatenates each group's products in group order, so the All view starts with
                // the first group's products.
                for (DeviceDetails dd : deviceDetailsList) {
                    consumerProducts.addAll(dd.getConsumerProducts());
                }
                showDevices(consumerProducts);
            }
        });
    }

    private void openUpdateInfo(ArrayList<ConsumerProduct> consumerProducts, View clickedView, int position) {
        Intent intent = new Intent(activityContext, UpdateInfoActivity.class);
        // Only position is used to pick the product, which must be passable as an Intent extra.
        intent.putExtra("godrejConsumerProduct", consumerProducts.get(position));
        startActivity(intent);
    }

    private void onDateFilterSelected(List<String> apiDatesDialog, ArrayList<DeviceDetails> deviceDetailsList, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The last entry of the dialog is "All"
        if (i + 1 == apiDatesDialog.size()) {
            showDevices(consumerProducts);
        } else {
            // Any other position indexes the group list the labels were built from. With three
            // groups, the positions are 0 to 2 for dates and 3 for All (3 + 1 == size 4), so
            // picking 1 shows the second group's products. The cast assumes getConsumerProducts
            // returns an ArrayList.
            showDevices((ArrayList<ConsumerProduct>) deviceDetailsList.get(i).getConsumerProducts());
        }
    }

    private void showDevices(ArrayList<ConsumerProduct> consumerProducts) {
        // Both visibilities come from the same emptiness test, so exactly one of the list and the
        // empty state is visible.
        rvDeviceList.setVisibility(ObjectUtil.isEmptyArrayList(consumerProducts) ? View.GONE : View.VISIBLE);
        tvEmptyState.setVisibility(ObjectUtil.isEmptyArrayList(consumerProducts) ? View.VISIBLE : View.GONE);
        DeviceDetailAdapter adapter = new DeviceDetailAdapter(consumerProducts);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        rvDeviceList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The lambda captures the list passed in, so positions index the products currently shown,
        // which may be a filtered group rather than the full list.
        adapter.setOnItemClickListener((clickedView, position) -> {
            openUpdateInfo(consumerProducts, clickedView, position);
        });

    }

    private void showDateFilterDialog(ArrayList<DeviceDetails> deviceDetailsList) {
        // Labels follow deviceDetailsList order so that each dialog index matches its group index.
        List<String> apiDates = new ArrayList<>();
        for (DeviceDetails deviceDetails : deviceDetailsList) {
            apiDates.add(deviceDetails.getDeviceDate());
        }
        for (int i = 0; i < apiDates.size(); i++) {
            try {
                apiDates.set(i, formatDateLabel(apiDates.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // All must stay last, because onDateFilterSelected detects it by position.
        apiDates.add("All");
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle("Please select :");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, apiDates);
        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
        // The click handler receives the same label list and group list that built the dialog.
        builder.setAdapter(arrayAdapter, (dialogInterface, i) -> onDateFilterSelected(apiDates, deviceDetailsList, dialogInterface, i));
        builder.show();
    }

    //endregion

    @OnClick(R.id.btnFilterDevice)
    void showFilterPopup() {
        // Uses the groups from the last successful load. Before any load the list is empty, so the
        // dialog holds only All (index 0, 0 + 1 == 1), which shows the empty consumerProducts and
        // thus the empty state.
        showDateFilterDialog(deviceDetailsList);
    }

}
