/*
 * Robolectric tests for asking for service on a customer's device: scheduling installation and
 * repair slots, and listing carry-in service centres by distance and partnership. The class also
 * provides the post, token, click and tap helpers that SalesSaleTest imports statically. home()
 * creates a fresh device and keeps its id in the static device field, and request() later reads
 * that field, so request() gives meaningful results only after home() has run in the same test.
 * Expected service centre lists come from sending the same query straight to the backend page by
 * page; the test then compares those names with the rows the app shows.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.model.ConsumerAddress;
import alrelio.retailer.godrej.model.ScheduleDate;
import alrelio.retailer.godrej.model.ServiceCentre;
import alrelio.retailer.godrej.model.TimeSlot;
import alrelio.retailer.godrej.retailer.addCustomer.CustomerActivity;
import alrelio.retailer.godrej.retailer.addCustomer.ServiceCentreActivity;
import alrelio.retailer.godrej.retailer.addDevice.ScheduleDeviceActivity;
import alrelio.retailer.godrej.retailer.issue.IssueActivity;
import alrelio.retailer.godrej.retailer.scheduleDevice.DateSelectorAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service requests from a customer's device: carry-in service centres and scheduled requests. */
@RunWith(RobolectricTestRunner.class)
public class SalesServiceTest {

    /**
     * The URL is the backend's base URL, the API prefix and the path. The token goes into
     * Authorization as it is when one is given. The body is written as UTF-8, and the whole reply
     * is read back and parsed. HttpURLConnection throws on an error status when the input stream
     * is read, and a reply that is not a JSON object fails when getAsJsonObject is called.
     */
    static JsonObject post(String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().url() + "xpert/api/v1/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Id of the device created by the last home() call; request() matches service requests against
     * it.
     */
    private static long device;

    /** A session of Ravi's on the stand-in. */
    static String token() throws Exception {
        // Each call logs in again by phone number and returns the accessToken found under
        // data.retailerObj.
        return post("RetailUser/retailUserLogin", "{\"PhoneNumber\":\"9876543210\"}", null)
                .getAsJsonObject("data").getAsJsonObject("retailerObj").get("accessToken").getAsString();
    }

    /** Ravi's attendance marked ("Time In") and a new device of Amit's without a request, then the app started and logged in. */
    private static Activity home() throws Exception {
        String token = token();
        post("ServicelocationEngineerAttendance/markAndGetAttendance", "{\"AttendanceStatus\":1,\"WorkStatusID\":1}", token);
        // The new device's id is stored so request() picks out the requests made for it and for no
        // other device.
        device = post("Xpert/getConsumerProductID", "{\"ConsumerID\":5001,\"ProductID\":1001,\"ModelNo\":\"RT EON 260\"}", token)
                .getAsJsonObject("data").get("ConsumerProductID").getAsLong();
        return AppHost.startLoggedIn("9876543210");
    }

    static Activity click(Activity screen, View view) {
        // After the click, AppHost.next gives up to five seconds for the started screen to appear.
        view.performClick();
        return AppHost.next(screen, 5000);
    }

    /** Taps the first row of the list that shows the text (on its rlParent card when it has one). */
    static Activity tap(Activity screen, RecyclerView list, String text) {
        // The adapter is filled asynchronously, so the loop waits until it has at least one item.
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            // A final copy of the counter for the lambdas below.
            int position = k;
            // A RecyclerView binds only rows near the screen, so each position is scrolled to
            // before its view holder is looked up.
            list.scrollToPosition(position);
            AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (AppHost.visibleTexts(row).contains(text)) {
                View card = row.findViewById(R.id.rlParent);
                return click(screen, card != null ? card : row);
            }
        }
        // Reached only when no position shows the text.
        throw new AssertionError(text + " not in the list");
    }

    /** Home -> Request Service -> Amit -> his newest device -> Request Service -> the option -> first address -> Next. */
    private static Activity requestFromAddress(int option) throws Exception {
        Activity home = home();
        Activity customers = click(home, home.findViewById(R.id.rlRequestService));
        Activity customer = tap(customers, customers.findViewById(R.id.rvCustomers), "Amit Verma");
        RecyclerView devices = customer.findViewById(R.id.rvDevices);
        AppHost.idleUntil(() -> devices.findViewHolderForAdapterPosition(0) != null, 5000);
        // The row at adapter position 0 is opened.
        Activity details = click(customer, devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlParent));
        details.findViewById(R.id.btnRequestService).performClick();
        Activity addresses = click(details, details.findViewById(option));
        // Next becomes visible once the addresses have loaded, so it is not tapped before then.
        AppHost.idleUntil(() -> addresses.findViewById(R.id.btnNext).getVisibility() == View.VISIBLE, 5000);
        return click(addresses, addresses.findViewById(R.id.btnNext));
    }

    private static List<ServiceCentre> rows(ListView list) {
        List<ServiceCentre> out = new ArrayList<>();
        // Every adapter item is cast to ServiceCentre, so any other item type fails with
        // ClassCastException.
        for (int k = 0; k < list.getCount(); k++) out.add((ServiceCentre) list.getItemAtPosition(k));
        return out;
    }

    /** What the stand-in answers for the search, page by page until an empty page. */
    private static List<String> expected(String lat, String lng, int radius, int partnered) throws Exception {
        List<String> names = new ArrayList<>();
        String token = token();
        for (int page = 1; ; page++) {
            JsonObject res = post("ServiceLocation/getServiceLocationsForCarryIn", "{\"Lat\":" + lat + ",\"Lng\":" + lng
                    + ",\"Radius\":" + radius + ",\"Partnered\":" + partnered + ",\"ProductSubCategoryID\":8,\"BrandID\":15,\"Page\":" + page + "}", token);
            if (res.getAsJsonArray("data").isEmpty()) return names;
            for (JsonElement e : res.getAsJsonArray("data")) names.add(e.getAsJsonObject().get("ServiceLocationName").getAsString());
        }
    }

    private static List<String> firstPage(List<String> all) {
        // At most three names, the size of the first page the screen shows; a shorter list is
        // returned whole.
        return all.subList(0, Math.min(3, all.size()));
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (ServiceCentre c : rows(list)) out.add(c.getServiceLocationName());
        return out;
    }

    /** A slow drag up the list and release, as a finger scrolling to the end does. */
    private static void scrollToEnd(ListView list) {
        // Six drags, each pressed at 90% of the height and moved to 10%. The events are spread
        // over three seconds, and 300 ms of looper time after each drag lets a page request start.
        for (int k = 0; k < 6; k++) {
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, from - 40, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, to, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, to, 0));
            AppHost.idleUntil(() -> false, 300);
        }
    }

    /** Runs the looper until the screen has the server's answer. */
    private static void answered(Activity centres) {
        TextView note = centres.findViewById(R.id.tvNoCenters);
        // The note's text leaves "Fetching" once a reply arrives, whether or not it holds centres.
        AppHost.idleUntil(() -> !note.getText().toString().startsWith("Fetching"), 5000);
    }

    /** Lets go of the seek bar at the given progress. */
    private static void release(SeekBar bar, int progress) {
        long t = SystemClock.uptimeMillis();
        // The progress is mapped onto the padded track; for example a 1000 px bar with no padding
        // and a max of 100 puts progress 10 at x = 100.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** The Allow button of the confirmation dialog on show. */
    private static View allow() {
        // Only showing dialogs that have an Allow button count, and the first one found is used.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.btnAllow) != null) return d.findViewById(R.id.btnAllow);
        throw new AssertionError("no confirmation dialog");
    }

    /** Whether the screen or a dialog on it comes to show the text. */
    private static boolean shows(Activity screen, String text) {
        // a snackbar slides in on the animation clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Both the screen's own window and every showing dialog are searched; the result of the
        // wait is returned, so callers can assert on it.
        return AppHost.idleUntil(() -> AppHost.visibleTexts(screen.getWindow().getDecorView()).contains(text)
                || ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppHost.visibleTexts(d.getWindow().getDecorView()).contains(text)), 3000);
    }

    /** The stand-in's last service request for the device. */
    private static JsonObject request() {
        JsonObject last = null;
        // The last match in array order is kept, so with several requests the latest stored wins;
        // the result is null when there are none.
        for (JsonElement r : AppHost.backend().state().getAsJsonArray("requests"))
            if (r.getAsJsonObject().get("device").getAsLong() == device) last = r.getAsJsonObject();
        return last;
    }

    /** Waits for the dates and slots, picks the date, taps its first free slot from the given one on; answers that slot. */
    private static TimeSlot pickSlot(Activity schedule, int date, int from) {
        RecyclerView dates = schedule.findViewById(R.id.rvDateSelect), slots = schedule.findViewById(R.id.rvSlotSelect);
        AppHost.idleUntil(() -> dates.getAdapter() != null, 5000);
        // The date is scrolled into view so its view holder exists to be clicked.
        dates.scrollToPosition(date);
        AppHost.idleUntil(() -> dates.findViewHolderForAdapterPosition(date) != null, 3000);
        dates.findViewHolderForAdapterPosition(date).itemView.performClick();
        // The slots are read from the adapter's data rather than from the rows on screen.
        List<TimeSlot> day = ((DateSelectorAdapter) dates.getAdapter()).getItem(date).getSlots();
        int free = from;
        while (!day.get(free).isActive()) free++;
        int position = free;
        slots.scrollToPosition(position);
        AppHost.idleUntil(() -> slots.findViewHolderForAdapterPosition(position) != null, 3000);
        slots.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The chosen slot is returned so the test can compare its start time with the stored
        // request.
        return day.get(free);
    }

    @Test
    public void installationIsScheduledOnAFreeSlotAndShowsOnTheDevice() throws Exception {
        // the last slot of the last day (six days on) fully booked beforehand
        String token = token();
        // A second device gets the bookings, so request() for the tested device does not see them.
        long other = post("Xpert/getConsumerProductID", "{\"ConsumerID\":5001,\"ProductID\":1002}", token)
                .getAsJsonObject("data").get("ConsumerProductID").getAsLong();
        // Two bookings at the 18:00 to 21:00 slot six days ahead.
        for (int k = 0; k < 2; k++)
            post("Xpert/createRetailerRequest", "{\"ConsumerProductID\":" + other + ",\"ServiceTypeID\":5,\"ScheduledDateTime\":\""
                    + LocalDate.now().plusDays(6) + "T00:00:00\",\"FromTime\":\"18:00:00\",\"ToTime\":\"21:00:00\"}", token);

        // The installation option is expected to open the schedule screen directly.
        Activity schedule = requestFromAddress(R.id.rlInstallation);
        assertEquals(ScheduleDeviceActivity.class, schedule.getClass());
        assertTrue(shows(schedule, "Choose your installation date"));
        // The prompt about choosing the date is dismissed before the slots can be used.
        allow().performClick();
        // the 6 PM slot chosen on the first day stays chosen on the last one, where it is full
        pickSlot(schedule, 0, 3);
        RecyclerView dates = schedule.findViewById(R.id.rvDateSelect), slots = schedule.findViewById(R.id.rvSlotSelect);
        // Date index 5 is opened with slot 3 still chosen.
        dates.scrollToPosition(5);
        AppHost.idleUntil(() -> dates.findViewHolderForAdapterPosition(5) != null, 3000);
        dates.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Next with the full slot still selected is expected to be refused.
        schedule.findViewById(R.id.tvNext).performClick();
        assertTrue(shows(schedule, "Select a valid slot"));
        // Tapping the full slot itself gives a different message.
        slots.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(shows(schedule, "slot is inactive"));

        TimeSlot slot = pickSlot(schedule, 1, 0);
        ScheduleDate day = ((DateSelectorAdapter) dates.getAdapter()).getItem(1);
        schedule.findViewById(R.id.tvNext).performClick();
        // Allow confirms the request and is expected to lead to the customer screen.
        Activity customer = click(schedule, allow());
        assertEquals(CustomerActivity.class, customer.getClass());
        JsonObject request = request();
        assertEquals(5, request.get("type").getAsInt());
        assertEquals(LocalDate.now().plusDays(2).toString(), request.get("date").getAsString());
        // The stored start time is the one the picked slot carries.
        assertEquals(slot.getStartTimeVal(), request.get("from").getAsString());

        RecyclerView devices = customer.findViewById(R.id.rvDevices);
        AppHost.idleUntil(() -> devices.findViewHolderForAdapterPosition(0) != null, 5000);
        String shown = ((TextView) devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvServiceType)).getText().toString();
        // The device row is expected to label the request with the chosen day and month.
        assertTrue(shown, shown.startsWith("Installation - " + day.getDay() + " " + day.getMonth()));
    }

    @Test
    public void repairGoesThroughTheChosenIssues() throws Exception {
        Activity schedule = requestFromAddress(R.id.rlOnsiteRepair);
        allow().performClick();
        pickSlot(schedule, 0, 0);
        Activity issues = click(schedule, schedule.findViewById(R.id.tvNext));
        assertEquals(IssueActivity.class, issues.getClass());
        ListView list = issues.findViewById(R.id.lvIssues);
        AppHost.idleUntil(() -> list.getCount() > 0, 5000);
        // The four issue rows in the order shown.
        assertEquals(List.of("Not working", "Noise", "Leakage", "Other"), AppHost.visibleTexts(list));

        issues.findViewById(R.id.tvNext).performClick();
        assertTrue(shows(issues, "Select at least one issue"));
        // Positions 1 and 2 are the second and third issues, so these two are expected in that
        // order in the stored request.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(2), 2, 2);
        issues.findViewById(R.id.tvNext).performClick();
        assertEquals(CustomerActivity.class, click(issues, allow()).getClass());
        JsonObject request = request();
        // A repair request is stored with type 3, while installation used 5.
        assertEquals(3, request.get("type").getAsInt());
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : request.getAsJsonArray("issues")) chosen.add(e.getAsJsonObject().get("Issue").getAsString());
        assertEquals(List.of("Noise", "Leakage"), chosen);
    }

    @Test
    public void carryInFromAnAddressWithoutCoordinatesOpensTheCentres() throws Exception {
        AppHost.backend().edit(st -> {
            // Removing the coordinates of the first address tests the carry-in path without a
            // position.
            st.getAsJsonArray("addresses").get(0).getAsJsonObject().remove("lat");
            st.getAsJsonArray("addresses").get(0).getAsJsonObject().remove("lng");
        });
        Activity centres = requestFromAddress(R.id.rlCarryIn);
        assertEquals(ServiceCentreActivity.class, centres.getClass());
        // The first address's text still reaches the centres screen through the CarryInAddress
        // extra.
        assertEquals("Flat 4, Sea View", centres.getIntent().<ConsumerAddress>getParcelableExtra("CarryInAddress").getAddress());
    }

    @Test
    public void carryInListsThePartneredCentresAroundTheAddressPageByPage() throws Exception {
        Activity centres = requestFromAddress(R.id.rlCarryIn);
        assertEquals(ServiceCentreActivity.class, centres.getClass());
        ListView list = centres.findViewById(R.id.lvServiceCentreList);
        answered(centres);
        // Radius 80 and partnered 1 are the values the screen is expected to use on first load for
        // this address.
        List<String> all = expected("19.1075", "72.8263", 80, 1);
        // Before any scrolling only the first page of three names is shown.
        assertEquals(all.subList(0, 3), names(list));
        assertEquals("Godrej Care, Andheri East", ((TextView) list.getChildAt(0).findViewById(R.id.tvCenterTitle)).getText().toString());
        // The distance of the first centre is shown with two decimals and "kms away".
        assertEquals("2.55 kms away", ((TextView) list.getChildAt(0).findViewById(R.id.tvDistance)).getText().toString());
        assertEquals(View.GONE, centres.findViewById(R.id.tvNoCenters).getVisibility());
        // Scrolling to the end loads the remaining pages until the full list matches.
        scrollToEnd(list);
        answered(centres);
        assertEquals(all, names(list));
        // The partnered list holds six centres and excludes two named places that appear among
        // non-partnered centres.
        assertTrue(all.size() == 6 && !all.contains("Pune") && !all.contains("Goregaon"));

        // other service centres: the first page again, then page by page from the second
        centres.findViewById(R.id.tvTry).performClick();
        // Switching to other centres reloads from the first page before the scroll pages on.
        answered(centres);
        scrollToEnd(list);
        answered(centres);
        List<String> others = expected("19.1075", "72.8263", 80, 0);
        assertEquals(others, names(list));
        // The non-partnered list is longer than six and includes a centre missing from the
        // partnered one.
        assertTrue(others.size() > 6 && others.contains("Goregaon"));
    }

    @Test
    public void radiusSeekBarNonPartneredSwitchAndCallButton() throws Exception {
        // The app is started without home(), so no device is created and request() is not used
        // here.
        AppHost.startLoggedIn("9876543210");
        ConsumerAddress juhu = new ConsumerAddress();
        juhu.setLat("19.1075");
        juhu.setLng("72.8263");
        // The centres screen is launched directly with an address that has only coordinates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCentreActivity.class)
                .putExtra("CarryInAddress", juhu).putExtra("ProductId", 1001).putExtra("BrandID", 15).putExtra("ProductSubCategoryID", 8);
        Activity centres = AppHost.launch(intent);
        ListView list = centres.findViewById(R.id.lvServiceCentreList);
        answered(centres);

        // The radius shown after the release is read back from the label and used for the expected
        // query.
        release(centres.findViewById(R.id.sbDistanceRadius), 10);
        String shown = ((TextView) centres.findViewById(R.id.tvDistance)).getText().toString();
        int radius = Integer.parseInt(shown.replace(" KM", ""));
        answered(centres);
        assertEquals(firstPage(expected("19.1075", "72.8263", radius, 1)), names(list));
        // Each row must lie within the radius and be a partner, that is IsNonPartner 0.
        for (ServiceCentre c : rows(list)) assertTrue(c.getDistance() <= radius && c.getIsNonPartner() == 0);

        // The switch changes the query to partnered 0 at the same radius.
        centres.findViewById(R.id.tvTry).performClick();
        answered(centres);
        assertEquals(firstPage(expected("19.1075", "72.8263", radius, 0)), names(list));

        release(centres.findViewById(R.id.sbDistanceRadius), 0);
        answered(centres);
        // At progress 0 the label reads "1 KM", so the smallest radius sent is 1.
        assertEquals("1 KM", ((TextView) centres.findViewById(R.id.tvDistance)).getText().toString());
        assertEquals(View.VISIBLE, centres.findViewById(R.id.tvNoCenters).getVisibility());
        assertEquals("No service centers found", ((TextView) centres.findViewById(R.id.tvNoCenters)).getText().toString());

        centres.findViewById(R.id.btnCallServiceCenter).performClick();
        // The analytics client is read from AnalyticsManager's static cleverTap field by
        // reflection.
        CleverTapAPI analytics = ReflectionHelpers.getStaticField(AnalyticsManager.class, "cleverTap");
        // The call event is expected to carry the BrandID extra, 15, that the screen was launched
        // with.
        assertEquals(15, analytics.getLastEventActions("Call Service Center").get("BrandID"));
    }
}
