/*
 * Shows one customer device received through the "JobDetails", "ConsumerProductForRetailer" and
 * "Customer" intent extras. It also offers three actions: dialling the customer, opening an edit
 * screen, and requesting a service. onCreate reads the extras and a stored attendance status, then
 * initViews fills the titles, transitions, helper models, toolbar and detail rows, in that order.
 * A service request is allowed only when attendance is 1; it opens a bottom sheet whose options
 * forward a service type plus the brand, product, retailer record and customer to the address list
 * screen.
 */
package alrelio.retailer.godrej.retailer.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.ConsumerProduct;
import alrelio.retailer.godrej.model.ConsumerProductRetailer;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.CustomerDevices;
import alrelio.retailer.godrej.model.Product;
import alrelio.retailer.godrej.model.SubCategory;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerAddressListActivity;
import alrelio.retailer.godrej.retailerGodrej.UpdateInfoActivity;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;

public class MoreDetailsActivity extends BaseActivity {

    /**
     * These fields are assigned by MoreDetailsActivity_ViewBinding and must be set by the time
     * onCreate touches btnCompleteJob right after setContentView.
     */
    @BindView(R.id.tbCustomerDetails)
    Toolbar tbCustomerDetails;
    @BindView(R.id.ivSubCategory)
    ImageView ivSubCategory;
    @BindView(R.id.tvCategoryName)
    TextView tvCategoryName;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvBrand)
    TextView tvBrand;
    @BindView(R.id.tvSerialTitle)
    TextView tvSerialTitle;
    @BindView(R.id.tvModelTitle)
    TextView tvModelTitle;
    @BindView(R.id.tvWarrantyTitle)
    TextView tvWarrantyTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvSerialNumber)
    TextView tvSerialNumber;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvModelNumber)
    TextView tvModelNumber;
    @BindView(R.id.tvWarranty)
    TextView tvWarranty;
    @BindView(R.id.tvDeliveryDate)
    TextView tvDeliveryDate;
    @BindView(R.id.tvInstallation)
    TextView tvInstallationDate;
    @BindView(R.id.tvServiceRef)
    TextView tvServiceRef;
    @BindView(R.id.rlDate)
    RelativeLayout rlDate;
    @BindView(R.id.vDivider2)
    View vDivider2;
    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.llServiceStatus)
    LinearLayout llServiceStatus;
    @BindView(R.id.llInstallation)
    LinearLayout llInstallation;
    @BindView(R.id.btnCompleteJob)
    Button btnCompleteJob;
    @BindView(R.id.btnRequestService)
    Button btnRequestService;
    @BindView(R.id.bsRequestService)
    BottomSheetLayout bsRequestService;


    /**
     * Must be non-null: onCreate and every binder dereference it. It supplies almost every
     * displayed value.
     */
    private CustomerDevices customerDevices;
    /**
     * Supplies the edit payload and is passed along unchanged when a service is requested.
     */
    private ConsumerProductRetailer consumerProductRetailer;
    private Customer customer;
    private boolean editable;
    private SubCategory subCategory;
    private Brand brand;
    private Product product;
    /**
     * A value of 1 permits service requests; any other value produces a message instead.
     */
    private int attendanceStatus;
    /**
     * A single instance, overwritten field by field each time editDetails runs.
     */
    private ConsumerProduct consumerProduct = new ConsumerProduct();

    @OnClick(R.id.ivCall)
    public void callCustomer() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        callIntent.setData(Uri.parse("tel:" + customerDevices.getMobileNo()));
        startActivity(callIntent);
    }

    @OnClick(R.id.tvEdit)
    public void editDetails() {
        Intent updateInfoIntent = new Intent(activityContext, UpdateInfoActivity.class);
        // Most fields come from the retailer record, but the warranty comes from customerDevices.
        consumerProduct.setConsumerID(consumerProductRetailer.getConsumerID());
        consumerProduct.setConsumerProductID(consumerProductRetailer.getConsumerProductID());
        consumerProduct.setProductID(consumerProductRetailer.getProductID());
        consumerProduct.setBrandName(consumerProductRetailer.getBrandName());
        consumerProduct.setProductName(consumerProductRetailer.getProductName());
        consumerProduct.setModelNo(consumerProductRetailer.getModelNo());
        consumerProduct.setProductUniqueID(consumerProductRetailer.getProductUniqueID());
        // A warranty that is null, empty or begins with "1970" is sent as an empty string,
        // matching how bindCustomerDetails shows such values as not provided.
        if (customerDevices.getWarrantyTill() != null && !customerDevices.getWarrantyTill().isEmpty() &&
                !customerDevices.getWarrantyTill().startsWith("1970")) {
            consumerProduct.setWarrantyTill(customerDevices.getWarrantyTill());
        } else {
            consumerProduct.setWarrantyTill("");
        }
        consumerProduct.setProductSubCategoryID(consumerProductRetailer.getProductSubCategoryID());
        consumerProduct.setBrandName(consumerProductRetailer.getBrandName());
        consumerProduct.setInvoiceAmount(consumerProductRetailer.getInvoiceAmount());
        consumerProduct.setInvoiceNo(consumerProductRetailer.getInvoiceNo());
        consumerProduct.setDeliveryDate(consumerProductRetailer.getDeliveryDate());
        updateInfoIntent.putExtra("godrejConsumerProduct", consumerProduct);
        startActivity(updateInfoIntent);
        // Finishing removes this screen from the back stack, so leaving the update screen does not
        // return to these details.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_details);
        // The toolbar inherited from the base screen is hidden; tbCustomerDetails takes its place
        // in setupToolbar.
        toolbar.setVisibility(View.GONE);
        // These are starting states; bindCustomerDetails changes both buttons according to the
        // service type and schedule.
        btnCompleteJob.setVisibility(View.GONE);
        btnRequestService.setVisibility(View.VISIBLE);
        customerDevices = getIntent().getParcelableExtra("JobDetails");
        consumerProductRetailer = getIntent().getParcelableExtra("ConsumerProductForRetailer");
        customer = getIntent().getParcelableExtra("Customer");
        editable = customerDevices.isEditable();
        editable = false;
        // The stored value is unboxed into an int.
        attendanceStatus = Hawk.get("AttendanceStatus");
        Logger.v("IS editable here :  " + editable);
        // Must run after the extras are read, because every step of initViews reads
        // customerDevices.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not once per creation.
        AnalyticsManager.getInstance(this).trackScreenView("Device Detail",
                "");
    }

    @OnClick(R.id.btnRequestService)
    public void requestService() {
        // Only status 1 opens the options sheet. Any other value shows a long toast whose text
        // Utility builds from the status and the "request_service" key.
        if (attendanceStatus == 1) {
            showRequestOptions();
        } else {
            String message = Utility.getInstance()
                    .getAttendanceMessage(attendanceStatus, "request_service");
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For example, a title "Serial Number" becomes "Serial Number -".
     */
    public String getTitleWithSeparator(int titleId) {
       return getString(titleId)+" -";
    }

    public void initViews() {
        tvSerialTitle.setText(getTitleWithSeparator(R.string.serial_number));
        tvModelTitle.setText(getTitleWithSeparator(R.string.model_number));
        tvWarrantyTitle.setText(getTitleWithSeparator(R.string.warranty_till));
        // initSelectedData must run before setupToolbar, which loads the icon from subCategory,
        // and before any request, which sends brand and product.
        setupTransitions();
        initSelectedData();
        setupToolbar();
        bindCustomerDetails();
    }

    private void onInstallationClick(View view) {
        openRequestService(5);
    }

    private void onDemoClick(View view) {
        openRequestService(6);
    }

    private void onServicingClick(View view) {
        openRequestService(7);
    }

    private void onOnsiteRepairClick(View view) {
        openRequestService(3);
    }

    // Service types: 3 onsite repair, 5 installation, 6 demo, 7 servicing, 9 carry-in
    private void openRequestService(int type) {
        // The sheet is dismissed first so it is closed when the user comes back to this screen.
        bsRequestService.dismissSheet();
        Intent intent = new Intent(activityContext, CustomerAddressListActivity.class);
        intent.putExtra("ServiceType", type);
        intent.putExtra("SelectedBrand", brand);
        intent.putExtra("ConsumerProductForRetailer", consumerProductRetailer);
        intent.putExtra("SelectedProduct", product);
        intent.putExtra("Customer", customer);
        startActivity(intent);
    }

    private void initSelectedData() {
        // New models are built from customerDevices alone, holding only the ids and names the
        // toolbar and request screen need.
        brand = new Brand();
        product = new Product();
        subCategory = new SubCategory();
        brand.setBrandName(customerDevices.getBrandName());
        brand.setBrandID(customerDevices.getBrandID());
        product.setProductID(customerDevices.getProductID());
        product.setProductName(customerDevices.getProductName());
        subCategory.setProductSubCategory(customerDevices.getProductSubCategory());
        subCategory.setProductSubCategoryID(customerDevices.getProductSubCategoryID());
    }

    private void showRequestOptions() {
        // The options layout is inflated fresh on each show, with the sheet as parent for layout
        // params but not attached. Its rows are then found through the sheet and their listeners
        // set again every time.
        bsRequestService.showWithSheetView(LayoutInflater.from(activityContext)
                .inflate(R.layout.request_options, bsRequestService, false));

        RelativeLayout rlOnSiteRepair = bsRequestService.findViewById(R.id.rlOnsiteRepair);
        RelativeLayout rlServicing = bsRequestService.findViewById(R.id.rlServicing);
        RelativeLayout rlCarryIn = bsRequestService.findViewById(R.id.rlCarryIn);
        RelativeLayout rlInstallation = bsRequestService.findViewById(R.id.rlInstallation);
        RelativeLayout rlDemo = bsRequestService.findViewById(R.id.rlDemo);

        rlInstallation.setOnClickListener(this::onInstallationClick);
        rlDemo.setOnClickListener(this::onDemoClick);
        rlServicing.setOnClickListener(this::onServicingClick);
        rlOnSiteRepair.setOnClickListener(this::onOnsiteRepairClick);
        rlCarryIn.setOnClickListener(this::onCarryInClick);
    }

    private void onCarryInClick(View view) {
        openRequestService(9);
    }

    public void bindCustomerDetails() {
        // tvEdit is shown only when editable is true.
        tvEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
        // A null or empty name falls back to the literal "Name".
        tvName.setText(customerDevices.getName() != null
                && !customerDevices.getName().isEmpty()
                ? customerDevices.getName() : "Name");
        // Formats as "address, landmark zipcode", e.g. "12 Main St, Near Park 400001"; a null part
        // prints as "null". The address row is then hidden whenever the landmark is null.
        tvAddress.setText(String.format("%s, %s %s", customerDevices.getAddress(), customerDevices.getLandmark(), customerDevices.getZipcode()));
        if (customerDevices.getLandmark() == null) {
            rlAddress.setVisibility(View.GONE);
        }
        // The reference line is made visible only for a non-empty id; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(customerDevices.getReferenceID())){
            tvServiceRef.setVisibility(View.VISIBLE);
            tvServiceRef.setText(String.format("Service Request ID : %s" , customerDevices.getReferenceID()));
        }

        // Null, empty or "1970"-prefixed warranties show not provided. A value that formats to
        // blank text also falls back to not provided.
        if (customerDevices.getWarrantyTill() != null && !customerDevices.getWarrantyTill().isEmpty() &&
                !customerDevices.getWarrantyTill().startsWith("1970")) {
            tvWarranty.setText(TimeUtils.formatIsoWithPattern(customerDevices.getWarrantyTill(), "dd MMM, yyyy"));
            if (tvWarranty.getText().toString().trim().length() == 0) {
                tvWarranty.setText(R.string.not_provided);
            }
        } else {
            tvWarranty.setText(R.string.not_provided);
        }

        // Same rule as the warranty, but delivery dates go through formatDateWithPattern rather
        // than the ISO formatter.
        if (customerDevices.getDeliveryDate() != null && !customerDevices.getDeliveryDate().isEmpty()
                && !customerDevices.getDeliveryDate().startsWith("1970")) {
            String date = customerDevices.getDeliveryDate();
            tvDeliveryDate.setText(TimeUtils.formatDateWithPattern(date, "dd MMM, yyyy"));
            if (tvDeliveryDate.getText().toString().trim().length() == 0) {
                tvDeliveryDate.setText(R.string.not_provided);
            }
        } else {
            tvDeliveryDate.setText(R.string.not_provided);
        }

        // Service type 0 hides the installation text, date row and divider. The request button is
        // then shown unless canRaiseRequest is 0.
        if(customerDevices.getServiceTypeID() == 0){
            tvInstallationDate.setVisibility(View.GONE);
            rlDate.setVisibility(View.GONE);
            vDivider2.setVisibility(View.GONE);
            btnRequestService.setVisibility(customerDevices.getCanRaiseRequest()== 0 ? View.GONE : View.VISIBLE);
        }else {
            // A non-zero type shows its name and hides both buttons. They stay hidden only when a
            // scheduled date exists; without one, the installation block is hidden and the request
            // button returns.
            tvInstallationDate.setText(String.format("Service Type : %s", Utility.getInstance().getServiceTypeName(customerDevices.getServiceTypeID())));
            llInstallation.setVisibility(View.VISIBLE);
            btnCompleteJob.setVisibility(View.GONE);
            btnRequestService.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(customerDevices.getScheduledDateTime())){
                // Joins the date pattern "dd MMM, yyyy |", the start hour as " h", a dash and the
                // end hour as "h a". A slot from 10:00 to 12:00 gives "<date> | 10-12 PM".
                String date = TimeUtils.formatIsoWithPattern(customerDevices.getScheduledDateTime(), "dd MMM, yyyy |") + TimeUtils.convertTimeToPattern(customerDevices.getScheduledFromTime(), " h")+"-"+TimeUtils.convertTimeToPattern(customerDevices.getScheduledToTime(),"h a");
                tvDate.setText(date);
            }else {
                llInstallation.setVisibility(View.GONE);
                btnCompleteJob.setVisibility(View.GONE);
                btnRequestService.setVisibility(View.VISIBLE);
            }

        }

        // A null or empty serial or model number shows the not provided string.
        tvSerialNumber.setText(customerDevices.getSerialNumber() != null && !customerDevices.getSerialNumber().isEmpty()
                ? customerDevices.getSerialNumber() : getString(R.string.not_provided));
        tvModelNumber.setText(customerDevices.getModelNo() != null && !customerDevices.getModelNo().isEmpty()
                ? customerDevices.getModelNo() : getString(R.string.not_provided));

        // The status row is hidden when the status is null and shown with its text otherwise.
        if (ObjectUtil.isNull(customerDevices.getStatus())) {
            llServiceStatus.setVisibility(View.GONE);
        } else {
            llServiceStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(customerDevices.getStatus());
        }
    }


    public void setupToolbar() {
        // set the related view to actionbar
        tbCustomerDetails.setTitle("");
        setSupportActionBar(tbCustomerDetails);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The icon URL is built from subCategory, so initSelectedData must already have run. fit()
        // makes Picasso wait until the ImageView has a size.
        Picasso.get().load(Utility.getInstance().getSubCategoryIconUrl(subCategory)).fit().centerInside().into(ivSubCategory);
        tvCategoryName.setText(customerDevices.getProductSubCategory());
        tvBrand.setText(customerDevices.getBrandName());
        tvProductName.setText(customerDevices.getProductName());
    }

    public void setupTransitions() {
        // explode transitions on enter and exit
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Explode());
            getWindow().setEnterTransition(new Explode());
        }
    }
}
