/*
 * A screen that loads a customer's saved addresses, lets the user pick one and forwards the choice
 * to the next step of the request. onCreate stores the customer, product, brand and service type
 * from the launching intent. onResume fetches the addresses each time the screen returns, and the
 * response either shows an empty state or builds a fresh adapter. A row tap updates the adapter's
 * selection. nextScreen reads that selection and opens ServiceCentreActivity when the service type
 * is 9, or ScheduleDeviceActivity for any other type.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.Brand;
import alrelio.retailer.godrej.model.CarryInRequest;
import alrelio.retailer.godrej.model.ConsumerAddress;
import alrelio.retailer.godrej.model.ConsumerProductRetailer;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.Product;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.retailer.addDevice.ScheduleDeviceActivity;
import alrelio.retailer.godrej.utils.ObjectUtil;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class CustomerAddressListActivity extends BaseActivity {

  /**
   * Stays 0 when there is no intent and becomes -1 when the extra is absent; only the value 9
   * changes routing.
   */
  private int serviceType = 0;
  private ConsumerProductRetailer consumerProductRetailer;
  private Brand brand;
  private Product product;
  private Customer customer;

  /**
   * Starts as an empty placeholder. nextScreen replaces it with the adapter's choice before
   * anything reads it.
   */
  private ConsumerAddress selectedAddress = new ConsumerAddress();
  /**
   * Null until the first load that returns addresses; nextScreen checks for that.
   */
  private CustomerAddressAdapter adapter;

  @BindView(R.id.rvAddress)
  RecyclerView rvAddress;

  @BindView(R.id.tvToolBarTitle)
  TextView tvToolBarTitle;

  @BindView(R.id.tvNoAddress)
  TextView tvNoAddress;

  @BindView(R.id.btnNext)
  Button btnNext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_address_list);

    setupToolbar();

    //get data from intent
    Intent intent = getIntent();
    if (intent != null) {
      consumerProductRetailer = intent.getParcelableExtra("ConsumerProductForRetailer");
      brand = intent.getParcelableExtra("SelectedBrand");
      product = intent.getParcelableExtra("SelectedProduct");
      customer = intent.getParcelableExtra("Customer");

      serviceType = intent.getIntExtra("ServiceType", -1);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reloading on every resume makes an address added in CustomerAddressActivity appear when the
    // user comes back.
    loadAddresses();
    AnalyticsManager.getInstance(this).trackScreenView("Customer Address List", "Request Raise");
  }

  private void loadAddresses() {
    // When offline, a toast is shown and the current list stays as it was, without a progress
    // dialog.
    if (!isNetworkAvailable()) {
      Toast.makeText(activityContext, getString(R.string.internet_connection_msg), Toast.LENGTH_SHORT).show();
      return;
    }

    Utility.getInstance().showDefaultProgress(activityContext);

    HashMap<String, Object> param = new HashMap<>();
    // customer comes from the intent extra and must be set for this request and for the later
    // navigation.
    param.put("ConsumerID", customer.getConsumerID());
    param.put("RetailUserID", getRetailUserId());

    RestClient.instance.getApiService()
        .getUserLocations(Utility.getInstance().getAccessToken(), param)
        .enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<ConsumerAddress>>>() {
          @Override
          protected void onSuccess(AlrelioResponse<ArrayList<ConsumerAddress>> response) {
            // Both branches dismiss the progress dialog before changing the UI; a failure keeps
            // its message in a snackbar that stays until dismissed.
            if (response.isSuccess()) {
              Utility.getInstance().dismissProgress();

              ArrayList<ConsumerAddress> addresses = response.getData();
              // An empty result hides both the list and the Next button, so the user can only add
              // a new address.
              if (ObjectUtil.isEmptyArrayList(addresses)) {
                tvNoAddress.setVisibility(View.VISIBLE);
                rvAddress.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
              } else {
                btnNext.setVisibility(View.VISIBLE);
                tvNoAddress.setVisibility(View.GONE);
                rvAddress.setVisibility(View.VISIBLE);

                // Each load builds a new adapter, so the selection goes back to the first address
                // after every resume.
                setupAddressList(addresses);
              }
            } else {
              Utility.getInstance().dismissProgress();
              showIndefiniteSnackbar(response.getMsg());
            }
          }
        });
  }

  /**
   * Keeps the activity's copy and the adapter's highlight pointing at the same tapped instance.
   */
  private void onAddressSelected(View view, int position) {
    ConsumerAddress address = adapter.getAddress(position);
    selectedAddress = address;

    adapter.setSelectedAddress(address);
  }

  @OnClick(R.id.btnAddNewAddress)
  public void addNewAddress() {
    Intent intent = new Intent(activityContext, CustomerAddressActivity.class);
    intent.putExtra("ConsumerID", customer.getConsumerID());

    startActivity(intent);
  }

  @OnClick(R.id.btnNext)
  public void nextScreen() {
    // The adapter's selection is authoritative: it is null before any non-empty load, and
    // otherwise it is the first address or the last one tapped.
    ConsumerAddress address = adapter == null ? null : adapter.selectedAddress;
    if (address == null) {
      showIndefiniteSnackbar("Please add an address");
      return;
    }

    selectedAddress = address;

    // Service type 9 fills a carry-in request from the product and address, then opens the
    // service-centre step with the address and the product, brand, subcategory and request ids.
    if (serviceType == 9) {
      CarryInRequest carryInRequest = new CarryInRequest();
      carryInRequest.setConsumerID(customer.getConsumerID());
      carryInRequest.setConsumerProductID(consumerProductRetailer.getConsumerProductID());
      carryInRequest.setServiceTypeID(consumerProductRetailer.getServiceTypeID());
      carryInRequest.setLandmark(selectedAddress.getLandmark());
      carryInRequest.setAddress(selectedAddress.getAddress());
      carryInRequest.setBrandID(15);
      carryInRequest.setProductSubCategoryID(consumerProductRetailer.getProductSubCategoryID());

      // Coordinates arrive as strings. Missing or unparseable values leave lat/lng unset, and
      // navigation still continues.
      try {
        carryInRequest.setLat(Double.parseDouble(selectedAddress.getLat()));
        carryInRequest.setLng(Double.parseDouble(selectedAddress.getLng()));
      } catch (NumberFormatException | NullPointerException ne) {
        ne.printStackTrace();
      }

      Intent intent = new Intent(this, ServiceCentreActivity.class);
      intent.putExtra("CarryInAddress", selectedAddress);
      intent.putExtra("ProductId", product.getProductID());
      intent.putExtra("BrandID", brand.getBrandID());
      intent.putExtra("ProductSubCategoryID", consumerProductRetailer.getProductSubCategoryID());
      intent.putExtra("ConsumerServiceRequestID", consumerProductRetailer.getConsumerServiceRequestID());
      startActivity(intent);
    } else {
      // Every other service type, including -1 and 0, hands the customer, product and chosen
      // address to the scheduling step.
      Intent intent = new Intent(activityContext, ScheduleDeviceActivity.class);
      intent.putExtra("ServiceType", serviceType);
      intent.putExtra("ConsumerProductForRetailer", consumerProductRetailer);
      intent.putExtra("Customer", customer);
      intent.putExtra("CustomerAddress", selectedAddress);
      startActivity(intent);
    }
  }

  public void setupAddressList(ArrayList<ConsumerAddress> addresses) {
    adapter = new CustomerAddressAdapter(addresses);
    rvAddress.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
    rvAddress.setAdapter(adapter);

    // Row taps come back as positions and are resolved against this same adapter.
    adapter.setOnItemClickListener((view, position) -> {
      onAddressSelected(view, position);
    });
  }

  public void setupToolbar() {
    tvToolBarTitle.setText("Select Address");

    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null)
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }
}
