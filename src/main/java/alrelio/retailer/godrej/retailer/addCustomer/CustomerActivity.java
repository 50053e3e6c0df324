/*
 * Shows one customer's products and lets the retailer add another. onCreate reads the customer,
 * the "From" origin and the fromMyCustomer flag from the Intent, and the attendance status from
 * Hawk storage. onResume then fetches the device list from the server each time the screen returns
 * to the front, and showDevices binds the list to a ServiceRequestAdapter. Back always leaves this
 * screen and opens ReviewActivity or RetailerHomeActivity, depending on where it was opened from.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.CustomerDevices;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.retailer.addDevice.ProductSubCategoryActivity;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.retailer.home.ServiceRequestAdapter;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class CustomerActivity extends BaseActivity {
    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.tvCustomerName)
    TextView tvCustomerName;
    @BindView(R.id.tvNoDevice)
    TextView tvNoDevice;
    @BindView(R.id.tvTitleDevice)
    TextView tvTitleDevice;
    @BindView(R.id.rvDevices)
    RecyclerView rvDevices;
    @BindView(R.id.btnAddDevice)
    Button btnAddDevice;

    private Customer customer;
    /**
     * addDevice treats 1 as the only status that opens product selection; any other value is
     * passed to getAttendanceMessage for the toast text.
     */
    private int attendanceStatus = 0;
    /**
     * Stays empty unless the Intent carries "From". Only "AddSale" or "AddPreviousSale", in any
     * letter case, send Back to ReviewActivity.
     */
    private String from = "";
    private boolean fromMyCustomer;
    /**
     * Stays empty when fromMyCustomer is true, so the screen view is tracked with an empty source.
     */
    private String analyticsSource = "";

    /**
     * Without network this only shows a toast, so the list on screen keeps whatever it last
     * showed.
     */
    private void loadDevices() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> map = new HashMap<>();
        map.put("RetailUserID", getRetailUserId());
        map.put("fromVerifiedCustomer",fromMyCustomer);
        // A ConsumerID of 0 means the customer is identified by its lead, and only one of the two
        // keys is sent. For example, ConsumerID 0 with RetailerLeadsID 57 sends RetailerLeadsID 57
        // and no ConsumerID.
        if (customer.getConsumerID() == 0)
            map.put("RetailerLeadsID", customer.getRetailerLeadsID());
        else map.put("ConsumerID", customer.getConsumerID());
        RestClient.instance.getApiService().getCustomerDevices(Utility.getInstance().getAccessToken(), map).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<CustomerDevices>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<CustomerDevices>> response) {
                // The progress dialog is dismissed before the success check, so it also closes
                // when the server rejects the request.
                Utility.getInstance().dismissProgress();
                if (!response.isSuccess()) {
                    showIndefiniteSnackbar(response.getMsg());
                    return;
                }
                ArrayList<CustomerDevices> deviceList = response.getData();
                if (!ObjectUtil.isEmptyArrayList(deviceList)) {
                    tvNoDevice.setVisibility(View.GONE);
                    rvDevices.setVisibility(View.VISIBLE);
                    // Reverses the server's order in place, so the last device returned appears
                    // first.
                    Collections.reverse(deviceList);
                    showDevices(deviceList);
                } else {
                    tvNoDevice.setVisibility(View.VISIBLE);
                    rvDevices.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showDevices(ArrayList<CustomerDevices> deviceList) {
        // A new adapter and layout manager are set on every load, because onResume reloads each
        // time.
        ServiceRequestAdapter adapter = new ServiceRequestAdapter(activityContext,deviceList,customer,fromMyCustomer);
        rvDevices.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
        rvDevices.setAdapter(adapter);
    }

    @OnClick(R.id.btnAddDevice)
    public void addDevice() {
        if (attendanceStatus == 1)
            startActivity(ProductSubCategoryActivity.createIntent(activityContext, "Retailer", 400, customer));
        else {
            String msg = Utility.getInstance().getAttendanceMessage(attendanceStatus, "add_device");
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the new Intent then brings up the destination with
        // CLEAR_TOP and NEW_TASK.
        super.onBackPressed();
        if (!TextUtils.isEmpty(from) && (from.equalsIgnoreCase("AddSale") || from.equalsIgnoreCase("AddPreviousSale"))) {
            Intent intent = new Intent(activityContext, ReviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("From", from);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activityContext, RetailerHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);

        btnAddDevice.setText(String.format("+%s",getString(R.string.add_a_product)));
        // Defaults to 0 when nothing is stored, which blocks adding devices until a status of 1 is
        // saved.
        attendanceStatus = (int) Hawk.get("AttendanceStatus", 0);

        if (getIntent() != null) {
            // The screen relies on this extra: the name check below and loadDevices both read from
            // it.
            customer = getIntent().getParcelableExtra("Customer");
            if (getIntent().hasExtra("From"))
                from = getIntent().getStringExtra("From");
            fromMyCustomer = getIntent().getBooleanExtra("fromMyCustomer",false);
        }

        // A customer opened as fromMyCustomer is view-only here. The add button is hidden, and the
        // flag is also sent to the server and the adapter.
        if (fromMyCustomer) {
            btnAddDevice.setVisibility(View.GONE);
        }

        tvToolBarTitle.setText("Customer Details");

        tvTitleDevice.setText(getString(R.string.products));
        if (!TextUtils.isEmpty(customer.getName()))
            tvCustomerName.setText(String.format("%s %s", tvCustomerName.getText(), customer.getName()));

        if (!fromMyCustomer) {
            analyticsSource = "Add Sale";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here refreshes the list whenever the user comes back from another screen, such
        // as product selection.
        loadDevices();
        AnalyticsManager.getInstance(this).trackScreenView("Customer Product List", analyticsSource);
    }
}
