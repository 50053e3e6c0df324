/*
 * Lets a retailer pick a date and time slot for a service visit on a customer's product, then
 * raise the request. onResume fetches the slot calendar, builds the horizontal date and slot
 * lists, and shows either the slots or the no-slot message. Taps on dates swap the slot list
 * through the shared timeSlots field. The Next button checks the network, the slot and the date
 * before confirmRequest builds the request map. That map goes to IssueActivity for repairs, or to
 * submitRequest after a confirmation dialog. onCreate must run first, since it reads the product,
 * customer, address and service type from the intent and fixes deliveryDate.
 */
package alrelio.retailer.godrej.retailer.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.base.BaseActivity;
import alrelio.retailer.godrej.base.RetrofitCallback;
import alrelio.retailer.godrej.model.ConsumerAddress;
import alrelio.retailer.godrej.model.ConsumerProductRetailer;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.model.ScheduleDate;
import alrelio.retailer.godrej.model.AlrelioResponse;
import alrelio.retailer.godrej.model.TimeSlot;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerActivity;
import alrelio.retailer.godrej.retailer.issue.IssueActivity;
import alrelio.retailer.godrej.retailer.scheduleDevice.DateSelectorAdapter;
import alrelio.retailer.godrej.utils.AlrelioDialogClick;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;
import alrelio.retailer.godrej.webservice.RestClient;

public class ScheduleDeviceActivity extends BaseActivity {

    @BindView(R.id.rvDateSelect)
    RecyclerView rvDateSelect;

    @BindView(R.id.rvSlotSelect)
    RecyclerView rvSlotSelect;

    @BindView(R.id.tvNoSlot)
    TextView tvNoSlot;

    @BindView(R.id.tvPremiumSlot)
    TextView tvPremiumSlot;

    @BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;

    private ConsumerProductRetailer consumerProduct;
    private ConsumerAddress consumerAddress;
    /**
     * Used only for the selected date in confirmRequest. The Z is quoted, so it is printed as a
     * literal and the time is formatted in the formatter's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private ArrayList<ScheduleDate> scheduleDates;
    private ArrayList<TimeSlot> timeSlots;
    private DateSelectorAdapter dateAdapter;
    private SlotAdapter slotAdapter;
    /**
     * Earliest allowed visit date: the product's delivery date, or the current moment when none is
     * set. Both date checks and the slot query read it.
     */
    private Date deliveryDate;
    private Customer customer;

    /**
     * Read from the ServiceType extra with 0 as default. It picks the dialog title in onCreate and
     * decides whether confirmRequest sends the request or hands it to IssueActivity.
     */
    private int serviceType;

    /**
     * Shows the slot list as soon as one active slot is found and stops. If every slot is
     * inactive, the last pass leaves the list hidden, the no-slot text shown and the premium text
     * hidden. For an empty list the loop never runs, so the views keep whatever state the previous
     * date left.
     */
    private void updateSlotVisibility(ArrayList<TimeSlot> timeSlots) {
        for (TimeSlot slot : timeSlots) {
            if (slot.isActive()) {
                rvSlotSelect.setVisibility(View.VISIBLE);
                tvNoSlot.setVisibility(View.GONE);
                return;
            } else {
                rvSlotSelect.setVisibility(View.GONE);
                tvNoSlot.setVisibility(View.VISIBLE);
                tvPremiumSlot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the request and records one "Service Request" analytics event per outcome. Success
     * comes from the response, or is false on transport failure. props must be mutable because
     * Success is added here. IssueActivity sends the repair request through it too.
     */
    public static void submitRequest(BaseActivity activity, Customer customer, HashMap<String, Object> params, HashMap<String, Object> props) {
        Utility.getInstance().showDefaultProgress(activity);
        RestClient.instance.getApiService()
                  .createRetailerRequest(Utility.getInstance().getAccessToken(), params)
                  .enqueue(new RetrofitCallback<AlrelioResponse>() {
                      @Override
                      protected void onSuccess(AlrelioResponse response) {
                          Utility.getInstance().dismissProgress();
                          props.put("Success", response.isSuccess());
                          AnalyticsManager.getInstance(activity).trackEvent("Service Request", props);
                          // A rejected request shows the server message and stays on the screen
                          // so another slot or issue can be chosen.
                          if (!response.isSuccess()) {
                              Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
                          } else {
                              Toast.makeText(activity,
                                      "The request is Successfully registered",
                                      Toast.LENGTH_LONG).show();
                              Intent intent = new Intent(activity,
                                      CustomerActivity.class);
                              intent.putExtra("Customer", customer);
                              intent.putExtra("fromMyCustomer", true);
                              // If a CustomerActivity is already in the task, CLEAR_TOP closes the
                              // screens above it, this one included, so Back does not return to
                              // slot selection.
                              intent.setFlags(
                                      Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                              activity.startActivity(intent);
                          }
                      }

                      @Override
                      public void onFailure(Call<AlrelioResponse> call,
                                            Throwable t) {
                          // The superclass handler runs first, then the same props are tracked
                          // with Success set to false.
                          super.onFailure(call, t);
                          props.put("Success", false);
                          AnalyticsManager.getInstance(activity).trackEvent("Service Request", props);
                      }
                  });
    }

    /**
     * Expects both adapters to have a selection, and scheduleRequest has checked the slot before
     * this call. The date is formatted to text and joined with the slot's start time by TimeUtils
     * to give ScheduledDateTime; the raw start and end values are sent alongside it.
     */
    private void confirmRequest() {
        String scheduledDate = dateFormat.format(dateAdapter.getSelectedItem().getDate());
        String fromTime = slotAdapter.getSelectedSlot().getStartTimeVal();
        String toTime = slotAdapter.getSelectedSlot().getEndTimeVal();
        Logger.v("FromTime : " + fromTime);
        Logger.v("ToTime : " + toTime);

        final HashMap<String, Object> params = new HashMap<>();
        params.put("ServiceTypeID", serviceType);
        params.put("ScheduledDateTime", TimeUtils.buildOffsetDateTime(scheduledDate, fromTime));
        params.put("FromTime", fromTime);
        params.put("ToTime", toTime);
        params.put("PartnerServiceLocationID", getPartnerRetailLocationId());
        params.put("RetailUserID", getRetailUserId());
        params.put("Address", consumerAddress.getAddress());
        params.put("Landmark", consumerAddress.getLandmark());
        params.put("Zipcode", consumerAddress.getZipcode());
        params.put("Lat", consumerAddress.getLat());
        params.put("Lng", consumerAddress.getLng());
        params.put("IsUnderWarranty", false);
        // DeliveryDate is put as a Date object, so its wire format is left to the API client.
        params.put("DeliveryDate", deliveryDate);
        params.put("isDeviceDelivered", null);
        params.put("ConsumerID", consumerProduct.getConsumerID());
        params.put("BrandID", 15);
        params.put("BrandName", consumerProduct.getBrandName());
        params.put("ConsumerProductID", consumerProduct.getConsumerProductID());

        // Repair requests continue to the issue selection screen
        if (serviceType == 3) {
            // params travels as a HashMap extra, which is Serializable. For repairs no request is
            // sent from this screen.
            Intent intent = new Intent(activityContext, IssueActivity.class);
            intent.putExtra("hashRepair", params);
            intent.putExtra("ConsumerProductForRetailer", consumerProduct);
            intent.putExtra("Customer", customer);
            startActivity(intent);
            return;
        }

        // For every other service type the request is sent only after Yes. No just closes the
        // dialog and leaves the chosen date and slot as they are.
        Utility.getInstance().showConfirmationDialog(activityContext,
                R.drawable.repair,
                true,
                new AlrelioDialogClick() {
                    @Override
                    public void onSkipClicked() {
                        Utility.getInstance().dismissConfirmationDialog();
                    }

                    @Override
                    public void onAllowClicked() {
                        Utility.getInstance().dismissConfirmationDialog();

                        // A fresh props map is built on each Yes, and submitRequest adds Success
                        // to it.
                        final HashMap<String, Object> props = new HashMap<>();
                        props.put("Service Type", Utility.getInstance().getServiceTypeName(serviceType));
                        props.put("Consumer ID", consumerProduct.getConsumerID());
                        submitRequest(ScheduleDeviceActivity.this, customer, params, props);
                    }
                }, "Raise a request", "Are you sure?", "Yes", "No");
    }

    /**
     * Queries slots with the delivery date as CurrentDate and its UTC time as CurrentTime. On
     * success the date list is rebuilt, and the slots of the date the new adapter reports as
     * selected are shown. A response with success false leaves the screen unchanged apart from
     * hiding the progress.
     */
    private void loadSlots() {
        Utility.getInstance().showProgress(activityContext, "Loading your slots");
        String currentDate = TimeUtils.formatDateTime(deliveryDate);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("CurrentDate", this.deliveryDate);
        params.put("CurrentTime", TimeUtils.convertToUtcTime(currentDate));
        params.put("RetailUserID", getRetailUserId());

        RestClient.instance.getApiService().getInstallationSlots(Utility.getInstance().getAccessToken(),
                params).enqueue(new RetrofitCallback<AlrelioResponse<ArrayList<ScheduleDate>>>() {
            @Override
            protected void onSuccess(AlrelioResponse<ArrayList<ScheduleDate>> alrelioResponse) {
                Utility.getInstance().dismissProgress();
                if (alrelioResponse.isSuccess()) {
                    scheduleDates = alrelioResponse.getData();
                    setupDateSelector(scheduleDates);
                    timeSlots = dateAdapter.getSelectedItem().getSlots();
                    setupSlotSelector(timeSlots);
                    updateSlotVisibility(timeSlots);
                }
            }
        });
    }

    /**
     * Only warns about an inactive slot. SlotAdapter moves the selection itself, and only for
     * active slots.
     */
    private void onSlotSelected(View v, int position) {
        TimeSlot slot = timeSlots.get(position);
        if (!slot.isActive()) {
            showIndefiniteSnackbar("slot is inactive");
        }
    }

    /**
     * Dates earlier than deliveryDate are refused, and the slot list keeps the previous date's
     * slots.
     */
    private void onDateSelected(final ArrayList<ScheduleDate> dates, View v, int position) {
        // A date equal to deliveryDate passes, because after() is strict; a date a day earlier
        // shows the snackbar.
        if (deliveryDate.after(dates.get(position).getDate())) {
            showIndefiniteSnackbar("should be after delivery date");
            return;
        }
        // timeSlots is replaced so that onSlotSelected indexes into the list now on screen. The
        // slot adapter keeps its selected index across the swap.
        timeSlots = dateAdapter.getItem(position).getSlots();
        slotAdapter.setSlots(timeSlots);
        updateSlotVisibility(timeSlots);
    }

    private void setupDateSelector(final ArrayList<ScheduleDate> dates) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateAdapter = new DateSelectorAdapter(dates);
        rvDateSelect.setLayoutManager(layoutManager);
        rvDateSelect.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener((view, position) -> onDateSelected(dates, view, position));
    }

    private void setupSlotSelector(ArrayList<TimeSlot> slots) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A new adapter is created on each load, so the selection goes back to the first slot.
        slotAdapter = new SlotAdapter(slots);
        rvSlotSelect.setLayoutManager(layoutManager);
        rvSlotSelect.setAdapter(slotAdapter);
        slotAdapter.setOnItemClickListener((view, position) -> onSlotSelected(view, position));
    }

    /**
     * Informational only: it has a single Ok button, and its skip callback does nothing.
     */
    private void showDateDialog(final String dateType) {

        Utility.getInstance().showConfirmationDialog(activityContext,
                R.drawable.installation_dialogue,
                false,
                new AlrelioDialogClick() {
                    @Override
                    public void onSkipClicked() {

                    }

                    @Override
                    public void onAllowClicked() {
                        Utility.getInstance().dismissConfirmationDialog();
                    }
                }, "Choose your " + dateType + " date", "please select your device " + dateType + " date here", "Ok");

    }

    public void setupToolbar(String title) {
        tvToolBarTitle.setText(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_device);
        Intent intent = getIntent();
        if (intent != null) {
            consumerProduct = intent.getParcelableExtra("ConsumerProductForRetailer");
            // 0 is the default when the extra is absent, and it matches none of the switch cases
            // below, so no dialog is shown.
            serviceType = intent.getIntExtra("ServiceType", 0);
            customer = intent.getParcelableExtra("Customer");
            consumerAddress = intent.getParcelableExtra("CustomerAddress");
        }

        // consumerProduct is dereferenced here, so the ConsumerProductForRetailer extra has to be
        // present. An empty delivery date falls back to the current moment, parsed back from its
        // ISO text.
        if (TextUtils.isEmpty(consumerProduct.getDeliveryDate())) {
            deliveryDate = TimeUtils.parseDateTime(TimeUtils.currentIsoDateTime());
        } else {
            deliveryDate = TimeUtils.parseDate(consumerProduct.getDeliveryDate());
        }
        setupToolbar("Select date");

        switch (serviceType) {
            case 5:
                showDateDialog("installation");
                break;
            case 3:
                showDateDialog("repair");
                break;
            case 6:
                showDateDialog("demo");
                break;
            case 7:
                showDateDialog("servicing");
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreenView("Schedule Date Time", "Request Raise");
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs on every resume, so returning from IssueActivity or from the background fetches the
        // slots again and rebuilds both lists.
        loadSlots();
    }

    @OnClick(R.id.tvNext)
    public void scheduleRequest() {
        if (!isNetworkAvailable()) {
            Toast.makeText(activityContext, getString(R.string.internet_connection_msg),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (slotAdapter == null || slotAdapter.getSelectedSlot() == null || !slotAdapter.getSelectedSlot().isActive()) {
            showIndefiniteSnackbar("Select a valid slot");
            return;
        }

        if (deliveryDate.after(scheduleDates.get(dateAdapter.getSelectedPosition()).getDate())) {
            showIndefiniteSnackbar("should be after delivery date");
            return;
        }

        confirmRequest();
    }
}
