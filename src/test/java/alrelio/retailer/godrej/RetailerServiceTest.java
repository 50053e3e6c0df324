package alrelio.retailer.godrej;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import alrelio.retailer.godrej.model.ConsumerAddress;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerActivity;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerAddressActivity;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerAddressListActivity;
import alrelio.retailer.godrej.retailer.addCustomer.ServiceCentreActivity;
import alrelio.retailer.godrej.retailer.addDevice.ScheduleDeviceActivity;
import alrelio.retailer.godrej.retailer.home.MoreDetailsActivity;
import alrelio.retailer.godrej.retailer.home.MyCustomersActivity;

import static alrelio.retailer.godrej.RetailerHomeTest.RAVI;
import static alrelio.retailer.godrej.RetailerHomeTest.homeWithAttendance;
import static alrelio.retailer.godrej.RetailerHomeTest.markTimeIn;
import static alrelio.retailer.godrej.RetailerHomeTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RetailerServiceTest.PlacesGeocoder.class)
public class RetailerServiceTest {

    /** The platform's Geocoder on this host, fed with a few places (the app and the places stand-in make their own). */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        static final List<Address> PLACES = new ArrayList<>();

        static {
            PLACES.add(place("Juhu Beach", "Juhu Tara Road", "Juhu, Mumbai 400049", 19.0988, 72.8267));
            PLACES.add(place("Andheri West", "12 Link Road", "Andheri West, Mumbai 400053", 19.1364, 72.8296));
        }

        private static Address place(String feature, String line0, String line1, double lat, double lng) {
            Address a = new Address(Locale.US);
            a.setFeatureName(feature);
            a.setAddressLine(0, line0);
            a.setAddressLine(1, line1);
            a.setSubAdminArea("Mumbai Suburban");
            a.setAdminArea("Maharashtra");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> near = new ArrayList<>(PLACES);
            near.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng)));
            return near.subList(0, Math.min(max, near.size()));
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocation(lat, lng, max));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : PLACES)
                if ((a.getFeatureName() + " " + a.getAddressLine(1)).toLowerCase().contains(name.toLowerCase()) && found.size() < max)
                    found.add(a);
            listener.onGeocode(found);
        }
    }

    /** A new customer of Ravi's with one device, made on the stand-in: answers the customer's row. */
    private static JsonObject customerWithDevice(String token, String name, String mobile, String serial) throws Exception {
        JsonObject c = post("EngineerConsumer/createCustomer", token, "{\"Name\":\"" + name + "\",\"MobileNo\":\"" + mobile + "\"}")
                .getAsJsonObject("data");
        post("Xpert/getConsumerProductID", token, "{\"ConsumerID\":" + c.get("consumerID").getAsInt() + ",\"ProductID\":1002,"
                + "\"ProductUniqueID\":\"" + serial + "\",\"ModelNo\":\"RD EDGE 185\",\"WarrantyTill\":\"2027-06-30T00:00:00.000Z\"}");
        return c;
    }

    private static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppHost.idleUntil(() -> false, 0);
        return controller;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap as a user makes it: the app's click handlers take one tap a frame. */
    private static void click(View view) {
        view.performClick();
        AppHost.idleUntil(() -> false, 0);
    }

    private static View row(RecyclerView rv, int position) {
        AppHost.idleUntil(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(position) != null, 10000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void customerDevicesOpenMoreDetailsWhichDialsAndRequestsEachService() throws Exception {
        Activity home = homeWithAttendance();
        JsonObject customer = customerWithDevice(markTimeIn(RAVI), "Farhan Ali", "9811100101", "GDJ7001");
        home.findViewById(R.id.rlCustomers).performClick();
        MyCustomersActivity customers = AppHost.launch(shadowOf(home).getNextStartedActivity());
        RecyclerView rv = customers.findViewById(R.id.rvCustomers);
        row(rv, 0).performClick();
        Activity devices = AppHost.launch(shadowOf(customers).getNextStartedActivity());
        assertEquals(CustomerActivity.class, devices.getClass());
        assertEquals("Farhan Ali", devices.getIntent().<Customer>getParcelableExtra("Customer").getName());

        RecyclerView list = devices.findViewById(R.id.rvDevices);
        View device = row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Edge Refrigerator", ((TextView) device.findViewById(R.id.tvProductName)).getText().toString());
        device.findViewById(R.id.rlParent).performClick();
        Activity details = AppHost.launch(shadowOf(devices).getNextStartedActivity());
        assertEquals(MoreDetailsActivity.class, details.getClass());
        assertEquals("Refrigerator", text(details, R.id.tvCategoryName));
        assertEquals("Godrej", text(details, R.id.tvBrand));
        assertEquals("Edge Refrigerator", text(details, R.id.tvProductName));
        assertEquals("Farhan Ali", text(details, R.id.tvName));
        assertEquals("GDJ7001", text(details, R.id.tvSerialNumber));
        assertEquals("RD EDGE 185", text(details, R.id.tvModelNumber));
        assertEquals("30 Jun, 2027", text(details, R.id.tvWarranty));
        assertEquals(details.getString(R.string.not_provided), text(details, R.id.tvDeliveryDate));

        click(details.findViewById(R.id.ivCall));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811100101", dial.getDataString());

        int[][] types = {{R.id.rlOnsiteRepair, 3}, {R.id.rlServicing, 7}, {R.id.rlCarryIn, 9}, {R.id.rlInstallation, 5}, {R.id.rlDemo, 6}};
        for (int[] type : types) {
            View button = details.findViewById(R.id.btnRequestService);
            assertEquals(View.VISIBLE, button.getVisibility());
            click(button);
            click(details.findViewById(type[0]));
            Intent request = shadowOf(details).getNextStartedActivity();
            assertEquals(CustomerAddressListActivity.class.getName(), request.getComponent().getClassName());
            assertEquals(type[1], request.getIntExtra("ServiceType", 0));
            assertEquals(customer.get("consumerID").getAsInt(), request.<Customer>getParcelableExtra("Customer").getConsumerID());
        }
    }

    /** The text of the newest snackbar on the screen, or null. */
    private static String snackbar(Activity a) {
        List<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(new ArrayList<>(), "", 0);
        collect(a.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View v, List<View> found) {
        if (v.getId() == R.id.snackbar_text) found.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), found);
    }

    private static JsonArray storedAddresses(int consumer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : AppHost.backend().state().getAsJsonArray("addresses"))
            if (e.getAsJsonObject().get("consumer").getAsInt() == consumer) out.add(e);
        return out;
    }

    /** Logged in, a new customer with a device, its more-details screen reached through the customer's devices. */
    private static Activity moreDetailsOfNewCustomer(String name, String mobile, String serial) throws Exception {
        markTimeIn(RAVI);
        Activity home = AppHost.startLoggedIn(RAVI);
        JsonObject c = customerWithDevice(markTimeIn(RAVI), name, mobile, serial);
        Intent devicesIntent = new Intent(home, CustomerActivity.class)
                .putExtra("Customer", new com.google.gson.Gson().fromJson(c, Customer.class)).putExtra("fromMyCustomer", true);
        Activity devices = AppHost.launch(devicesIntent);
        click(row(devices.findViewById(R.id.rvDevices), 0).findViewById(R.id.rlParent));
        return AppHost.launch(shadowOf(devices).getNextStartedActivity());
    }

    private static Intent requestOf(Activity details, int option) {
        click(details.findViewById(R.id.btnRequestService));
        click(details.findViewById(option));
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void addAnAddressByAreaSearchAndTheListShowsItSelected() throws Exception {
        Activity details = moreDetailsOfNewCustomer("Zoya Khan", "9811100201", "GDJ7002");
        int consumer = details.getIntent().<Customer>getParcelableExtra("Customer").getConsumerID();
        ActivityController<Activity> listing = start(requestOf(details, R.id.rlInstallation));
        Activity list = listing.get();
        assertTrue(AppHost.idleUntil(() -> list.findViewById(R.id.tvNoAddress).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, list.findViewById(R.id.btnNext).getVisibility());

        click(list.findViewById(R.id.btnAddNewAddress));
        ActivityController<Activity> adding = start(shadowOf(list).getNextStartedActivity());
        Activity add = adding.windowFocusChanged(true).get();
        AutoCompleteTextView area = add.findViewById(R.id.etAutoCompleteAreaName);
        boolean[] suggested = {false};
        area.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                suggested[0] = true;
            }
        });
        area.requestFocus();
        area.setText("Juhu");
        assertTrue(AppHost.idleUntil(() -> suggested[0], 10000));
        // this host reports the window as not shown, so the drop-down the app filled is opened here as the platform would
        area.showDropDown();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        area.setListSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        area.performCompletion();
        assertEquals("Juhu Beach", area.getText().toString());
        EditText pin = add.findViewById(R.id.etPincode);
        assertTrue(AppHost.idleUntil(() -> pin.getText().toString().equals("400049"), 5000));
        ((EditText) add.findViewById(R.id.etCustomerAddress)).setText("Flat 7, Sea Breeze");
        click(add.findViewById(R.id.officeButton));
        click(add.findViewById(R.id.btnDone));
        assertTrue(AppHost.idleUntil(add::isFinishing, 10000));

        JsonObject stored = storedAddresses(consumer).get(0).getAsJsonObject();
        assertEquals("Office", stored.get("type").getAsString());
        assertEquals("Flat 7, Sea Breeze", stored.get("address").getAsString());
        assertEquals("Juhu Beach", stored.get("landmark").getAsString());
        assertEquals(400049, stored.get("zip").getAsInt());
        assertEquals(19.0988, Double.parseDouble(stored.get("lat").getAsString()), 1e-6);
        assertEquals(72.8267, Double.parseDouble(stored.get("lng").getAsString()), 1e-6);

        adding.pause().stop().destroy();
        listing.pause().resume();
        RecyclerView rv = list.findViewById(R.id.rvAddress);
        View first = row(rv, 0);
        assertEquals("Office", ((TextView) first.findViewById(R.id.tvAddressType)).getText().toString());
        assertEquals("Flat 7, Sea Breeze, Juhu Beach, 400049", ((TextView) first.findViewById(R.id.tvAddress)).getText().toString());
        assertTrue(first.isSelected());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btnNext).getVisibility());
        click(list.findViewById(R.id.btnNext));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduleDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("ServiceType", 0));
        assertEquals("Flat 7, Sea Breeze", next.<ConsumerAddress>getParcelableExtra("CustomerAddress").getAddress());
    }

    @Test
    public void aScheduledRequestShowsOnTheDeviceAndNewRequestsNeedAttendance() throws Exception {
        Activity details = moreDetailsOfNewCustomer("Ishaan Rao", "9811100301", "GDJ7003");
        Hawk.put("AttendanceStatus", 2);
        Activity offDay = AppHost.launch(details.getIntent());
        click(offDay.findViewById(R.id.btnRequestService));
        assertEquals("You have marked Weekly Off today. You can't request a service", ShadowToast.getTextOfLatestToast());
        assertNull(offDay.findViewById(R.id.rlInstallation));
        Hawk.put("AttendanceStatus", 1);

        java.time.LocalDate day = java.time.LocalDate.now().plusDays(6);
        int device = details.getIntent().<alrelio.retailer.godrej.model.CustomerDevices>getParcelableExtra("JobDetails").getConsumerProductID();
        JsonObject made = post("Xpert/createRetailerRequest", markTimeIn(RAVI), "{\"ConsumerProductID\":" + device
                + ",\"ServiceTypeID\":5,\"ScheduledDateTime\":\"" + day + "T00:00:00\",\"FromTime\":\"18:00:00\",\"ToTime\":\"21:00:00\"}");
        assertTrue(made.toString(), made.get("success").getAsBoolean());
        String when = day.format(java.time.format.DateTimeFormatter.ofPattern("dd MMM, yyyy |", Locale.getDefault())) + " 6-9 PM";

        Activity devices = AppHost.launch(new Intent(details, CustomerActivity.class)
                .putExtra("Customer", details.getIntent().<Customer>getParcelableExtra("Customer")).putExtra("fromMyCustomer", true));
        assertEquals(View.GONE, devices.findViewById(R.id.btnAddDevice).getVisibility());
        View row = row(devices.findViewById(R.id.rvDevices), 0);
        assertEquals("Installation - " + when, ((TextView) row.findViewById(R.id.tvServiceType)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvInProgress).getVisibility());
        click(row.findViewById(R.id.rlParent));
        Activity scheduled = AppHost.launch(shadowOf(devices).getNextStartedActivity());
        assertEquals(View.GONE, scheduled.findViewById(R.id.btnRequestService).getVisibility());
        assertEquals("Service Type : Installation", text(scheduled, R.id.tvInstallation));
        assertEquals(when, text(scheduled, R.id.tvDate));
        assertEquals("Service Request ID : " + made.getAsJsonObject("data").get("ReferenceID").getAsString(), text(scheduled, R.id.tvServiceRef));
        assertEquals("Scheduled", text(scheduled, R.id.tvStatus));
    }

    @Test
    public void addressChoiceChecksAndCurrentLocation() throws Exception {
        Activity details = moreDetailsOfNewCustomer("Neha Das", "9811100401", "GDJ7004");
        int consumer = details.getIntent().<Customer>getParcelableExtra("Customer").getConsumerID();
        String token = markTimeIn(RAVI);
        for (String type : new String[]{"Home", "Office"})
            post("Xpert/addLocation", token, "{\"ConsumerID\":" + consumer + ",\"AddressType\":\"" + type + "\",\"Address\":\"" + type
                    + " lane\",\"Landmark\":\"Bandra West\",\"Zipcode\":400050,\"Lat\":\"19.0596\",\"Lng\":\"72.8295\"}");

        // carry-in: the first address is chosen until another is tapped; next takes the one chosen
        Activity list = start(requestOf(details, R.id.rlCarryIn)).get();
        RecyclerView rv = list.findViewById(R.id.rvAddress);
        View first = row(rv, 0), second = row(rv, 1);
        assertTrue(first.isSelected());
        click(second.findViewById(R.id.llAddress));
        assertTrue(row(rv, 1).isSelected());
        assertFalse(row(rv, 0).isSelected());
        click(list.findViewById(R.id.btnNext));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ServiceCentreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Office lane", next.<ConsumerAddress>getParcelableExtra("CarryInAddress").getAddress());

        // the form's checks, in order; nothing reaches the server
        click(list.findViewById(R.id.btnAddNewAddress));
        ActivityController<Activity> adding = start(shadowOf(list).getNextStartedActivity());
        Activity add = adding.get();
        String[][] steps = {{"", "", "", "Enter Area Name"}, {"Bandra", "", "", "Enter Address"}, {"Bandra", "9 Hill Road", "", "Enter Pin Code"},
                {"Bandra", "9 Hill Road", "4000", "Enter a valid Pin Code"},
                {"Bandra", "9 Hill Road", "400050", "Select the closest landmark from the dropdown"}};
        for (String[] step : steps) {
            ((EditText) add.findViewById(R.id.etAutoCompleteAreaName)).setText(step[0]);
            ((EditText) add.findViewById(R.id.etCustomerAddress)).setText(step[1]);
            ((EditText) add.findViewById(R.id.etPincode)).setText(step[2]);
            click(add.findViewById(R.id.btnDone));
            assertEquals(step[3], snackbar(add));
        }
        assertEquals(2, storedAddresses(consumer).size());

        // current location fills the area and pin code from the place found there
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.1360);
        here.setLongitude(72.8290);
        here.setTime(System.currentTimeMillis());
        shadowOf(add.getSystemService(LocationManager.class)).simulateLocation(here);
        add.onOptionsItemSelected(new RoboMenuItem(R.id.CurrLocationIcon));
        EditText area = add.findViewById(R.id.etAutoCompleteAreaName);
        assertTrue(AppHost.idleUntil(() -> area.getText().toString().startsWith("Andheri"), 10000));
        assertEquals("Andheri West, Mumbai 400053, Mumbai Suburban, Maharashtra.", area.getText().toString());
        assertEquals("400053", ((EditText) add.findViewById(R.id.etPincode)).getText().toString());
        click(add.findViewById(R.id.btnDone));
        assertTrue(AppHost.idleUntil(add::isFinishing, 10000));
        JsonObject stored = storedAddresses(consumer).get(2).getAsJsonObject();
        assertEquals("Home", stored.get("type").getAsString());
        assertEquals(19.1364, Double.parseDouble(stored.get("lat").getAsString()), 1e-6);
        assertEquals(72.8296, Double.parseDouble(stored.get("lng").getAsString()), 1e-6);
    }
}
