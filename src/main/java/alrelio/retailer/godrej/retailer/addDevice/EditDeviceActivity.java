/*
 * Records a product sale for a customer. The launching intent supplies the chosen brand,
 * subcategory, product and customer, and the screen then fetches the model list for that product
 * and collects the model, serial number, warranty date, MRP and invoice amount. Tapping next asks
 * for location permission and then runs addDevice, which validates the form and registers the
 * product with getConsumerProductID. On success it passes the returned record to saveSale, which
 * posts the invoice with updateConsumerProduct and returns to CustomerActivity. A LocationProvider
 * started in onCreate feeds lastLocation so the sale can carry coordinates.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.ConsumerProductRetailer;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.Product;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.model.godrej.ModelDetails;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerActivity;
import alrelio.retailer.godrej.retailerGodrej.SearchAdapter;
import alrelio.retailer.godrej.utils.LocationProvider;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;
import alrelio.retailer.godrej.utils.ScannerActivity;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class EditDeviceActivity extends BaseActivity implements LocationProvider.LocationCallback {

    /**
     * These selection objects are read from intent extras in onCreate and then used directly by
     * onCreate, addDevice and saveSale, so the launcher must supply each one.
     */
    private SubCategory subCategory;
    private Brand brand;
    private Product product;
    private Customer customer;
    /**
     * Set to 1 in onCreate, which makes addDevice require warrantyTill and send IsUnderWarranty as
     * 1.
     */
    private int warrantyFlag;
    @BindView(R.id.tvToolBarTitle) TextView tvToolBarTitle;
    @BindView(R.id.tvSelectedProduct) TextView tvSelectedProduct;
    @BindView(R.id.tvSelectedBrandCategory) TextView tvSelectedBrandCategory;
    @BindView(R.id.ivCategoryIcon) ImageView ivCategoryIcon;
    @BindView(R.id.btnWarrantyTill) Button btnWarrantyTill;
    @BindView(R.id.etSerialNo) EditText etSerialNo;
    @BindView(R.id.etInvoiceAmount) EditText etInvoiceAmount;
    @BindView(R.id.etMRPAmount) EditText etMRPAmount;
    @BindView(R.id.etInvoiceNo) EditText etInvoiceNo;
    @BindView(R.id.tvModelNumber) TextView tvModelNumber;
    private LocationProvider locationProvider;
    private Location lastLocation;
    /**
     * ISO-8601 string sent as WarrantyTill; onCreate sets it one year ahead and onWarrantyDateSet
     * replaces it.
     */
    private String warrantyTill;
    /**
     * Filled by loadGodrejModels and empty until that request succeeds; showModelNumber will not
     * open the picker while it is empty.
     */
    private ArrayList<ModelDetails> modelList = new ArrayList<>();
    /**
     * Value of the "From" extra; "AddPreviousSale" makes saveSale use saleDate, and the value is
     * passed back to CustomerActivity.
     */
    private String fromScreen = "";
    /**
     * Value of the "SaleDate" extra, used as the sale date only for previous sales.
     */
    private String saleDate = "";

    /**
     * Fetches the models for the selected product, so it must run after onCreate has read the
     * product extra.
     */
    private void loadGodrejModels() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext,
                    getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT)
                    .show();

        } else {
            Utility.getInstance().showDefaultProgress(activityContext);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("RetailUserID", getRetailUserId());
            hashMap.put("ProductID", product.getProductID());
            Call<AlrelioResponse<ArrayList<ModelDetails>>> methodCall =
                    RestClient.instance.getApiService().getGodrejProduct(Utility.getInstance()
                            .getAccessToken(), hashMap);

            methodCall.enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<ModelDetails>>>() {

                @Override protected void onSuccess(AlrelioResponse<ArrayList<ModelDetails>>
                        response) {
                    // A failed or empty response leaves modelList as it was, so the model picker
                    // then reports that no models were found.
                    if (response.isSuccess() && !ObjectUtil.isNull(response.getData())) {
                        modelList = response.getData();
                        Utility.getInstance().dismissProgress();
                    } else {
                        Utility.getInstance().dismissProgress();
                        Toast.makeText(activityContext, response.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Keeps only the newest fix; addDevice prefers it over Utility's best location.
     */
    @Override public void onLocationReceived(Location location) {
        lastLocation = location;
    }

    public void setupToolbar() {
        tvToolBarTitle.setText(R.string.add_product_details);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * 771 is both the request code and the extra passed to the scanner; onActivityResult accepts a
     * barcode only when the request and result codes are both 771.
     */
    private void openScanner() {
        Intent intent = new Intent(activityContext, ScannerActivity.class);
        intent.putExtra("RequestCode", 771);
        startActivityForResult(intent, 771);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops: model chosen,
     * warranty date when warrantyFlag is 1, non-zero amount, amount not above MRP, amount within
     * the getPriceLimit(false)..getPriceLimit(true) range, then network. Only after all checks pass is the
     * product registered.
     */
    public void addDevice() {
        // The label shows the please_select_a_model text until onModelSelected replaces it, so
        // that text or an empty label means no model has been chosen.
        String modelNo = tvModelNumber.getText().toString();
        String invoiceAmount = getTrimmedText(etInvoiceAmount);
        if (!modelNo.equalsIgnoreCase(getString(R.string.please_select_a_model)) && !TextUtils
                .isEmpty(modelNo)) {
            if (warrantyFlag == 1 && warrantyTill.equalsIgnoreCase("")) {
                Toast.makeText(activityContext, "Please enter warranty details", Toast
                        .LENGTH_SHORT).show();
                return;
            }
            double amount = 0;
            double mrpAmount = 0;
            // If either field fails to parse, both values fall back to 0, so a bad MRP also ends
            // in "Amount cannot be empty". For example, invoice "500" with MRP "" gives amount 0.
            try {
                amount = Double.valueOf(getTrimmedText(etInvoiceAmount));
                mrpAmount = Double.valueOf(getTrimmedText(etMRPAmount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                amount = 0;
                mrpAmount = 0;
            }
            if (amount == 0 || TextUtils.isEmpty(invoiceAmount)) {
                Toast.makeText(activityContext, "Amount cannot be empty", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Example: with an MRP of 1000, an amount of 1200 is rejected here, while 900 goes
                // on to the price limit checks.
                if (amount > mrpAmount) {
                    Toast.makeText(activityContext, "Amount entered is greater than MRP", Toast
                            .LENGTH_SHORT).show();
                } else if (amount < Utility.getInstance().getPriceLimit(false)) {
                    Toast.makeText(activityContext, "Amount entered is less than the price limit " +
                            Utility.getInstance().getPriceLimit(false), Toast.LENGTH_SHORT).show();
                } else if (amount > Utility.getInstance().getPriceLimit(true)) {
                    Toast.makeText(activityContext, "Amount entered is greater than the price " +
                            "limit " + Utility.getInstance().getPriceLimit(true), Toast
                            .LENGTH_SHORT).show();
                } else if (!isNetworkAvailable()) {
                    Toast.makeText(activityContext, getString(R.string.internet_connection_msg),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The selected model is shown as "description (code)"; keep only the code
                    try {
                        // For "Fridge XL (GR123)", splitting on the parentheses gives ["Fridge XL
                        // ", "GR123"], so index 1 holds the code.
                        if (modelNo.matches(".*[()].*")) {
                            String[] splitName = modelNo.split("[()]");
                            modelNo = splitName[1];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog stays up across both requests and is dismissed by the response
                    // handlers of this request or of saveSale's request.
                    Utility.getInstance().showDefaultProgress(activityContext);
                    HashMap<String, Object> map = new HashMap<>();
                    // A ConsumerID of 0 means the customer is a lead, so the lead ID is sent
                    // instead.
                    if (customer.getConsumerID() == 0) {
                        map.put("RetailerLeadsID", customer.getRetailerLeadsID());
                    } else {
                        map.put("ConsumerID", customer.getConsumerID());
                    }
                    map.put("RetailUserID", getRetailUserId());
                    map.put("ProductSubCategoryID", subCategory.getProductSubCategoryID());
                    map.put("BrandID", brand.getBrandID());
                    map.put("ProductID", product.getProductID());
                    // Falls back to a fixed epoch date when no warranty date is set.
                    map.put("WarrantyTill", warrantyTill.equalsIgnoreCase("") ? "1970-01-01" :
                            warrantyTill);
                    map.put("IsUnderWarranty", warrantyFlag);
                    map.put("TagName", "");
                    map.put("ProductUniqueID", etSerialNo.getText().toString().trim());
                    map.put("ModelNo", modelNo);
                    map.put("IsActive", 1);
                    map.put("IsEditSale", false);
                    // Coordinates come first from the provider's last fix, then from
                    // Utility.getBestLocation. With neither, isGpsEnabled is called and the
                    // request goes out without Lat and Lng.
                    Location bestLocation = Utility.getInstance().getBestLocation(activityContext);
                    HashMap<String, Object> analyticMap = new HashMap<>();
                    if (lastLocation != null) {
                        map.put("Lat", lastLocation.getLatitude());
                        map.put("Lng", lastLocation.getLongitude());
                        analyticMap.put("Lat", lastLocation.getLatitude());
                        analyticMap.put("Lng", lastLocation.getLongitude());
                    } else if (bestLocation != null) {
                        map.put("Lat", bestLocation.getLatitude());
                        map.put("Lng", bestLocation.getLongitude());
                        analyticMap.put("Lat", bestLocation.getLatitude());
                        analyticMap.put("Lng", bestLocation.getLongitude());
                    } else {
                        isGpsEnabled();
                    }
                    // analyticMap is built here; saveSale adds Invoice Amount, and Success is
                    // added once a response decides the outcome.
                    analyticMap.put("Category", subCategory.getProductSubCategory());
                    analyticMap.put("Brand", brand.getBrandName());
                    analyticMap.put("DeviceName", product.getProductName());
                    analyticMap.put("Customer", customer.getName());
                    analyticMap.put("Model", modelNo);
                    Call<AlrelioResponse<ConsumerProductRetailer>> methodCall =
                            RestClient.instance.getApiService().getConsumerProductID(Utility
                                    .getInstance().getAccessToken(), map);

                    methodCall.enqueue(new RetrofitCallback<AlrelioResponse<ConsumerProductRetailer>>() {
                        @Override
                        protected void onSuccess(AlrelioResponse<ConsumerProductRetailer>
                                                         response) {
                            // Registering the product is only the first step; saveSale then
                            // attaches the invoice and dismisses the progress dialog.
                            if (response.isSuccess()) {
                                ConsumerProductRetailer consumerProduct = response.getData();
                                saveSale(consumerProduct, invoiceAmount, getTrimmedText
                                        (etInvoiceNo), analyticMap);
                            } else {
                                analyticMap.put("Success", response.isSuccess());
                                AnalyticsManager.getInstance(EditDeviceActivity.this).trackEvent
                                        ("Add Sale", analyticMap);
                                Utility.getInstance().dismissProgress();
                                Toast.makeText(activityContext, response.getMsg(), Toast
                                        .LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        } else {
            Toast.makeText(activityContext, R.string.please_select_a_model, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Camera and storage permissions must be granted before the scanner opens.
     */
    @OnClick(R.id.ivSerialNo) public void getSerialNumber() {
        PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getCameraAndStoragePermissions
                (), () -> openScanner());
    }

    /**
     * Location permission is requested first so that addDevice can attach coordinates.
     */
    @OnClick(R.id.tvNext) public void next() {
        PermissionUtilsKt.requestPermissions(this, PermissionUtilsKt.getLocationPermissions(),
                () -> addDevice());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 771 && resultCode == 771) {
            // A null result intent throws here, and the exception is caught and logged.
            try {
                etSerialNo.setText(data.getStringExtra("BarcodeNumber"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_device);
        setupToolbar();
        isGpsEnabled();
        // Starts location updates, which arrive in onLocationReceived; onStop stops them.
        locationProvider = new LocationProvider(this, this);
        locationProvider.connectClient();
        warrantyFlag = 1;
        // The default warranty end is one year from today.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        Intent data = getIntent();
        if (data != null) {
            if (data.hasExtra("From")) {
                fromScreen = data.getStringExtra("From");
            }
            if (data.hasExtra("SaleDate")) {
                saleDate = data.getStringExtra("SaleDate");
            }
            // These four extras are read without checks and used directly below, so each must be
            // present.
            brand = data.getParcelableExtra("SelectedBrand");
            subCategory = data.getParcelableExtra("SelectedSubCategory");
            product = data.getParcelableExtra("SelectedProduct");
            customer = data.getParcelableExtra("Customer");
        }
        warrantyTill = TimeUtils.formatIso8601Millis(calendar.getTime());
        btnWarrantyTill.setText(TimeUtils.formatIsoWithPattern(warrantyTill, "dd MMM, yyyy"));
        tvSelectedProduct.setText(product.getProductName());
        tvSelectedBrandCategory.setText(brand.getBrandName());
        Picasso.get().load(Utility.getInstance().getSubCategoryIconUrl(subCategory))
                .placeholder(R.drawable.brand_generic_placeholder).fit().centerInside()
                .into(ivCategoryIcon);
        // Runs last because it needs product from the extras.
        loadGodrejModels();
    }

    @Override protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Add Product Sale", "Add Sale");
    }

    @Override protected void onStop() {
        super.onStop();
        locationProvider.stopLocationUpdates();
    }

    @OnClick(R.id.btnWarrantyTill) public void selectWarrantyTillDate() {
        // Both the initial selection and the minimum date are one year from now, so no earlier
        // warranty end can be picked.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activityContext,
                (view, year, monthOfYear, dayOfMonth) -> onWarrantyDateSet(view, year,
                        monthOfYear, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get
                (Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
        datePickerDialog.setTitle("Calendar");
    }

    /**
     * monthOfYear is zero-based, hence the +1. For example, monthOfYear 2 and day 5 give "03" and
     * "05".
     */
    private void onWarrantyDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String paddedMonth = (monthOfYear + 1) <= 9 ? "0" : "";
        String paddedDay = dayOfMonth <= 9 ? "0" : "";
        paddedMonth += (monthOfYear + 1);
        paddedDay += dayOfMonth;
        // Builds a midnight string with a Z suffix, the same ISO form that onCreate stores, so
        // formatIsoWithPattern can read it for the label.
        warrantyTill = year + "-" + paddedMonth + "-" + paddedDay + "T00:00:00.000Z";
        btnWarrantyTill.setText(TimeUtils.formatIsoWithPattern(warrantyTill, "dd MMM, yyyy"));
    }

    @OnClick(R.id.tvModelNumber) void showModelNumber() {
        // The list is empty until loadGodrejModels succeeds.
        if (ObjectUtil.isEmptyArrayList(modelList)) {
            Toast.makeText(activityContext, "No models found", Toast.LENGTH_SHORT).show();
        } else {
            showModelPicker();
        }
    }

    private void showModelPicker() {
        // The adapter wraps modelList, and onModelSelected reads the chosen ModelDetails back from
        // it by index.
        SearchAdapter searchAdapter = new SearchAdapter(this, modelList);
        Utility.getInstance().showSearchDialog(searchAdapter, this,
                (view, index, item) -> onModelSelected(searchAdapter, view, index, item));
    }

    private void onModelSelected(SearchAdapter searchAdapter, View view, int index,
                                 List items) {
        Utility.getInstance().dismissSearchDialog();
        ModelDetails modelDetails = searchAdapter.getModel(index);
        // The "description (code)" form is what addDevice splits to recover the code.
        tvModelNumber.setText(String.format("%s (%s)", modelDetails.getSalesProductDescription(),
                modelDetails.getModelCode()));
        // An empty MRP becomes "0", so any positive amount then fails the MRP check. The invoice
        // amount is cleared so an old value is not checked against the new MRP.
        etMRPAmount.setText(TextUtils.isEmpty(modelDetails.getMrp()) ? "0" : modelDetails.getMrp());
        etInvoiceAmount.setText("");
    }

    /**
     * Second step of the sale: attaches the invoice to the product record returned by
     * getConsumerProductID.
     */
    private void saveSale(ConsumerProductRetailer consumerProduct, String invoiceAmount, String
            invoiceNo, HashMap<String, Object> analyticMap) {
        Calendar calendar = Calendar.getInstance();
        // Builds today's date as yyyy-MM-ddT with zero-padded month and day. MONTH is zero-based,
        // so month index 2 and day 5 give "03-" and "05T", followed by TimeUtils.currentTime(),
        // ".Z" and the India offset.
        String year = calendar.get(Calendar.YEAR) + "-";
        String month = (calendar.get(Calendar.MONTH) + 1) <= 9 ? "0" : "";
        month += String.valueOf((calendar.get(Calendar.MONTH) + 1)) + "-";
        String day = (calendar.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" : "") + calendar.get(Calendar.DAY_OF_MONTH) + "T";
        String finalDate = year + month + day + TimeUtils.currentTime() + ".Z" + TimeUtils
                .getIndiaOffset();
        HashMap<String, Object> hashMap = new HashMap<>();
        // Same rule as in addDevice: a ConsumerProductID of 0 means a lead product, so the lead
        // product ID is sent instead.
        if (consumerProduct.getConsumerProductID() == 0) {
            hashMap.put("RetailerLeadsProductID", consumerProduct.getRetailerLeadsProductID());
        } else {
            hashMap.put("ConsumerProductID", consumerProduct.getConsumerProductID());
        }
        hashMap.put("hasInvoice", true);
        hashMap.put("updateObj", new HashMap<>());
        hashMap.put("RetailUserID", getRetailUserId());
        hashMap.put("IsEditSale", false);
        HashMap<String, Object> invoiceMap = new HashMap<>();
        // InvoiceAmount carries the MRP field, while SellingPrice carries the amount the retailer
        // entered.
        invoiceMap.put("InvoiceAmount", getTrimmedText(etMRPAmount));
        invoiceMap.put("SellingPrice", invoiceAmount);
        // Previous sales keep the date from the SaleDate extra; every other sale is stamped with
        // the current time.
        invoiceMap.put("SaleDate", fromScreen.equalsIgnoreCase("AddPreviousSale") ? saleDate :
                finalDate);
        invoiceMap.put("InvoiceNo", invoiceNo);
        invoiceMap.put("DeliveryDate", "");
        hashMap.put("updateInvoice", invoiceMap);
        analyticMap.put("Invoice Amount", invoiceAmount);

        Call<AlrelioResponse> call = RestClient.instance.getApiService()
                .updateConsumerProduct(Utility.getInstance().getAccessToken(), hashMap);

        call.enqueue(new RetrofitCallback<AlrelioResponse>() {
            @Override
            protected void onSuccess(AlrelioResponse response) {
                // Closes the dialog opened in addDevice before the outcome is handled.
                Utility.getInstance().dismissProgress();
                analyticMap.put("Success", response.isSuccess());
                AnalyticsManager.getInstance(EditDeviceActivity.this).trackEvent("Add Sale",
                        analyticMap);
                if (response.isSuccess()) {
                    showCustomToast(activityContext,
                            "Sale and Invoice Successfully Added",
                            R.drawable.thumbs_up, Toast.LENGTH_SHORT);
                    // CLEAR_TOP returns to an existing CustomerActivity if one is in the stack,
                    // passing back the customer and origin, and this screen then finishes.
                    Intent intent = new Intent(activityContext, CustomerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                            .FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Customer", customer);
                    intent.putExtra("From", fromScreen);
                    startActivity(intent);
                    finish();
                } else {
                    showShortSnackbar(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AlrelioResponse> call, Throwable t) {
                super.onFailure(call, t);
                analyticMap.put("Success", false);
                AnalyticsManager.getInstance(EditDeviceActivity.this).trackEvent("Add Sale", analyticMap);
            }
        });
    }
}
