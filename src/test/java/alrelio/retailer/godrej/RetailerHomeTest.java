/*
 * Robolectric tests drive the retailer home screen for one phone number and compare what the
 * screens show with answers fetched directly from the backend over HTTP. The helpers log in and
 * mark attendance with POST calls, start the home already logged in, click views, and read back
 * the intent the click started. Several tests overwrite stored Hawk values (feature list,
 * attendance status, work status) and relaunch the home to check which tiles and rows show and
 * which toasts appear. Each test marks attendance on the backend before it starts the home.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;

import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.main.ProfileActivity;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.retailer.home.AddNewCustomerActivity;
import alrelio.retailer.godrej.retailer.home.DetailsOverviewActivity;
import alrelio.retailer.godrej.retailer.home.MyCustomersActivity;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.retailerGodrej.EditDeviceListActivity;
import alrelio.retailer.godrej.retailerGodrej.RetailerFeedbackActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.AttendanceHistoryActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetailerHomeTest {
    /**
     * The login phone number for every test; the home is expected to show the user behind it as
     * "Ravi Kumar".
     */
    static final String RAVI = "9876543210";

    /** One call to the backend stand-in, as the app makes it. */
    static JsonObject post(String path, String token, String body) throws Exception {
        // The URL is plain concatenation, so url() needs a trailing slash; for example path
        // "RetailUser/retailUserLogin" is appended after "xpert/api/v1/".
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(AppHost.backend().url() + "xpert/api/v1/" + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body));
        // The token goes into Authorization as it is, with no scheme prefix; the login call passes
        // null and sends no header.
        if (token != null) request.header("Authorization", token);
        // Each call builds a new HttpClient. The body must be a JSON object, otherwise
        // getAsJsonObject throws and the test fails.
        return JsonParser.parseString(HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /** A request body from keys and values. */
    static String json(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value, e.g. json("RetailUserID", 701) gives
        // {"RetailUserID":701}. An odd count throws on kv[i + 1], and a repeated key replaces the
        // earlier value.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return o.toString();
    }

    /** Marks the salesman's "Time In" for today on the stand-in (already marked is fine) and answers a token. */
    static String markTimeIn(String phone) throws Exception {
        JsonObject login = post("RetailUser/retailUserLogin", null, json("PhoneNumber", phone));
        // The token is read from data.retailerObj.accessToken; if any level is missing, the
        // chained getters throw.
        String token = login.getAsJsonObject("data").getAsJsonObject("retailerObj").get("accessToken").getAsString();
        // Sends attendance status 1 and work status 1 at fixed coordinates; the response is
        // ignored, so a repeat call on the same day is harmless here.
        post("ServicelocationEngineerAttendance/markAndGetAttendance", token, json("AttendanceStatus", 1, "WorkStatusID", 1, "Lat", 19.1364, "Lng", 72.8296));
        return token;
    }

    /** The salesman with today's attendance marked, logged in from the start: the retailer home. */
    static Activity homeWithAttendance() throws Exception {
        // Attendance is marked on the backend before the activity exists.
        markTimeIn(RAVI);
        Activity home = AppHost.startLoggedIn(RAVI);
        // Fails when the logged-in start lands on any screen other than the retailer home.
        assertEquals(RetailerHomeActivity.class, home.getClass());
        return home;
    }

    /**
     * If the id is not in this activity's layout, findViewById yields null and the click throws.
     */
    private static Class<?> opened(Activity from, int viewId) throws Exception {
        return opened(from, from.findViewById(viewId));
    }

    /** Clicks the view as a user does; answers the screen the app asked to open, or null. */
    static Class<?> opened(Activity from, View view) throws Exception {
        click(view);
        // getNextStartedActivity removes the intent it returns, so each call sees the next intent
        // still queued, normally the one its own click started.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null covers both no started activity and an intent without an explicit component.
        return next == null || next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
    }

    static String text(Activity a, int id) {
        // Searching from the decor view reaches any view in the window, drawer rows included.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws ClassCastException when the id belongs to a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap as a user makes it: the app's click handlers take one tap a looper turn. */
    static void click(View view) {
        view.performClick();
        // A never-true condition with a zero timeout only lets the queued looper work run, so the
        // click's handler finishes before the caller inspects the result.
        AppHost.idleUntil(() -> false, 0);
    }

    static View row(RecyclerView rv, int position) {
        // Waits up to 10 seconds for the adapter and the bound holder; on timeout the next line
        // throws NullPointerException.
        AppHost.idleUntil(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(position) != null, 10000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeShowsTheSessionAndOverviewAndOpensEachScreen() throws Exception {
        Activity home = homeWithAttendance();
        // A second markTimeIn supplies a fresh token for the direct overview request.
        JsonObject overview = post("Retailer/getRetailUserHomeData", markTimeIn(RAVI), json("RetailUserID", 701, "duration", "monthly")).getAsJsonObject("data");

        assertEquals("Ravi Kumar", text(home, R.id.tvName));
        assertEquals(RAVI, text(home, R.id.tvNumber));
        assertEquals("Ravi Kumar", text(home, R.id.tvActivityTitle));
        // The status label carries a leading space before the work status name.
        assertEquals(" " + overview.getAsJsonObject("workStatus").get("WorkStatus").getAsString(), text(home, R.id.tvCurrentStatus));
        assertEquals(overview.get("deviceCount").getAsString(), text(home, R.id.tvDevicesCount));
        assertEquals(overview.get("customerCount").getAsString(), text(home, R.id.tvCustomerCount));
        // The percentage is truncated by the int cast, e.g. 87.9 is expected as "87".
        assertEquals(String.valueOf((int) overview.get("verifiedAmountPercentage").getAsDouble()), text(home, R.id.tvVerifiedPercentTarget));
        // With attendance marked, the attendance reminder card stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.cvNotification).getVisibility());

        // The unread-count dialog raised at launch is the latest dialog; its positive button leads
        // to notifications.
        AlertDialog unread = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have " + overview.get("unreadNotificationCount").getAsInt() + " unread notifications.",
                shadowOf(unread).getMessage().toString());
        assertEquals(NotificationActivity.class, opened(home, unread.getButton(AlertDialog.BUTTON_POSITIVE)));

        // home tiles
        assertEquals(AddNewCustomerActivity.class, opened(home, R.id.rlAddCustomer));
        // Adding a device and requesting service both go through the customer list first.
        assertEquals(MyCustomersActivity.class, opened(home, R.id.rlAddDevice));
        assertEquals(MyCustomersActivity.class, opened(home, R.id.rlRequestService));
        assertEquals(EditDeviceListActivity.class, opened(home, R.id.rlEditDevice));
        assertEquals(ShopDisplayActivity.class, opened(home, R.id.rlUpdateCompetition));
        assertEquals(ShopDisplayActivity.class, opened(home, R.id.rlUpdateDisplay));
        // drawer rows
        assertEquals(AddNewCustomerActivity.class, opened(home, R.id.tvAddCustomer));
        assertEquals(MarkAttendanceActivity.class, opened(home, R.id.rlStatus));
        assertEquals(ReviewActivity.class, opened(home, R.id.rlTimeout));
        assertEquals(AttendanceHistoryActivity.class, opened(home, R.id.rlAttendanceHistory));
        assertEquals(DetailsOverviewActivity.class, opened(home, R.id.rlBusiness));
        assertEquals(MyCustomersActivity.class, opened(home, R.id.rlCustomers));
        assertEquals(MyCustomersActivity.class, opened(home, R.id.rlCustomerSearch));
        assertEquals(NotificationActivity.class, opened(home, R.id.rlNotification));
        assertEquals(RetailerFeedbackActivity.class, opened(home, R.id.rlFeedback));
        assertEquals(ProfileActivity.class, opened(home, R.id.rlProfile));
    }

    private static Activity relaunchHome() {
        // setup() runs the activity through create, start and resume, so the Hawk values just
        // stored are in place when it is created.
        Activity home = Robolectric.buildActivity(RetailerHomeActivity.class).setup().get();
        AppHost.idleUntil(() -> false, 0);
        return home;
    }

    private static String toastOf(Activity from, int viewId) throws Exception {
        // Asserts that the click opened nothing before reading the latest toast, which may come
        // from an earlier action if this click showed none.
        assertNull(opened(from, viewId));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tilesAndRowsFollowTheFeatureListAttendanceAndWorkStatus() throws Exception {
        homeWithAttendance();

        // With feature ids 1, 2, 3, 5 and 7, the business, edit-device and update-display entries
        // must hide and the five listed below must show.
        Hawk.put("FeatureList", new ArrayList<>(Arrays.asList(1, 2, 3, 5, 7)));
        Activity home = relaunchHome();
        for (int id : new int[]{R.id.rlBusiness, R.id.rlEditDevice, R.id.rlUpdateDisplay})
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.rlTimeout, R.id.rlStatus, R.id.rlAttendanceHistory, R.id.rlAddCustomer, R.id.rlUpdateCompetition})
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());

        // Attendance status 2 is expected to read as Weekly Off, hide Time Out, and block adding
        // devices and changing status with toasts.
        Hawk.put("AttendanceStatus", 2);
        home = relaunchHome();
        assertEquals(" Weekly Off", text(home, R.id.tvCurrentStatus));
        assertEquals(View.GONE, home.findViewById(R.id.rlTimeout).getVisibility());
        assertEquals("You have marked Weekly Off today. You can't add devices", toastOf(home, R.id.rlAddDevice));
        assertEquals("You can not change the current status as you are not present", toastOf(home, R.id.rlStatus));

        // Status -1 shows the reminder card, and the card opens the attendance screen.
        Hawk.put("AttendanceStatus", -1);
        home = relaunchHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.cvNotification).getVisibility());
        assertEquals(MarkAttendanceActivity.class, opened(home, R.id.cvNotification));
        // marked on the screen the card opened: the home it comes back to hides the card
        ActivityController<RetailerHomeActivity> shown = Robolectric.buildActivity(RetailerHomeActivity.class).setup();
        AppHost.idleUntil(() -> false, 0);
        shown.pause().stop();
        Hawk.put("AttendanceStatus", 1);
        shown.restart().start().resume();
        assertEquals(View.GONE, shown.get().findViewById(R.id.cvNotification).getVisibility());
        // its overview's answer lands before the next home is set up
        AppHost.idleUntil(() -> false, 1000);
        shown.pause().stop().destroy();

        // timed out, offline: the stored work status stands
        Hawk.put("AttendanceStatus", 1);
        // Work status 4, Timed Out, is stored as if the session had already timed out.
        Hawk.put("workStatus", new Gson().fromJson("{\"WorkStatusID\":4,\"WorkStatus\":\"Timed Out\"}", WorkStatus.class));
        // A null active network makes the app see itself offline, so the stored work status is
        // expected to remain on screen.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home = relaunchHome();
        assertEquals(" Timed Out", text(home, R.id.tvCurrentStatus));
        assertEquals(View.GONE, home.findViewById(R.id.rlTimeout).getVisibility());
        // In the timed-out state the home declines to show an options menu.
        assertFalse(home.onCreateOptionsMenu(shadowOf(home).getOptionsMenu()));
        // The expected toast text includes its trailing space exactly.
        assertEquals("You are not timed in ", toastOf(home, R.id.rlAddCustomer));
        assertEquals("You have already timed out.", toastOf(home, R.id.rlStatus));
    }

    @Test
    public void myBusinessShowsTheCategoryFiguresTotalFirst() throws Exception {
        Activity home = homeWithAttendance();
        // opened() consumes the started intent, so the business screen is then launched explicitly
        // with a new intent.
        assertEquals(DetailsOverviewActivity.class, opened(home, R.id.rlBusiness));
        Activity business = AppHost.launch(new Intent(home, DetailsOverviewActivity.class));
        ExpandableListView list = business.findViewById(R.id.elvDetailsOverview);
        // idleUntil returns whether the condition came true; the adapter must be set within 10
        // seconds.
        assertTrue(AppHost.idleUntil(() -> list.getExpandableListAdapter() != null, 10000));
        JsonArray expected = post("RetailCompetitionSale/getCategoryWiseAdvisorTarget", markTimeIn(RAVI), json("RetailUserID", 701))
                .getAsJsonArray("data");

        // The backend's first category is expected to be "Total", and the list opens with that
        // group expanded.
        assertEquals("Total", expected.get(0).getAsJsonObject().get("Name").getAsString());
        assertTrue(list.isGroupExpanded(0));
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(expected.size(), groups.getGroupCount());
        for (int i = 0; i < expected.size(); i++) {
            JsonObject e = expected.get(i).getAsJsonObject();
            View group = groups.getGroupView(i, false, null, list);
            assertEquals(e.get("Name").getAsString(), text(group, R.id.tvName));
            // Group 0 (Total) gets no colour check; every later group must be red when
            // IsTargetAchieved is 0 and green for any other value.
            if (i > 0) {
                assertEquals(e.get("IsTargetAchieved").getAsInt() == 0 ? R.drawable.bkg_red : R.drawable.bkg_green,
                        shadowOf(group.findViewById(R.id.rlActionGroup).getBackground()).getCreatedFromResId());
            }
            View child = groups.getChildView(i, 0, true, null, list);
            // Amounts are shown as whole numbers after a rupee sign, e.g. SalesAmount 12500 gives
            // " ₹ 12500".
            assertEquals(" \u20b9 " + e.get("SalesAmount").getAsLong(), text(child, R.id.tvSalesAmount));
            assertEquals(" \u20b9 " + e.get("TargetAmount").getAsLong(), text(child, R.id.tvTarget));
            // Two decimals with a percent sign in the default locale, e.g. 45.678 gives " 45.68%".
            assertEquals(String.format(" %.2f%%", e.get("VerifiedAchievedPercentage").getAsDouble()),
                    text(child, R.id.tvPercentVerified));
        }
    }
}
