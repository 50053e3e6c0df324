/*
 * Covers the retailer's customer screens. These are the paged, month-filtered My Customers list
 * with local search, adding a customer with its checks, a customer's device details with dialing
 * and service requests, and the address list with its add form using area search and current
 * location. Expected data comes from the endpoints the app itself calls, through helpers shared
 * with RetailerHomeTest, and from the backend state's "customers", "devices" and "addresses"
 * arrays. The PlacesGeocoder shadow replaces the platform Geocoder with two fixed Mumbai places,
 * so area lookups and reverse lookups give the same answers every run. Most screens are launched
 * from the intents that other screens asked for, captured from Robolectric's activity shadows.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import alrelio.retailer.godrej.model.ConsumerAddress;
import alrelio.retailer.godrej.model.Customer;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerActivity;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerAddressListActivity;
import alrelio.retailer.godrej.retailer.addCustomer.ServiceCentreActivity;
import alrelio.retailer.godrej.retailer.addDevice.ProductSubCategoryActivity;
import alrelio.retailer.godrej.retailer.addDevice.ScheduleDeviceActivity;
import alrelio.retailer.godrej.retailer.home.AddNewCustomerActivity;
import alrelio.retailer.godrej.retailer.home.CustomerAdapter;
import alrelio.retailer.godrej.retailer.home.MoreDetailsActivity;
import alrelio.retailer.godrej.retailer.home.MyCustomersActivity;

import static alrelio.retailer.godrej.RetailerHomeTest.RAVI;
import static alrelio.retailer.godrej.RetailerHomeTest.click;
import static alrelio.retailer.godrej.RetailerHomeTest.homeWithAttendance;
import static alrelio.retailer.godrej.RetailerHomeTest.json;
import static alrelio.retailer.godrej.RetailerHomeTest.markTimeIn;
import static alrelio.retailer.godrej.RetailerHomeTest.opened;
import static alrelio.retailer.godrej.RetailerHomeTest.post;
import static alrelio.retailer.godrej.RetailerHomeTest.row;
import static alrelio.retailer.godrej.RetailerHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RetailerCustomersTest.PlacesGeocoder.class)
public class RetailerCustomersTest {

    private static List<String> shownNames(RecyclerView rv) {
        // Names are read from the adapter, not from the views, so rows that are not laid out still
        // count.
        CustomerAdapter adapter = (CustomerAdapter) rv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getCustomer(i).getName());
        return names;
    }

    private static List<String> serverNames(String token, long user, int month, int year) throws Exception {
        List<String> names = new ArrayList<>();
        // Pages of 20 are fetched from page 0 until a short page comes back. With 45 customers the
        // pages hold 20, 20 and 5, and the third ends the loop. With exactly 40, an extra empty
        // page is fetched and ends it.
        for (int page = 0; ; page++) {
            JsonArray rows = post("EngineerConsumer/getCustomers", token,
                    json("RetailUserID", user, "PageNo", page, "Limit", 20, "Month", month, "Year", year)).getAsJsonArray("data");
            for (JsonElement e : rows) names.add(e.getAsJsonObject().get("name").getAsString());
            if (rows.size() < 20) return names;
        }
    }

    /** A second of frames, laid out as the screen would, with the answers that come meanwhile. */
    private static void drawFrames() {
        // Twenty rounds of 50 ms of main-looper time make one second. Each idleUntil gives up
        // after its 50 ms, because the condition is always false.
        for (int i = 0; i < 20; i++) AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return false;
        }, 50);
    }

    private static MyCustomersActivity customers(Intent intent) {
        MyCustomersActivity screen = AppHost.launch(intent);
        RecyclerView rv = screen.findViewById(R.id.rvCustomers);
        // The first page must arrive within 10 s, or the test fails on the checks that follow.
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() > 0, 10000);
        return screen;
    }

    private static Intent tapRow(Activity screen, int position) {
        RecyclerView rv = screen.findViewById(R.id.rvCustomers);
        // The row must be scrolled into view first, because row looks among the views that are
        // laid out.
        rv.scrollToPosition(position);
        click(row(rv, position));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void myCustomersListsTheLatestAndOpensTheCustomer() throws Exception {
        Activity home = homeWithAttendance();
        assertEquals(MyCustomersActivity.class, opened(home, home.findViewById(R.id.rlCustomers)));
        MyCustomersActivity screen = customers(MyCustomersActivity.createIntent(home, false, "Retailer"));
        // markTimeIn returns Ravi's token. The list for user 701 is then fetched the same way the
        // screen asks for it.
        List<String> expected = serverNames(markTimeIn(RAVI), 701, 0, 0);
        // The screen shows at most the first page of 20; min covers a customer count below 20.
        assertEquals(expected.subList(0, Math.min(20, expected.size())), shownNames(screen.findViewById(R.id.rvCustomers)));

        Intent open = tapRow(screen, 0);
        assertEquals(CustomerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(expected.get(0), open.<Customer>getParcelableExtra("Customer").getName());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first and checks the view itself before its children, returning the
        // first view of the type it meets, or null.
        T found = type.isInstance(v) ? type.cast(v) : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = find(((ViewGroup) v).getChildAt(i), type);
        return found;
    }

    @Test
    public void monthsPagesSearchAndTheScreenEachFromOpens() throws Exception {
        String anita = "9876543211";
        Activity reached = AppHost.startLoggedIn(anita);
        String token = markTimeIn(anita);
        // 45 new customers guarantee at least three pages. Their names run from "Walk-in 100" to
        // "Walk-in 144" and their mobiles from 9500000110 to 9500000154.
        for (int i = 0; i < 45; i++)
            post("EngineerConsumer/createCustomer", token, json("Name", "Walk-in " + (100 + i), "MobileNo", "95000001" + (10 + i)));
        List<String> all = serverNames(token, 702, 0, 0);

        // Opening the list with the true flag and "AddDevice" makes a tapped row open
        // ProductSubCategoryActivity, as asserted further down.
        MyCustomersActivity screen = customers(MyCustomersActivity.createIntent(reached, true, "AddDevice"));
        RecyclerView rv = screen.findViewById(R.id.rvCustomers);
        assertEquals(all.subList(0, 20), shownNames(rv));
        rv.scrollBy(0, 100000);
        // Scrolling far past the end makes the screen load the next page, so the adapter has to
        // grow past 20 rows.
        assertTrue(AppHost.idleUntil(() -> rv.getAdapter().getItemCount() > 20, 10000));
        // Two pages are loaded at this point; min would cover a list shorter than 40.
        List<String> loaded = all.subList(0, Math.min(40, all.size()));
        assertEquals(loaded, shownNames(rv));
        // the next page comes in below the rows in view: the list stays where it was scrolled to
        drawFrames();
        // A first visible position above 0 shows the appended page did not reset the scroll to the
        // top.
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        // local search over the loaded pages: the matches only, no page asked for again, and a tap
        // opens the screen "AddDevice" asks for; cleared, every loaded row shows once and paging
        // goes on
        SearchView search = find(screen.getWindow().getDecorView(), SearchView.class);
        search.setQuery("walk-in 115", false);
        // A drop below 20 rows shows that the filter was applied. Of the names created here, only
        // "Walk-in 115" matches.
        assertTrue(AppHost.idleUntil(() -> rv.getAdapter().getItemCount() < 20, 5000));
        drawFrames();
        List<String> found = new ArrayList<>();
        // The expected matches come from the loaded pages only, with the same case-insensitive
        // test, so a search that fetched more would fail the comparison.
        for (String name : loaded) if (name.toLowerCase().contains("walk-in 115")) found.add(name);
        assertEquals(found, shownNames(rv));
        // Row 0 of the filtered list is the first match, and its tap goes where "AddDevice" leads.
        Intent open = tapRow(screen, 0);
        assertEquals(ProductSubCategoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("AddDevice", open.getStringExtra("From"));
        assertEquals(found.get(0), open.<Customer>getParcelableExtra("Customer").getName());
        search.setQuery("", false);
        drawFrames();
        // Once the query is cleared, exactly the 40 loaded rows return, with none doubled.
        assertEquals(loaded, shownNames(rv));
        rv.scrollBy(0, 100000);
        // Paging resumes after the search: scrolling to the end loads the third page, and the
        // whole server list shows.
        assertTrue(AppHost.idleUntil(() -> rv.getAdapter().getItemCount() > 40, 10000));
        assertEquals(all, shownNames(rv));

        // a month with no customers shows the empty state only; another month shows its own customers
        List<String> inMonth = new ArrayList<>();
        int back = 0;
        // Months are tried one to eleven back until one has customers. back ends as that month's
        // offset, or as 12 with inMonth empty if none has any.
        while (inMonth.isEmpty() && ++back < 12) {
            YearMonth earlier = YearMonth.now().minusMonths(back);
            inMonth = serverNames(token, 702, earlier.getMonthValue(), earlier.getYear());
        }
        // the spinner tells its listener once a selection, as on a device (this host's default tells it twice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            Spinner months = screen.findViewById(R.id.spStatus);
            // Spinner position 12 is taken as a month without customers. The test relies on
            // position back + 1 being the month back months ago.
            months.setSelection(12);
            assertTrue(AppHost.idleUntil(() -> screen.findViewById(R.id.tvEmptyState).getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.GONE, rv.getVisibility());
            months.setSelection(back + 1);
            assertTrue(AppHost.idleUntil(() -> rv.getVisibility() == View.VISIBLE, 10000));
            assertEquals(inMonth, shownNames(rv));
        } finally {
            // The property is cleared in finally, so later tests get the host's default spinner
            // behaviour back.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** The screen the activity asks to open within the time, left unstarted; or null. */
    private static Intent asked(Activity from, long millis) {
        // peekNextStartedActivity waits without consuming, then getNextStartedActivity consumes
        // the intent. Nothing asked for within the time gives null.
        AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, millis);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void type(Activity screen, String name, String mobile, String email) {
        ((EditText) screen.findViewById(R.id.etCustomerName)).setText(name);
        ((EditText) screen.findViewById(R.id.etMobileNo)).setText(mobile);
        ((EditText) screen.findViewById(R.id.etEmailID)).setText(email);
    }

    private static JsonObject storedCustomer(String mobile) {
        for (JsonElement c : AppHost.backend().state().getAsJsonArray("customers"))
            if (mobile.equals(c.getAsJsonObject().get("mobile").getAsString())) return c.getAsJsonObject();
        return null;
    }

    @Test
    public void addNewCustomerCreatesTheCustomerAndGoesOnToTheSale() throws Exception {
        Activity home = homeWithAttendance();
        assertEquals(AddNewCustomerActivity.class, opened(home, home.findViewById(R.id.rlAddCustomer)));
        Activity add = AppHost.launch(new Intent(home, AddNewCustomerActivity.class));
        type(add, "Meera Iyer", "9811100001", "meera@example.com");
        click(add.findViewById(R.id.btnAddCustomer));
        // Creating the customer takes a request and its answer, so up to 10 s is allowed for the
        // next screen to be asked for.
        Intent next = asked(add, 10000);

        JsonObject stored = storedCustomer("9811100001");
        // The stored record must carry the typed name and email, and user 701, the logged-in Ravi.
        assertEquals("Meera Iyer|meera@example.com|701", fields(stored, "name", "email", "user"));
        assertEquals("Customer added", ShadowToast.getTextOfLatestToast());
        assertEquals(ProductSubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AddSale", next.getStringExtra("From"));
        // The customer handed to the next screen must have the id the backend just gave out.
        assertEquals(stored.get("id").getAsInt(), next.<Customer>getParcelableExtra("Customer").getConsumerID());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addNewCustomerChecksItsFieldsAndTakesTheServersAnswer() throws Exception {
        Activity add = AppHost.launch(new Intent(AppHost.startLoggedIn(RAVI), AddNewCustomerActivity.class));
        int before = AppHost.backend().state().getAsJsonArray("customers").size();
        // Each row gives a name, a mobile, an email and the toast expected, in the order the form
        // checks them. A lone space counts as no number, nine digits are too few, and "kiran@" is
        // not an email. A blank email is accepted further down.
        String[][] refused = {
                {"", "9811100002", "", "Please enter customer name"},
                {"Kiran", " ", "", "Please enter customer mobile number"},
                {"Kiran", "981110000", "", "Please enter valid mobile number"},
                {"Kiran", "9811100002", "kiran@", "Please enter valid email address"}};
        for (String[] r : refused) {
            type(add, r[0], r[1], r[2]);
            click(add.findViewById(R.id.btnAddCustomer));
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
            // 300 ms is enough to see whether any screen was asked for; null means the form
            // stayed.
            assertNull(asked(add, 300));
        }
        // No refused form may have created a customer on the backend.
        assertEquals(before, AppHost.backend().state().getAsJsonArray("customers").size());

        // ten characters that are not all digits: the server refuses, the form stays
        type(add, "Kiran", "98111-0000", "");
        click(add.findViewById(R.id.btnAddCustomer));
        assertNull(asked(add, 3000));
        // The server's refusal is shown inside the screen's views, not as a toast, so it is looked
        // for among the visible texts.
        assertTrue(AppHost.visibleTexts(add.getWindow().getDecorView()).contains("Please enter a valid 10 digit mobile number"));

        // a known number goes on with the existing customer
        type(add, "Amit", "9123456780", "");
        click(add.findViewById(R.id.btnAddCustomer));
        Intent next = asked(add, 10000);
        assertEquals("Customer already exists", ShadowToast.getTextOfLatestToast());
        // The server answers a known mobile with the existing customer, whose id is passed on. The
        // customer count does not change.
        assertEquals(storedCustomer("9123456780").get("id").getAsInt(), next.<Customer>getParcelableExtra("Customer").getConsumerID());
        assertEquals(before, AppHost.backend().state().getAsJsonArray("customers").size());
    }


    /** The platform's Geocoder on this host, knowing two places (the app and the places stand-in make their own). */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        /**
         * The two places differ only in their names, address lines and coordinates. Andheri West
         * sits at the same coordinates as the attendance posts.
         */
        static final List<Address> PLACES = List.of(place("Juhu Beach", "Juhu, Mumbai 400049", 19.0988, 72.8267),
                place("Andheri West", "Andheri West, Mumbai 400053", 19.1364, 72.8296));

        private static Address place(String name, String line, double lat, double lng) {
            Address a = new Address(Locale.US);
            a.setFeatureName(name);
            a.setAddressLine(0, "Main Road");
            a.setAddressLine(1, line);
            a.setSubAdminArea("Mumbai Suburban");
            a.setAdminArea("Maharashtra");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> near = new ArrayList<>(PLACES);
            // Places are sorted by straight-line distance in degrees. From (19.1360, 72.8290),
            // Andheri West is about 0.0007 away and Juhu Beach about 0.037, so Andheri West comes
            // first.
            near.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng)));
            // The list is cut to max entries; a max of 0 gives an empty list.
            return near.subList(0, Math.min(max, near.size()));
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            // The listener variant answers at once on the calling thread, with the same sorted
            // places.
            listener.onGeocode(getFromLocation(lat, lng, max));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : PLACES)
                if ((a.getFeatureName() + " " + a.getAddressLine(1)).toLowerCase().contains(name.toLowerCase())) found.add(a);
            listener.onGeocode(found.subList(0, Math.min(max, found.size())));
        }
    }

    /** A new customer of Ravi's with one device, made on the stand-in. */
    private static JsonObject customerWithDevice(String name, String mobile, String serial) throws Exception {
        String token = markTimeIn(RAVI);
        // The device is registered against the new consumerID with product 1002, the given serial,
        // model RD EDGE 185 and a warranty date. The details test later expects these to show.
        JsonObject c = post("EngineerConsumer/createCustomer", token, json("Name", name, "MobileNo", mobile)).getAsJsonObject("data");
        post("Xpert/getConsumerProductID", token, json("ConsumerID", c.get("consumerID"), "ProductID", 1002, "ProductUniqueID", serial,
                "ModelNo", "RD EDGE 185", "WarrantyTill", "2027-06-30T11:30:00.000Z"));
        return c;
    }

    /** Logged in, a new customer with a device: its more-details screen, reached through the customer's devices. */
    private static Activity moreDetailsOfNewCustomer(String name, String mobile, String serial) throws Exception {
        // Attendance is marked before login so that the app reaches the home.
        markTimeIn(RAVI);
        Activity home = AppHost.startLoggedIn(RAVI);
        // Gson maps the server's customer JSON onto Customer, the parcelable that the devices
        // screen takes as its "Customer" extra.
        Customer customer = new Gson().fromJson(customerWithDevice(name, mobile, serial), Customer.class);
        Activity devices = AppHost.launch(new Intent(home, CustomerActivity.class).putExtra("Customer", customer).putExtra("fromMyCustomer", true));
        // Tapping the first device's rlParent opens its more-details screen, whose intent is
        // captured and launched.
        click(row(devices.findViewById(R.id.rvDevices), 0).findViewById(R.id.rlParent));
        return AppHost.launch(shadowOf(devices).getNextStartedActivity());
    }

    private static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity to resumed and visible. The controller is returned so that
        // tests can pause, resume or destroy the screen later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppHost.idleUntil(() -> false, 0);
        return controller;
    }

    private static Intent requestOf(Activity details, int option) {
        // Request service shows the service options, and the second click picks one. The intent
        // started by the pick is returned.
        click(details.findViewById(R.id.btnRequestService));
        click(details.findViewById(option));
        return shadowOf(details).getNextStartedActivity();
    }

    private static JsonArray storedAddresses(int consumer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : AppHost.backend().state().getAsJsonArray("addresses"))
            if (e.getAsJsonObject().get("consumer").getAsInt() == consumer) out.add(e);
        return out;
    }

    private static String fields(JsonObject o, String... keys) {
        List<String> values = new ArrayList<>();
        for (String k : keys) values.add(o.get(k).getAsString());
        return String.join("|", values);
    }

    /** The text of the newest snackbar on the screen. */
    private static String snackbar(View v) {
        // The whole tree is walked, and a later snackbar_text in child order overrides an earlier
        // one, so the last one found counts as the newest.
        String last = v.getId() == R.id.snackbar_text ? ((TextView) v).getText().toString() : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String inner = snackbar(((ViewGroup) v).getChildAt(i));
            if (inner != null) last = inner;
        }
        return last;
    }

    @Test
    public void customerDevicesOpenMoreDetailsWhichDialsAndRequestsEachService() throws Exception {
        Activity home = homeWithAttendance();
        JsonObject customer = customerWithDevice("Farhan Ali", "9811100101", "GDJ7001");
        // The delivery date is written straight into the backend's device record, since the device
        // creation call sends none.
        AppHost.backend().edit(st -> st.getAsJsonArray("devices").forEach(d -> {
            if ("GDJ7001".equals(d.getAsJsonObject().get("serial").getAsString())) d.getAsJsonObject().addProperty("delivery", "2026-01-05");
        }));
        click(home.findViewById(R.id.rlCustomers));
        Activity customers = AppHost.launch(shadowOf(home).getNextStartedActivity());
        click(row(customers.findViewById(R.id.rvCustomers), 0));
        Activity devices = AppHost.launch(shadowOf(customers).getNextStartedActivity());
        assertEquals("Farhan Ali", devices.getIntent().<Customer>getParcelableExtra("Customer").getName());

        View device = row(devices.findViewById(R.id.rvDevices), 0);
        assertEquals("Edge Refrigerator", text(device, R.id.tvProductName));
        // the dates show as given, in a time zone behind GMT too
        TimeZone zone = TimeZone.getDefault();
        // In GMT-05:00, midnight UTC on 2026-01-05 is still 4 January locally. Expecting "05 Jan,
        // 2026" therefore shows the date is displayed as given, not shifted into local time.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        Activity details;
        try {
            click(device.findViewById(R.id.rlParent));
            details = AppHost.launch(shadowOf(devices).getNextStartedActivity());
            assertEquals(MoreDetailsActivity.class, details.getClass());
            // facts and shown are paired by position, so each view id is checked against the text
            // at the same index.
            int[] facts = {R.id.tvCategoryName, R.id.tvBrand, R.id.tvProductName, R.id.tvName, R.id.tvSerialNumber, R.id.tvModelNumber,
                    R.id.tvWarranty, R.id.tvDeliveryDate};
            String[] shown = {"Refrigerator", "Godrej", "Edge Refrigerator", "Farhan Ali", "GDJ7001", "RD EDGE 185", "30 Jun, 2027", "05 Jan, 2026"};
            for (int i = 0; i < facts.length; i++) assertEquals(shown[i], text(details, facts[i]));
        } finally {
            // The default zone is restored in finally, so later tests do not run behind GMT.
            TimeZone.setDefault(zone);
        }

        click(details.findViewById(R.id.ivCall));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811100101", dial.getDataString());

        // Each pair holds a service option's view id and the ServiceType extra it must send.
        // Installation's 5 reappears when the address test passes it on to scheduling.
        int[][] types = {{R.id.rlOnsiteRepair, 3}, {R.id.rlServicing, 7}, {R.id.rlCarryIn, 9}, {R.id.rlInstallation, 5}, {R.id.rlDemo, 6}};
        for (int[] type : types) {
            // After each request the details screen stays behind the started intent, so its button
            // must still be visible for the next pass.
            assertEquals(View.VISIBLE, details.findViewById(R.id.btnRequestService).getVisibility());
            Intent request = requestOf(details, type[0]);
            assertEquals(CustomerAddressListActivity.class.getName(), request.getComponent().getClassName());
            assertEquals(type[1], request.getIntExtra("ServiceType", 0));
            assertEquals(customer.get("consumerID").getAsInt(), request.<Customer>getParcelableExtra("Customer").getConsumerID());
        }
    }

    @Test
    public void addAnAddressByAreaSearchAndTheListShowsItSelected() throws Exception {
        Activity details = moreDetailsOfNewCustomer("Zoya Khan", "9811100201", "GDJ7002");
        int consumer = details.getIntent().<Customer>getParcelableExtra("Customer").getConsumerID();
        // The controller is kept so that the list can be paused and resumed after the add screen
        // closes, the way returning to it would.
        ActivityController<Activity> listing = start(requestOf(details, R.id.rlInstallation));
        Activity list = listing.get();
        // A new customer has no addresses, so the no-address text shows and Next is hidden.
        assertTrue(AppHost.idleUntil(() -> list.findViewById(R.id.tvNoAddress).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, list.findViewById(R.id.btnNext).getVisibility());

        click(list.findViewById(R.id.btnAddNewAddress));
        ActivityController<Activity> adding = start(shadowOf(list).getNextStartedActivity());
        // The window is given focus because the AutoCompleteTextView shows its drop-down only in a
        // focused window.
        Activity add = adding.windowFocusChanged(true).get();
        AutoCompleteTextView area = add.findViewById(R.id.etAutoCompleteAreaName);
        boolean[] suggested = {false};
        // The observer flags the moment the app fills the area adapter with suggestions for the
        // typed text.
        area.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                suggested[0] = true;
            }
        });
        area.requestFocus();
        area.setText("Juhu");
        assertTrue(AppHost.idleUntil(() -> suggested[0], 10000));
        // this host reports the window as not shown, so the drop-down the app filled is opened as the platform would
        area.showDropDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Selecting row 0 and then completing acts like a tap on the first suggestion.
        area.setListSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        area.performCompletion();
        assertEquals("Juhu Beach", area.getText().toString());
        EditText pin = add.findViewById(R.id.etPincode);
        // The pin code is filled after the choice, so it is waited for.
        assertTrue(AppHost.idleUntil(() -> pin.getText().toString().equals("400049"), 5000));
        ((EditText) add.findViewById(R.id.etCustomerAddress)).setText("Flat 7, Sea Breeze");
        click(add.findViewById(R.id.officeButton));
        click(add.findViewById(R.id.btnDone));
        assertTrue(AppHost.idleUntil(add::isFinishing, 10000));
        JsonObject stored = storedAddresses(consumer).get(0).getAsJsonObject();
        // The stored landmark is the chosen area's name, and its coordinates are Juhu Beach's.
        assertEquals("Office|Flat 7, Sea Breeze|Juhu Beach|400049|19.0988|72.8267", fields(stored, "type", "address", "landmark", "zip", "lat", "lng"));

        // Closing the add screen and then pausing and resuming the list makes the list load again,
        // so the new address shows.
        adding.pause().stop().destroy();
        listing.pause().resume();
        View first = row(list.findViewById(R.id.rvAddress), 0);
        assertEquals("Office", text(first, R.id.tvAddressType));
        assertEquals("Flat 7, Sea Breeze, Juhu Beach, 400049", text(first, R.id.tvAddress));
        // The only address is preselected, so Next is usable without tapping it.
        assertTrue(first.isSelected());
        click(list.findViewById(R.id.btnNext));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduleDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The installation type chosen on the details screen is passed through to scheduling along
        // with the chosen address.
        assertEquals(5, next.getIntExtra("ServiceType", 0));
        assertEquals("Flat 7, Sea Breeze", next.<ConsumerAddress>getParcelableExtra("CustomerAddress").getAddress());
    }

    @Test
    public void addressChoiceChecksAndCurrentLocation() throws Exception {
        Activity details = moreDetailsOfNewCustomer("Neha Das", "9811100401", "GDJ7004");
        int consumer = details.getIntent().<Customer>getParcelableExtra("Customer").getConsumerID();
        String token = markTimeIn(RAVI);
        // The Home and Office addresses are posted in that order, so row 0 is Home and row 1
        // Office.
        for (String type : new String[]{"Home", "Office"})
            post("Xpert/addLocation", token, json("ConsumerID", consumer, "AddressType", type, "Address", type + " lane",
                    "Landmark", "Bandra West", "Zipcode", 400050, "Lat", "19.0596", "Lng", "72.8295"));

        // carry-in: the first address is chosen until another is tapped; next takes the one chosen
        Activity list = start(requestOf(details, R.id.rlCarryIn)).get();
        RecyclerView rv = list.findViewById(R.id.rvAddress);
        assertTrue(row(rv, 0).isSelected());
        click(row(rv, 1).findViewById(R.id.llAddress));
        assertTrue(row(rv, 1).isSelected());
        assertFalse(row(rv, 0).isSelected());
        click(list.findViewById(R.id.btnNext));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ServiceCentreActivity.class.getName(), next.getComponent().getClassName());
        // Carry-in passes the chosen address as "CarryInAddress" to ServiceCentreActivity, not to
        // scheduling.
        assertEquals("Office lane", next.<ConsumerAddress>getParcelableExtra("CarryInAddress").getAddress());

        // the form's checks, in order; nothing reaches the server
        click(list.findViewById(R.id.btnAddNewAddress));
        Activity add = start(shadowOf(list).getNextStartedActivity()).get();
        EditText area = add.findViewById(R.id.etAutoCompleteAreaName), pin = add.findViewById(R.id.etPincode);
        // Each step fills one more field, and the snackbar names the first failing check. A
        // 4-digit pin is refused. A full pin typed without choosing a suggestion still fails on
        // the landmark.
        String[][] steps = {{"", "", "", "Enter Area Name"}, {"Bandra", "", "", "Enter Address"}, {"Bandra", "9 Hill Road", "", "Enter Pin Code"},
                {"Bandra", "9 Hill Road", "4000", "Enter a valid Pin Code"},
                {"Bandra", "9 Hill Road", "400050", "Select the closest landmark from the dropdown"}};
        for (String[] step : steps) {
            area.setText(step[0]);
            ((EditText) add.findViewById(R.id.etCustomerAddress)).setText(step[1]);
            pin.setText(step[2]);
            click(add.findViewById(R.id.btnDone));
            assertEquals(step[3], snackbar(add.getWindow().getDecorView()));
        }
        // The refused forms added nothing: only the two posted addresses are stored.
        assertEquals(2, storedAddresses(consumer).size());

        // current location fills the area and pin code from the place found there
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.1360);
        here.setLongitude(72.8290);
        here.setTime(System.currentTimeMillis());
        // The location is simulated on the GPS provider before the menu action asks for it.
        shadowOf(add.getSystemService(LocationManager.class)).simulateLocation(here);
        // Calling onOptionsItemSelected with the menu id runs the current-location action without
        // going through the toolbar.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.CurrLocationIcon));
        assertTrue(AppHost.idleUntil(() -> area.getText().toString().startsWith("Andheri"), 10000));
        // The area text joins the nearest place's second address line, sub-admin area and admin
        // area with commas and ends with a period. Andheri West is the nearest place.
        assertEquals("Andheri West, Mumbai 400053, Mumbai Suburban, Maharashtra.", area.getText().toString());
        assertEquals("400053", pin.getText().toString());
        click(add.findViewById(R.id.btnDone));
        assertTrue(AppHost.idleUntil(add::isFinishing, 10000));
        // The third stored address takes the Home type, as no type was picked, and the found
        // place's coordinates rather than the simulated 19.1360, 72.8290.
        assertEquals("Home|19.1364|72.8296", fields(storedAddresses(consumer).get(2).getAsJsonObject(), "type", "lat", "lng"));
    }
}
