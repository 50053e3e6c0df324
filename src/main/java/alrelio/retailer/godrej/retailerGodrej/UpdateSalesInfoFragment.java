/*
 * Shows one sold product's customer details and lets the user either save edits to them or delete
 * the sale. newInstance puts the ConsumerProduct into the arguments, and onViewCreated reads it
 * back into consumerProduct and fills the three fields, so every later action depends on the
 * fragment having been built that way. The Next button validates the fields and posts an update.
 * The Delete button asks for confirmation, posts a delete and, on success, closes the hosting
 * activity. Both requests show a progress dialog, dismiss it in the success callback and log an
 * analytics event that records the server's success flag.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseFragment;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.ConsumerProduct;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class UpdateSalesInfoFragment extends BaseFragment {

    /**
     * Bound by the generated view binding class from the layout IDs; the three fields are null
     * before binding and after unbind.
     */
    @BindView(R.id.etCustomerName)
    EditText etCustomerName;

    @BindView(R.id.etMobileNo)
    EditText etMobileNo;
    @BindView(R.id.etEmailID)
    EditText etEmailID;

    /**
     * Set only in onViewCreated when arguments exist; both button paths read it without a null
     * check.
     */
    private ConsumerProduct consumerProduct;

    /**
     * Posts the delete for one engineer consumer product ID together with the retail user ID. When
     * offline it returns after a toast, before any progress dialog is shown.
     */
    private void deleteSales(long engineerConsumerProductId) {
        if (!isNetworkAvailable()){
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        Utility.getInstance().showDefaultProgress(activityContext);
        HashMap<String, Object> deleteParams = new HashMap<>();
        deleteParams.put("EngineerConsumerProductID", engineerConsumerProductId);
        deleteParams.put("RetailUserID", getRetailUserId());
        RestClient.instance
                .getApiService()
                .deleteSales(Utility.getInstance().getAccessToken(), deleteParams)
                .enqueue(new RetrofitCallback<AlrelioResponse>() {

                    @Override
                    protected void onSuccess(AlrelioResponse response) {
                        Utility.getInstance().dismissProgress();
                        // The request map also serves as the analytics payload, with the server's
                        // success flag added to it.
                        deleteParams.put("Success", response.isSuccess());
                        AnalyticsManager.getInstance(getActivity()).trackEvent("Delete sales", deleteParams);
                        // The server message is shown in both cases, and the activity is closed
                        // only on success.
                        if (!response.isSuccess()) {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                            // The response can arrive after the fragment has left its activity, so
                            // finish is called only while the fragment is still attached.
                            if (UpdateSalesInfoFragment.this.getActivity() != null && UpdateSalesInfoFragment.this.isAdded()) {
                                UpdateSalesInfoFragment.this.getActivity().finish();
                            }
                        }
                    }
                });
    }

    /**
     * Stores the product under the key that onViewCreated reads back; the two sides must use the
     * same key.
     */
    public static UpdateSalesInfoFragment newInstance(ConsumerProduct consumerProduct){
        Bundle args = new Bundle();
        args.putParcelable("godrejConsumerProduct", consumerProduct);
        UpdateSalesInfoFragment fragment = new UpdateSalesInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void populateFields() {

        etCustomerName.setText(consumerProduct.getName());
        etMobileNo.setText(consumerProduct.getMobileNo());
        etEmailID.setText(consumerProduct.getEmailID());

        // An existing consumer's details cannot be edited here
        if(consumerProduct.getConsumerID() != 0){
            etCustomerName.setEnabled(false);
            etMobileNo.setEnabled(false);
            etEmailID.setEnabled(false);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments nothing is filled in and consumerProduct stays null.
        if(getArguments() != null){
            consumerProduct = getArguments().getParcelable("godrejConsumerProduct");
            populateFields();
        }
    }

    private void updateSalesInfo() {
        if (!isNetworkAvailable()){
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;

        }
        boolean isCorrect = true;
        String customerName = etCustomerName.getText().toString().trim();
        String customerMobileNo = etMobileNo.getText().toString().trim();
        String emailAddress = etEmailID.getText().toString().trim();

        // The checks run in order and stop at the first failure, so only one toast shows: an empty
        // name with a bad number reports only the name. The mobile number must be exactly 10
        // characters after trimming, and only its length is checked. The email is optional, but if
        // one is given it must match Android's email address pattern.
        if(TextUtils.isEmpty(customerName)){
            isCorrect = false;
            Toast.makeText(activityContext, "Please enter customer name", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(customerMobileNo)){
            isCorrect = false;
            Toast.makeText(activityContext, "Please enter customer mobile number", Toast.LENGTH_SHORT).show();
        }else if(customerMobileNo.length() != 10){
            isCorrect = false;
            Toast.makeText(activityContext, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
        }else if(!TextUtils.isEmpty(emailAddress) && !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()){
            isCorrect = false;
            Toast.makeText(activityContext, "Please enter valid email address", Toast.LENGTH_SHORT).show();
        }

        if(!isCorrect){
            return;
        }

        Utility.getInstance().showDefaultProgress(activityContext);

        HashMap<String, Object> paramMap = new HashMap<>();

        // A product ID of 0 means the sale is identified by its retailer lead product ID instead;
        // exactly one of the two IDs is sent.
        if(consumerProduct.getConsumerProductID() == 0){
            paramMap.put("RetailerLeadsProductID", consumerProduct.getRetailerLeadsProductID());
        }else{
            paramMap.put("ConsumerProductID", consumerProduct.getConsumerProductID());
        }

        HashMap<String, Object> updateObj = new HashMap<>();
        // For a new consumer (ID 0) the typed details go into updateObj. For an existing consumer
        // only ConsumerID is sent and updateObj stays empty, matching the disabled fields.
        if(consumerProduct.getConsumerID() == 0){
            updateObj.put("Name", customerName);
            updateObj.put("MobileNo",customerMobileNo);
            updateObj.put("EmailID", emailAddress);
        }

        else {
            paramMap.put("ConsumerID", consumerProduct.getConsumerID());
        }

        // updateObj is always included, even when it is empty.
        paramMap.put("updateObj", updateObj);
        paramMap.put("RetailUserID", getRetailUserId());
        paramMap.put("IsEditSale", true);
        // IsEditSale and BrandID are fixed values that go with every update.
        paramMap.put("BrandID", 15);

        HashMap<String, Object> analyticsParams = new HashMap<>();
        // The analytics fields come from the stored product, so the customer name is the one from
        // before the edit.
        analyticsParams.put("Brand", consumerProduct.getBrandName());
        analyticsParams.put("DeviceName", consumerProduct.getProductName());
        analyticsParams.put("Customer", consumerProduct.getName());

        RestClient.instance.
                getApiService().
                updateConsumerProduct(Utility.getInstance().getAccessToken(), paramMap).
                enqueue(new RetrofitCallback<AlrelioResponse>(){

                    @Override
                    protected void onSuccess(AlrelioResponse response) {
                        Utility.getInstance().dismissProgress();
                        analyticsParams.put("Success", response.isSuccess());
                        AnalyticsManager.getInstance(getActivity()).trackEvent("Edit Product sales", analyticsParams);
                        Toast.makeText(activityContext, response.isSuccess() ? "Invoice Details Updated" : response.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    // A failed call still logs the edit event, with Success set to false, after
                    // the base callback has done its own handling.
                    @Override
                    public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        analyticsParams.put("Success", false);
                        AnalyticsManager.getInstance(getActivity()).trackEvent("Edit Product sales", analyticsParams);
                    }
                });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The false argument means the view is not attached to the container here; the container
        // only supplies the layout parameters.
        return inflater.inflate(R.layout.fragment_update_sales_info, container, false);
    }

    @OnClick(R.id.btnDeleteSales)
    public void deleteSalesEntry (){
        // Skip only closes the dialog. Allow closes it and then deletes the sale using the stored
        // product's engineer consumer product ID.
        Utility.getInstance().showConfirmationDialog(activityContext, 0, true, new AlrelioDialogClick() {
            @Override
            public void onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog();
            }

            @Override
            public void onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog();
                deleteSales(consumerProduct.getEngineerConsumerProductID());
            }
        }, "Delete Sales", "Sales once deleted cannot be recovered, Do you want to delete the sales?", getString(R.string.yes), getString(R.string.no));
    }

    /**
     * Bound to the Next button; all validation happens in updateSalesInfo.
     */
    @OnClick(R.id.btnNext)
    public void updateDetails(){
        updateSalesInfo();
    }
}
