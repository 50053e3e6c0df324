package alrelio.retailer.godrej.retailer.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.retailer.addDevice.ProductSubCategoryActivity;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

/**
 * First step of adding a sale: the customer's name, mobile number and optional e-mail are sent to
 * the server, which returns the customer (a known mobile number gives the existing customer). The
 * sale then goes on with choosing the product for that customer.
 */
public class AddNewCustomerActivity extends BaseActivity {

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
    @BindView(R.id.etCustomerName)
    EditText etCustomerName;
    @BindView(R.id.etMobileNo)
    EditText etMobileNo;
    @BindView(R.id.etEmailID)
    EditText etEmailID;
    @BindView(R.id.btnAddCustomer)
    Button btnAddCustomer;

    /**
     * Carried through the sale screens. "AddSale" makes the customer screen reached after the sale
     * return to ReviewActivity on back.
     */
    private String from = "AddSale";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_customer);
        tvToolBarTitle.setText("Add Customer");

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("From")) {
            from = intent.getStringExtra("From");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Add Customer", "");
    }

    /**
     * Checks run in order and stop at the first failure, so at most one toast shows. The mobile
     * number must be exactly 10 characters after trimming. E-mail is optional, but when given it
     * must match the platform e-mail pattern.
     */
    @OnClick(R.id.btnAddCustomer)
    public void addCustomer() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        String customerName = etCustomerName.getText().toString().trim();
        String customerMobileNo = etMobileNo.getText().toString().trim();
        String emailAddress = etEmailID.getText().toString().trim();

        if (TextUtils.isEmpty(customerName)) {
            Toast.makeText(activityContext, "Please enter customer name", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(customerMobileNo)) {
            Toast.makeText(activityContext, "Please enter customer mobile number", Toast.LENGTH_SHORT).show();
            return;
        } else if (customerMobileNo.length() != 10) {
            Toast.makeText(activityContext, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        } else if (!TextUtils.isEmpty(emailAddress) && !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            Toast.makeText(activityContext, "Please enter valid email address", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> body = new HashMap<>();
        body.put("RetailUserID", getRetailUserId());
        body.put("Name", customerName);
        body.put("MobileNo", customerMobileNo);
        body.put("EmailID", emailAddress);

        HashMap<String, Object> analyticsParams = new HashMap<>();
        analyticsParams.put("Customer", customerName);

        Utility.getInstance().showDefaultProgress(activityContext);
        RestClient.instance.getApiService().createCustomer(Utility.getInstance().getAccessToken(), body)
                .enqueue(new RetrofitCallback<AlrelioResponse<Customer>>() {
                    @Override
                    protected void onSuccess(AlrelioResponse<Customer> response) {
                        Utility.getInstance().dismissProgress();
                        analyticsParams.put("Success", response.isSuccess());
                        AnalyticsManager.getInstance(AddNewCustomerActivity.this).trackEvent("Add Customer", analyticsParams);
                        if (!response.isSuccess() || response.getData() == null) {
                            showShortSnackbar(response.getMsg());
                            return;
                        }
                        Customer customer = response.getData();
                        // An existing customer found by the mobile number is reported as such, and
                        // the sale goes on for that customer.
                        Toast.makeText(activityContext, customer.isNew() ? "Customer added" : "Customer already exists",
                                Toast.LENGTH_SHORT).show();
                        startActivity(ProductSubCategoryActivity.createIntent(activityContext, from, 400, customer));
                        finish();
                    }

                    // A failed call still logs the event, with Success set to false.
                    @Override
                    public void onFailure(Call<AlrelioResponse<Customer>> call, Throwable t) {
                        super.onFailure(call, t);
                        analyticsParams.put("Success", false);
                        AnalyticsManager.getInstance(AddNewCustomerActivity.this).trackEvent("Add Customer", analyticsParams);
                    }
                });
    }
}
