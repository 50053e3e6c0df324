/*
 * Lets the user edit a sold product's model, serial number, warranty date, invoice number, amounts
 * and delivery date, then posts the changes and closes the host activity on success. The product
 * and the model list arrive as newInstance arguments, are read in onCreate, and fill the form in
 * onViewCreated. The scanner, date picker and model picker handlers write into warrantyTill,
 * deliveryDate, productType and the fields on screen. submitUpdate reads those values back when it
 * validates the form and builds the nested request map. hasInvoice is set by typing an invoice
 * amount or picking a delivery date, and it goes into the request as it stands.
 */
package alrelio.retailer.godrej.retailerGodrej;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseFragment;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.ConsumerProduct;
import alrelio.retailer.godrej.model.Product;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.godrej.ModelDetails;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.ScannerActivity;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class UpdateDeviceInfoFragment extends BaseFragment {

    @BindView(R.id.btnWarrantyTill)
    Button btnWarrantyTill;
    @BindView(R.id.etSerialNo)
    EditText etSerialNo;
    @BindView(R.id.etInvoiceNo)
    EditText etInvoiceNo;
    @BindView(R.id.etMRPAmount)
    EditText etMRPAmount;
    @BindView(R.id.etInvoiceAmount)
    EditText etInvoiceAmount;
    @BindView(R.id.btnDeliveryDate)
    Button btnDeliveryDate;
    @BindView(R.id.tvModelNumber)
    TextView tvModelNumber;
    @BindView(R.id.tvProductType)
    TextView tvProductType;
    /**
     * True while the invoice amount field holds text, and also after a delivery date is picked.
     * Clearing the amount field sets it back to false.
     */
    private boolean hasInvoice;

    private ConsumerProduct consumerProduct;
    private Product product = new Product();
    /**
     * Starts as the product's name and is replaced by the type of a picked model. submitUpdate
     * matches it against bundleModels to choose the ProductID.
     */
    private String productType= "";
    /**
     * Assigned only in onViewCreated, to 1, so the warranty check in submitUpdate applies to every
     * submit.
     */
    private int warrantyType;
    /**
     * Warranty end as it is sent to the server. It holds the product's stored value until a date
     * is picked, and then a string ending in T00:00:00.000Z.
     */
    private String warrantyTill;
    private String deliveryDate = "";

    /**
     * Distinct product types, filled by setModelList.
     */
    private ArrayList<String> modelNames = new ArrayList<>();
    /**
     * Copy of bundleModels, used for model-number matching and as the picker's source.
     */
    private ArrayList<ModelDetails> modelDetails = new ArrayList<>();
    /**
     * The list from the arguments, used to find the ProductID for the chosen product type.
     */
    private ArrayList<ModelDetails> bundleModels = new ArrayList<>();


    /**
     * The two keys must match the ones onCreate reads back.
     */
    static UpdateDeviceInfoFragment newInstance(ConsumerProduct consumerProduct, ArrayList<ModelDetails> modelDetails) {
        Bundle args = new Bundle();
        args.putParcelable("godrejConsumerProduct", consumerProduct);
        args.putParcelableArrayList("ModelListG", modelDetails);
        UpdateDeviceInfoFragment fragment = new UpdateDeviceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_device_info, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the argument list is empty, modelDetails stays empty and tapping the model number
        // shows "No models found".
        if (!ObjectUtil.isEmptyArrayList(bundleModels))
            setModelList(bundleModels);
        warrantyType = 1;
        Calendar.getInstance().add(Calendar.YEAR, 1);
        // A stored model number that is a substring of a full code is replaced by that code. If
        // several codes match, the last one wins: stored RD19 with codes RD190 and RD1900 ends as
        // RD1900.
        for (ModelDetails model : modelDetails) {
            if (model.getModelCode().contains(consumerProduct.getModelNo()))
                consumerProduct.setModelNo(model.getModelCode());
        }
        tvModelNumber.setText(consumerProduct.getModelNo());
        productType = consumerProduct.getProductName();
        tvProductType.setText(productType);
        etSerialNo.setText(consumerProduct.getProductUniqueID());
        warrantyTill = consumerProduct.getWarrantyTill();
        btnWarrantyTill.setText(TimeUtils.formatDateWithComma(warrantyTill));


        etInvoiceNo.setText(consumerProduct.getInvoiceNo());
        // Each amount is rounded to a whole number, so 1499.6 shows as 1500. The MRP field shows
        // the invoice amount and the amount field shows the selling price, matching the keys
        // submitUpdate sends them back under.
        etMRPAmount.setText(String.valueOf(Math.round(consumerProduct.getInvoiceAmount())));
        etInvoiceAmount.setText(String.valueOf(Math.round(consumerProduct.getSellingPrice())));
        // The "Select Date" placeholder is stored in deliveryDate, and submitUpdate turns it back
        // into an empty string. The two literals must stay equal. A stored date is kept as
        // yyyy-MM-dd, like a picked one, and shown as dd MMM, yyyy.
        deliveryDate = (TextUtils.isEmpty(consumerProduct.getDeliveryDate()) ? "Select Date" : TimeUtils.normalizeDate(consumerProduct.getDeliveryDate()));
        btnDeliveryDate.setText(deliveryDate.equals("Select Date") ? deliveryDate : TimeUtils.formatDateWithPattern(deliveryDate, "dd MMM, yyyy"));

    }

    @OnClick(R.id.ivSerialNo)
    void getSerialNumber() {
        // 771 is both the request code and the result code the scanner answers with
        Intent intent = new Intent(activityContext, ScannerActivity.class);
        intent.putExtra("RequestCode", 771);
        startActivityForResult(intent, 771);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 771) {
            if (resultCode == 771) {
                // A null data intent makes getStringExtra throw, and the catch leaves the serial
                // field unchanged.
                try {
                    etSerialNo.setText(data.getStringExtra("BarcodeNumber"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This must run before onViewCreated, which dereferences consumerProduct. Without arguments,
     * consumerProduct stays null and bundleModels stays an empty list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            consumerProduct = getArguments().getParcelable("godrejConsumerProduct");
            bundleModels = getArguments().getParcelableArrayList("ModelListG");
        }
    }

    @OnClick(R.id.tvNext)
    public void next() {
        submitUpdate();
    }

    private void submitUpdate() {

        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, R.string.internet_connection_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        String modelNumber = tvModelNumber.getText().toString();
        String invoiceAmount = getTrimmedText(etInvoiceAmount);

        double sellingPrice;
        double mrp;

        if (TextUtils.isEmpty(modelNumber)) {
            Toast.makeText(activityContext, "Please provide model number", Toast.LENGTH_SHORT).show();
            return;
        }


        // Because warrantyType is 1, an empty warranty date blocks the update.
        if (warrantyType == 1 && warrantyTill.equalsIgnoreCase("")) {
            Toast.makeText(activityContext, "Please enter warranty details", Toast.LENGTH_SHORT).show();
            return;
        }

        // If either amount fails to parse, both are reset to 0, and the next check reports that as
        // an empty amount. An MRP of "abc" with an amount of 500 is rejected this way.
        try {
            sellingPrice = Double.valueOf(invoiceAmount);
            mrp = Double.valueOf(getTrimmedText(etMRPAmount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            sellingPrice = 0.0;
            mrp = 0.0;
        }

        // The selling price must be non-zero and not above MRP, and it must lie between
        // getPriceLimit(false) and getPriceLimit(true). With MRP 1000, a price of 1200 is rejected and
        // 1000 is accepted.
        if ((sellingPrice == 0.0 || TextUtils.isEmpty(invoiceAmount))) {
            Toast.makeText(activityContext, "Amount cannot be empty", Toast.LENGTH_SHORT).show();
        } else {
            if ( sellingPrice > mrp) {
                Toast.makeText(activityContext, "Amount entered is greater than MRP", Toast.LENGTH_SHORT).show();
            } else if (sellingPrice < Utility.getInstance().getPriceLimit(false)) {
                Toast.makeText(activityContext, "Amount entered is less than the price limit " + Utility.getInstance().getPriceLimit(false), Toast.LENGTH_SHORT).show();
            } else if (sellingPrice > Utility.getInstance().getPriceLimit(true)) {
                Toast.makeText(activityContext, "Amount entered is greater than the price limit " + Utility.getInstance().getPriceLimit(true), Toast.LENGTH_SHORT).show();
            } else {

                consumerProduct.setTagName("");

                HashMap<String, Object> map = new HashMap<>();
                // A ConsumerProductID of 0 means the product is identified by its
                // RetailerLeadsProductID instead, so only one of the two keys is sent.
                if(consumerProduct.getConsumerProductID() == 0){
                    map.put("RetailerLeadsProductID", consumerProduct.getRetailerLeadsProductID());
                }else{
                    map.put("ConsumerProductID", consumerProduct.getConsumerProductID());
                }
                // Replaced further down by the hasInvoice field, because HashMap.put overwrites
                // the entry.
                map.put("hasInvoice", false);
                map.put("RetailUserID", getRetailUserId());
                map.put("BrandID", 15);
                map.put("IsEditSale", true);

                HashMap<String, Object> prodUpdateMap = new HashMap<>();
                String serialNum = getTrimmedText(etSerialNo);

                // ProductUniqueID is sent only when the typed serial is non-empty and differs from
                // the stored one, ignoring case. Stored ab12 with typed AB12 sends nothing.
                if (!TextUtils.isEmpty(serialNum)) {
                    if (!TextUtils.isEmpty(consumerProduct.getProductUniqueID())) {
                        if (!consumerProduct.getProductUniqueID().equalsIgnoreCase(serialNum)) {
                            prodUpdateMap.put("ProductUniqueID", serialNum);
                        }

                    } else {
                        prodUpdateMap.put("ProductUniqueID", serialNum);
                    }
                }

                // Takes the ProductID of the first argument model whose type matches productType,
                // ignoring case. With no match, product keeps whatever ProductID it already had.
                for (ModelDetails model : bundleModels) {
                    if (model.getProductType().equalsIgnoreCase(productType)) {
                        product.setProductID(model.getProductId());
                        break;
                    }
                }


                HashMap<String, Object> updateMap = new HashMap<>();
                // Both amounts go out as trimmed text, not as the parsed doubles checked above.
                updateMap.put("InvoiceAmount", getTrimmedText(etMRPAmount));
                updateMap.put("SellingPrice", invoiceAmount);
                updateMap.put("InvoiceNo", etInvoiceNo.getText().toString().trim());
                // deliveryDate is the placeholder (sent as ""), or yyyy-MM-dd from the product or
                // the picker. An empty value omits the key.
                if(!TextUtils.isEmpty(deliveryDate)){
                    updateMap.put("DeliveryDate",(deliveryDate.equalsIgnoreCase("Select Date") ? "" : deliveryDate));
                }
                map.put("updateInvoice", updateMap);
                // A picked model is shown as "description (code)"; keep only the code
                if (modelNumber.matches(".*[()].*")) modelNumber = modelNumber.split("[()]")[1];
                prodUpdateMap.put("ModelNo", modelNumber);
                prodUpdateMap.put("ProductID", product.getProductID());
                // When no warranty date is set, 0 is sent instead of an empty string. Otherwise
                // the product's or the picked date is sent.
                prodUpdateMap.put("WarrantyTill", TextUtils.isEmpty(warrantyTill) ? 0 : warrantyTill);
                map.put("updateObj", prodUpdateMap);

                map.put("hasInvoice", hasInvoice);
                // Only onSuccess dismisses this progress here. onFailure records analytics after
                // the base handler runs.
                Utility.getInstance().showDefaultProgress(activityContext);
                // Analytics payload: RetailerLeadsProductID plus a Success flag, which is filled
                // in by whichever callback runs.
                final HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("RetailerLeadsProductID",consumerProduct.getRetailerLeadsProductID());
                RestClient.instance.getApiService().updateConsumerProduct(Utility.getInstance().getAccessToken(), map)
                        .enqueue(new RetrofitCallback<AlrelioResponse>() {
                            @Override
                            protected void onSuccess(AlrelioResponse alrelioResponse) {
                                Utility.getInstance().dismissProgress();
                                dataMap.put("Success",alrelioResponse.isSuccess());
                                AnalyticsManager.getInstance(getActivity()).trackEvent("Edit Product Detail",dataMap);
                                if (!alrelioResponse.isSuccess()) {
                                    Toast.makeText(activityContext, alrelioResponse.getMsg(), Toast.LENGTH_SHORT).show();

                                } else {
                                    // A detached fragment shows no toast and finishes nothing.
                                    if(getActivity() !=null) {
                                        Toast.makeText(getActivity(), "Device Details Updated", Toast.LENGTH_LONG).show();
                                        getActivity().finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                                super.onFailure(call, t);
                                dataMap.put("Success",false);
                                AnalyticsManager.getInstance(getActivity()).trackEvent("Edit Product Detail",dataMap);
                            }
                        });


            }

        }
    }

    /**
     * The picker opens on today and today is the earliest selectable day, so the warranty end
     * can't be set in the past.
     */
    @OnClick(R.id.btnWarrantyTill)
    void selectWarrantyTillDate() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        cal.add(Calendar.YEAR, 0);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activityContext,
                (datePicker, selectedYear, selectedMonth, selectedDate) -> onWarrantyDateSet(datePicker, selectedYear, selectedMonth, selectedDate),
                year, month, day);
        long today = cal.getTimeInMillis();
        datePickerDialog.getDatePicker().setMinDate(today);
        datePickerDialog.show();
        datePickerDialog.setTitle("Calendar");
    }

    /**
     * Called by the binding's text watcher after each edit, including the clear in
     * onModelSelected, which makes hasInvoice false.
     */
    @OnTextChanged(R.id.etInvoiceAmount)
    void onInvoiceAmountChanged(Editable text) {
        hasInvoice = !TextUtils.isEmpty(text);
    }

    @OnClick(R.id.tvModelNumber)
    void showModelNumber() {
        if (ObjectUtil.isEmptyArrayList(modelDetails))
            Toast.makeText(activityContext, "No models found", Toast.LENGTH_SHORT).show();
        else {
            showModelPicker();
        }
    }

    /**
     * The tapped position is resolved through adapter.getModel rather than an index into
     * modelDetails.
     */
    private void showModelPicker() {
        final SearchAdapter adapter = new SearchAdapter(getActivity(), modelDetails);
        Utility.getInstance().showSearchDialog(adapter, getActivity(), (view, position, models) -> onModelSelected(adapter, view, position, models));
    }

    /**
     * tvModelNumber gets "description (code)", and submitUpdate sends only the code as ModelNo. MRP
     * is refilled from the model and the invoice amount is cleared, so it must be entered again.
     * The model's product type is kept, so submitUpdate looks up the ProductID of that type.
     */
    private void onModelSelected(SearchAdapter adapter, View view, int position, List models) {

        Utility.getInstance().dismissSearchDialog();
        final ModelDetails model = adapter.getModel(position);
        productType = model.getProductType();
        tvModelNumber.setText(String.format("%s (%s)", model.getSalesProductDescription(), model.getModelCode()));
        etMRPAmount.setText(model.getMrp());
        etInvoiceAmount.setText("");
    }

    /**
     * The set is rebuilt from the whole of modelNames on every pass, so after the loop it holds
     * the distinct types in HashSet order, not input order. With an empty list the set stays null
     * and modelNames stays empty.
     */
    private void setModelList(ArrayList<ModelDetails> models) {
        modelDetails.clear();
        modelNames.clear();
        HashSet<String> set = null;
        for (ModelDetails modelDetail : models) {
            modelDetails.add(modelDetail);
            modelNames.add(modelDetail.getProductType());
            set = new HashSet<>(modelNames);
        }
        // keep each product type only once
        if (set != null)
            modelNames = new ArrayList<>(set);

    }




    /**
     * Like the warranty picker, it opens on today and rejects earlier days.
     */
    @OnClick(R.id.btnDeliveryDate)
    void updateDeliveryDate() {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activityContext,
                (datePicker, selectedYear, selectedMonth, selectedDate) -> onDeliveryDateSet(datePicker, selectedYear, selectedMonth, selectedDate),
                year, month, day);
        long now = cal.getTimeInMillis();
        datePickerDialog.getDatePicker().setMinDate(now);
        datePickerDialog.show();
        datePickerDialog.setTitle("Calendar");
    }

    /**
     * DatePicker months run from 0 to 11, hence the +1, and month and day are padded to two
     * digits: month index 2 and day 7 give 03 and 07. The full ISO string is stored, and only the
     * label uses dd MMM, yyyy.
     */
    private void onWarrantyDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDate) {
        selectedMonth = selectedMonth + 1;
        String month = (selectedMonth <= 9) ? ("0" + selectedMonth) : ("" + selectedMonth);
        String date = (selectedDate <= 9) ? ("0" + selectedDate) : ("" + selectedDate);
        String dateForShow = selectedYear + "-" + month + "-" + date + "T00:00:00.000Z";
        warrantyTill = dateForShow;
        dateForShow = TimeUtils.formatIsoWithPattern(dateForShow, "dd MMM, yyyy");
        btnWarrantyTill.setText(dateForShow);
    }

    /**
     * The ISO string here is built only to format the label, while deliveryDate keeps the
     * yyyy-MM-dd part. Setting hasInvoice means the update is sent with hasInvoice true even with
     * an empty amount, unless the amount field is edited afterwards.
     */
    private void onDeliveryDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDate) {
        selectedMonth = selectedMonth + 1;
        String month = (selectedMonth <= 9) ? ("0" + selectedMonth) : ("" + selectedMonth);
        String date = (selectedDate <= 9) ? ("0" + selectedDate) : ("" + selectedDate);
        String dateForServer = selectedYear + "-" + month + "-" + date + "T00:00:00.000Z";
        String dateOnly = selectedYear + "-" + month + "-" + date;
        String dateForShow = TimeUtils.formatIsoWithPattern(dateForServer, "dd MMM, yyyy");
        btnDeliveryDate.setText(dateForShow);
        hasInvoice = true;
        deliveryDate = dateOnly;
    }
}
