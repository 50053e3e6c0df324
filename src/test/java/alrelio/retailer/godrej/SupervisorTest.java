/*
 * Drives the supervisor's screens under Robolectric against the local HTTP backend and checks what
 * each one shows or starts. Every test begins with reachHome, which signs in and, if needed, marks
 * today's Time In. It then clicks views and checks one of two things: the Intent the activity
 * asked for (assertOpens), or the text of a screen launched from that Intent (open). Expected
 * figures are not fixed numbers. data() fetches them from the same backend with the app's own
 * token, so the assertions follow the server's arithmetic. Tests that add a user or a check-in
 * remove it again, in finally or by checking out.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Iterator;

import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.main.ProfileActivity;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.retailer.home.BusinessOverviewActivity;
import alrelio.retailer.godrej.retailerGodrej.RetailerFeedbackActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.ApprovalRequestActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.AttendanceHistoryActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.MyTeamDetailsActivity;
import alrelio.retailer.godrej.supervisor.SupervisorHomeActivity;
import alrelio.retailer.godrej.supervisor.checkIn.CheckInHistoryActivity;
import alrelio.retailer.godrej.supervisor.shop.MyshopsActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopAdapter;
import alrelio.retailer.godrej.supervisor.shop.ShopBusinessOverviewActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDetailsActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopRetailerPerformanceActivity;
import alrelio.retailer.godrej.utils.TimeUtils;
import alrelio.retailer.godrej.utils.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The supervisor's jobs, from the start on the backend stand-in, as the seeded supervisor Suresh (601, shops 101/102,
 * advisors 701/702). Expected figures are what the stand-in answers to the same request.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisorTest {
    /**
     * Login finds the user by matching this string against each user's phone, so it is the only
     * key the tests need.
     */
    private static final String SUPERVISOR = "9876500001";

    @Test
    public void homeShowsTheDashboardAndOpensEachScreen() throws IOException {
        Activity home = reachHome(SUPERVISOR);
        assertEquals("Suresh Patil", text(home, R.id.tvActivityTitle));
        assertEquals("Suresh Patil", text(home, R.id.tvName));
        assertEquals("S", text(home, R.id.tvInitials));
        assertEquals(SUPERVISOR, text(home, R.id.tvNumber));
        // The leading space is part of the displayed text. "Working" is the name of work status 1,
        // which reachHome's Time In adds to today's attendance.
        assertEquals(" Working", text(home, R.id.tvCurrentStatus));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlTimeout).getVisibility());

        // With no PartnerRetailLocationID, home() takes the supervisor branch and sums the current
        // month's figures over the whole team.
        JsonObject figures = data("Retailer/getRetailUserHomeData", "RetailUserID", 601, "duration", "monthly").getAsJsonObject();
        JsonObject target = figures.getAsJsonObject("targetData");
        assertEquals(figures.get("productCount").getAsString(), text(home, R.id.tvDevicesCount));
        assertEquals(figures.get("customerCount").getAsString(), text(home, R.id.tvCustomerCount));
        // The backend's pct keeps one decimal, and the (int) cast drops it. For example, 66.7
        // gives "66", which matches what the tile shows.
        assertEquals(String.valueOf((int) target.get("verifiedAmountPercentage").getAsFloat()), text(home, R.id.tvVerifiedPercentTarget));
        assertEquals(String.valueOf((int) target.get("unVerifiedAmountPercentage").getAsFloat()), text(home, R.id.tvUnverifiedTarget));
        // salesmanCount is the size of the supervisor's team list, which is two for this user.
        assertEquals("2 Members", text(home, R.id.tvMyTeamMsg));
        assertEquals(View.GONE, home.findViewById(R.id.rlMonthlyTarget).getVisibility());

        // The dialog's count comes from unreadNotificationCount. Its positive button starts
        // NotificationActivity itself, so the next assertOpens passes 0 and checks that Intent
        // without clicking anything.
        AlertDialog unread = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have " + figures.get("unreadNotificationCount").getAsInt() + " unread notifications.",
                shadowOf(unread).getMessage().toString());
        unread.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpens(home, 0, NotificationActivity.class, null, null);

        // Each row is only clicked and its Intent checked, never launched, so the home screen
        // stays the current activity for the next row.
        assertOpens(home, R.id.rlMyShopsContainer, MyshopsActivity.class, null, null);
        assertOpens(home, R.id.rlMyTeamContainer, MyTeamDetailsActivity.class, null, null);
        assertOpens(home, R.id.rlNotifications, NotificationActivity.class, null, null);
        assertOpens(home, R.id.rlProfile, ProfileActivity.class, null, null);
        assertOpens(home, R.id.rlBusiness, BusinessOverviewActivity.class, "isFromHome", true);
        assertOpens(home, R.id.rlAttendanceHistory, AttendanceHistoryActivity.class, "From", "SupervisorHome");
        assertOpens(home, R.id.rlCheckIn, CheckInHistoryActivity.class, null, null);
        assertOpens(home, R.id.rlApproval, ApprovalRequestActivity.class, null, null);
        assertOpens(home, R.id.rlFeedback, NotificationActivity.class, "action", "Feedback");
        assertOpens(home, R.id.rlSubmitFeedback, RetailerFeedbackActivity.class, null, null);
        assertOpens(home, R.id.rlStatus, MarkAttendanceActivity.class, "From", "Home");
    }

    /** A work status left in storage from an earlier day (here: timed out) gives way to today's from the dashboard. */
    @Test
    public void homeRepaintsTheStatusRowWithTodaysWorkStatus() {
        // Stores work status 4 (Timed Out) as if it were left from an earlier day. The home screen
        // must replace it with today's status, which the server gives as the last entry in today's
        // works.
        Hawk.put("workStatus", new Gson().fromJson("{\"WorkStatusID\":4,\"WorkStatus\":\"Timed Out\"}", WorkStatus.class));
        Activity home = reachHome(SUPERVISOR);
        assertEquals(" Working", text(home, R.id.tvCurrentStatus));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlTimeout).getVisibility());
        assertOpens(home, R.id.rlStatus, MarkAttendanceActivity.class, "From", "Home");
    }

    @Test
    public void homeToastsWhenNoShopOrAdvisorIsUnderTheSupervisor() {
        // User 609 has baseUser 6, so the backend treats it as a supervisor. Its empty shops and
        // team lists make both tiles fall back to toasts. Shop 101 lets login and Time In find a
        // shop.
        AppHost.backend().edit(st -> st.getAsJsonArray("users").add(JsonParser.parseString("{\"id\": 609, \"name\": \"Kiran Rao\","
                + " \"phone\": \"9876500009\", \"baseUser\": 6, \"code\": \"SUP609\", \"shop\": 101, \"shops\": [], \"team\": []}")));
        try {
            // reachHome marks today's Time In for 609, which adds an attendance row. That is why
            // finally removes attendance rows for 609 as well as the user.
            Activity home = reachHome("9876500009");
            assertEquals("0 Members", text(home, R.id.tvMyTeamMsg));
            home.findViewById(R.id.rlMyShopsContainer).performClick();
            assertEquals("No shop has been added under you", ShadowToast.getTextOfLatestToast());
            // Runs queued main-looper work before the next click, so the toast read afterwards is
            // the one from the second click.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.rlMyTeamContainer).performClick();
            assertEquals("No advisor has been added under you", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            // Neither tile started a screen; both only toasted.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // Puts the users and attendance arrays back to what the other tests expect by removing
            // every element with user or id 609.
            AppHost.backend().edit(st -> {
                for (Iterator<JsonElement> u = st.getAsJsonArray("users").iterator(); u.hasNext(); ) {
                    if (u.next().getAsJsonObject().get("id").getAsInt() == 609) u.remove();
                }
                for (Iterator<JsonElement> v = st.getAsJsonArray("attendance").iterator(); v.hasNext(); ) {
                    if (v.next().getAsJsonObject().get("user").getAsInt() == 609) v.remove();
                }
            });
        }
    }

    @Test
    public void myShopsSearchShopDetailsCheckInAndOutOverviewAndAdvisorPerformance() throws IOException {
        Activity home = reachHome(SUPERVISOR);
        MyshopsActivity shops = (MyshopsActivity) open(home, R.id.rlMyShopsContainer);
        RecyclerView rvShops = shops.findViewById(R.id.rvShops);
        // The count in the title is the number of shops the backend lists for 601, which is two.
        assertEquals("My Shops (2)", text(shops, R.id.tvToolBarTitle));
        assertEquals(2, rvShops.getAdapter().getItemCount());
        SearchView search = (SearchView) ((Toolbar) shops.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.svToolbarSearch).getActionView();
        // The filter may run after the query is set, so the test waits up to 2000 ms for the list
        // to narrow to a single shop.
        search.setQuery("BANDRA", false);
        AppHost.idleUntil(() -> rvShops.getAdapter().getItemCount() == 1, 2000);
        assertEquals("City Appliances", ((ShopAdapter) rvShops.getAdapter()).getShop(0).getShopName());
        ShopDetailsActivity details = (ShopDetailsActivity) open(shops, row(rvShops, 0).findViewById(R.id.rlParent));

        // With shop 102 given, home() sums only the figures of the advisors (baseUser 7) who work
        // there. It fails if that shop has none.
        JsonObject target = data("Retailer/getRetailUserHomeData", "PartnerRetailLocationID", 102, "RetailUserID", 601,
                "duration", "monthly").getAsJsonObject().getAsJsonObject("targetData");
        assertEquals("City Appliances", text(details, R.id.tvToolBarTitle));
        // Calendar.MONTH counts from 0, hence the +1 before getMonthName.
        assertEquals("Shop Sales Overview (" + TimeUtils.getMonthName(Calendar.getInstance().get(Calendar.MONTH) + 1) + ")",
                text(details, R.id.tvCurrentMonth));
        assertEquals(Utility.formatRupees(target.get("setTarget").getAsLong()), text(details, R.id.tvTargetSales));
        assertEquals(Utility.formatRupees(target.get("achievedTarget").getAsLong()), text(details, R.id.tvCompletedSales));

        // The check-in is sent with this location. The backend stores the latitude as given and
        // does not check the distance to the shop.
        locate(details, 19.0596, 72.8295);
        details.findViewById(R.id.btnCheckIn).performClick();
        AppHost.idleUntil(() -> details.findViewById(R.id.btnCheckout).getVisibility() == View.VISIBLE, 5000);
        assertEquals("Checked in at City Appliances", ShadowToast.getTextOfLatestToast());
        // Reads the backend's check-in rows directly rather than going through the app. An open
        // check-in has no timeOut.
        JsonObject checkIn = lastCheckIn(102);
        assertEquals(19.0596, checkIn.get("lat").getAsDouble(), 1e-6);
        assertTrue(!checkIn.has("timeOut"));
        details.findViewById(R.id.btnCheckout).performClick();
        // The check-in button comes back only once checkout has succeeded. The backend then writes
        // timeOut into the same row.
        AppHost.idleUntil(() -> details.findViewById(R.id.btnCheckIn).getVisibility() == View.VISIBLE, 5000);
        assertEquals("Checked out from City Appliances", ShadowToast.getTextOfLatestToast());
        assertTrue(lastCheckIn(102).has("timeOut"));

        Activity overview = open(details, R.id.rlShopBusiness);
        // updateTargetResult holds three months with the current one first, so row 0 of the list
        // is this month.
        JsonArray months = data("Retailer/getRetailUserHomeData", "PartnerRetailLocationID", 102, "RetailUserID", 601,
                "duration", "monthly").getAsJsonObject().getAsJsonArray("updateTargetResult");
        RecyclerView rvMonths = overview.findViewById(R.id.rvShopBusinessOverview);
        assertEquals(months.size(), rvMonths.getAdapter().getItemCount());
        JsonObject month = months.get(0).getAsJsonObject();
        // createdDate is 12:00 UTC on the first of the month. Formatting it as "MMMM,yyyy"
        // therefore gives the same month in any time zone the JVM runs in.
        assertEquals(TimeUtils.formatIsoWithPattern(month.get("createdDate").getAsString(), "MMMM,yyyy"), text(row(rvMonths, 0), R.id.tvMonth));
        assertEquals(Utility.formatRupees(month.get("target").getAsLong()), text(row(rvMonths, 0), R.id.tvTargetSales));
        assertEquals(Utility.formatRupees(month.get("achieved").getAsLong()), text(row(rvMonths, 0), R.id.tvCompletedSales));

        Activity performance = open(details, R.id.rlRetailerPerformance);
        // Without a "target" field the backend uses the current month. It returns one row per
        // advisor of shop 102, and attendanceCount counts that month's days with status 1 or 7.
        JsonObject advisor = data("Retailer/getMonthlyRetailerData", "PartnerRetailLocationID", 102, "RetailUserID", 601)
                .getAsJsonArray().get(0).getAsJsonObject();
        View advisorRow = row(performance.findViewById(R.id.rvShopRetailer), 0);
        assertEquals("Anita Sharma", text(advisorRow, R.id.tvSalesmanName));
        assertEquals(advisor.get("attendanceCount").getAsInt() + " days Present", text(advisorRow, R.id.tvDaysPresent));
        assertEquals(Utility.formatRupees(advisor.get("target").getAsLong()), text(advisorRow, R.id.tvTargetSales));
    }

    @Test
    public void shopCheckInNeedsALocationAndNoOpenCheckInAtAnotherShop() {
        Activity home = reachHome(SUPERVISOR);
        // Clearing both the GPS and the passive last-known locations leaves the app with no
        // location to send, so the check-in stops at a toast.
        shadowOf(home.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(home.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        MyshopsActivity shops = (MyshopsActivity) open(home, R.id.rlMyShopsContainer);
        ShopDetailsActivity first = openShop(shops, "Godrej Home Store");
        first.findViewById(R.id.btnCheckIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your location can not be identified. Please enable the location permission", ShadowToast.getTextOfLatestToast());
        // No open check-in at 101 may exist after the failed attempt: either there is none, or the
        // last one is closed.
        assertTrue(lastCheckIn(101) == null || lastCheckIn(101).has("timeOut"));

        locate(first, 19.1364, 72.8296);
        first.findViewById(R.id.btnCheckIn).performClick();
        AppHost.idleUntil(() -> first.findViewById(R.id.btnCheckout).getVisibility() == View.VISIBLE, 5000);
        // 601 is still checked in at 101 when it tries 102. The backend refuses a second open
        // check-in and names the shop that is still open, and the app shows that message as a
        // toast.
        ShopDetailsActivity second = openShop(shops, "City Appliances");
        second.findViewById(R.id.btnCheckIn).performClick();
        AppHost.idleUntil(() -> "Please check out from Godrej Home Store first".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("Please check out from Godrej Home Store first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, second.findViewById(R.id.btnCheckIn).getVisibility());
        assertTrue(lastCheckIn(102) == null || lastCheckIn(102).has("timeOut"));

        // Checks out of 101 so that no open check-in by 601 is left for other tests. Such a
        // leftover would be refused as above.
        first.findViewById(R.id.btnCheckout).performClick();
        AppHost.idleUntil(() -> lastCheckIn(101).has("timeOut"), 5000);
    }

    @Test
    public void myTeamFromTheTileAndFromAShopAndAnAdvisorsAttendanceHistory() throws IOException {
        Activity home = reachHome(SUPERVISOR);
        Activity team = open(home, R.id.rlMyTeamContainer);
        // With no shop given, getTeamData lists every team member in the order of the user's team
        // array.
        JsonArray advisors = data("RetailUser/getTeamData", "RetailUserID", 601).getAsJsonObject().getAsJsonArray("userArray");
        RecyclerView rvTeam = team.findViewById(R.id.rvMyTeam);
        assertEquals(advisors.size() + " Members", text(team, R.id.tvMembersCount));
        assertEquals(advisors.size(), rvTeam.getAdapter().getItemCount());
        JsonObject advisor = advisors.get(0).getAsJsonObject();
        assertEquals(advisor.get("name").getAsString(), text(row(rvTeam, 0), R.id.tvName));
        // The status code is turned into text through the app's own Utility mapping. If today has
        // no attendance row, the backend reports the code as -1.
        assertEquals(Utility.getAttendanceStatus(advisor.get("attendanceStatus").getAsInt()), text(row(rvTeam, 0), R.id.tvAttendanceStatus));

        Activity history = open(team, row(rvTeam, 0).findViewById(R.id.rlParent));
        // SalesmanID selects the advisor, and subject() accepts it only because the advisor is in
        // 601's team. Months come newest first.
        JsonArray monthsOfAdvisor = data("ServicelocationEngineerAttendance/monthlyAttendanceHistory", "RetailUserID", 601,
                "SalesmanID", advisor.get("retailUserID").getAsInt()).getAsJsonArray();
        JsonObject month = monthsOfAdvisor.get(0).getAsJsonObject();
        RecyclerView rvHistory = history.findViewById(R.id.rvAttendanceHistory);
        assertEquals("Name : " + advisor.get("name").getAsString(), text(history, R.id.tvAdvisorName));
        assertEquals(monthsOfAdvisor.size(), rvHistory.getAdapter().getItemCount());
        // The backend sends month as a number and year as a string, and the label joins them.
        assertEquals(TimeUtils.getMonthName(month.get("month").getAsInt()) + " " + month.get("year").getAsString() + " (Count in Days)",
                text(row(rvHistory, 0), R.id.tvMonthDetail));

        MyshopsActivity shops = (MyshopsActivity) open(home, R.id.rlMyShopsContainer);
        // Opening the team from a shop screen filters by that shop, so only the single team member
        // working at 102 is listed.
        Activity shopTeam = open(openShop(shops, "City Appliances"), R.id.rlAttendanceCounts);
        assertEquals("1 Members", text(shopTeam, R.id.tvMembersCount));
        assertEquals("Anita Sharma", text(row(shopTeam.findViewById(R.id.rvMyTeam), 0), R.id.tvName));
    }

    @Test
    public void businessOverviewFromTheDrawerShowsTheMonthlyFigures() throws IOException {
        Activity business = open(reachHome(SUPERVISOR), R.id.rlBusiness);
        // Returns three months, the current one first, totalled over 601's team.
        JsonArray months = data("RetailTarget/getRetailUserDataMonthly", "RetailUserID", 601).getAsJsonArray();
        RecyclerView rvMonths = business.findViewById(R.id.rvBusinessOverview);
        assertEquals("My Business", text(business, R.id.tvToolBarTitle));
        assertEquals(months.size(), rvMonths.getAdapter().getItemCount());
        JsonObject m = months.get(0).getAsJsonObject();
        View card = row(rvMonths, 0);
        assertEquals(TimeUtils.formatIsoWithPattern(m.get("createdDate").getAsString(), "MMMM,yyyy"), text(card, R.id.tvMonthName));
        assertEquals(Utility.formatRupees(m.get("totalAchieved").getAsLong()), text(card, R.id.tvCompletedSales));
        assertEquals(Utility.formatRupees(m.get("target").getAsLong()), text(card, R.id.tvTargetSales));
        assertEquals(Utility.formatRupees(m.get("verifiedAmount").getAsLong()), text(card, R.id.tvVerifiedSales));
        // The "Unverified Sales" field shows "achieved". This endpoint sets that value to the
        // total sold minus the verified amount.
        assertEquals(Utility.formatRupees(m.get("achieved").getAsLong()), text(card, R.id.tvUnverifiedSales));
        assertEquals((int) m.get("verifiedAmountPercentage").getAsFloat() + "%", text(card, R.id.tvVerifiedPercent));
        assertEquals((int) m.get("unVerifiedAmountPercentage").getAsFloat() + "%", text(card, R.id.tvUnverifiedPercent));
        assertEquals((int) m.get("percentageAchievedTarget").getAsFloat() + "%", text(card, R.id.tvCompletedText));
        assertEquals(m.get("productCount").getAsString(), text(card, R.id.tvUnverifiedDeviceSold));
        assertEquals(m.get("consumerCount").getAsString(), text(card, R.id.tvCustomersAdded));
        // the bar fills the achieved share of the target; the % label moves along it
        long target = m.get("target").getAsLong(), achieved = m.get("totalAchieved").getAsLong();
        // The completed bar takes min(achieved, target) as its weight and the remaining bar takes
        // the rest. For example, target 100000 with 120000 achieved gives weights 100000 and 0, a
        // full bar. The two label weights must add up to 100.
        assertEquals(Math.min(achieved, target), weight(card, R.id.vCompleted), 0);
        assertEquals(target - Math.min(achieved, target), weight(card, R.id.vRemaining), 0);
        assertEquals(100, weight(card, R.id.tvCompletedText) + weight(card, R.id.vRemainingText), 0);
    }

    /** From the start to the supervisor home: a login, and today's Time In at shop 101 when it is not marked yet. */
    private static Activity reachHome(String phone) {
        // Signing in lands on MarkAttendanceActivity when today has no attendance yet. Otherwise
        // it lands directly on the supervisor home.
        Activity screen = AppHost.startLoggedIn(phone);
        if (screen instanceof MarkAttendanceActivity) {
            // These are the coordinates used for shop 101. Marking attendance stores them but
            // checks no distance.
            locate(screen, 19.1364, 72.8296);
            screen.findViewById(R.id.btnTimeIn).performClick();
            AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
            // Time In asks for confirmation in a dialog, and the attendance is sent only after
            // btnAllow is clicked.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
            screen = AppHost.follow(screen);
        }
        // If the final screen is wrong, the failure message lists its visible texts and the latest
        // toast, which usually shows why.
        assertEquals(AppHost.visibleTexts(screen.getWindow().getDecorView()) + " " + ShadowToast.getTextOfLatestToast(), SupervisorHomeActivity.class, screen.getClass());
        // The lambda below needs an effectively final variable, and screen is reassigned above.
        Activity home = screen;
        // The team tile ends with "Members" only after the home data has arrived, so this waits up
        // to 5000 ms for the dashboard to fill in.
        assertTrue(AppHost.idleUntil(() -> text(home, R.id.tvMyTeamMsg).endsWith("Members"), 5000));
        return home;
    }

    private static void locate(Activity activity, double lat, double lng) {
        AppHost.locate(lat, lng);
    }

    private static Activity open(Activity from, int viewId) {
        return open(from, from.findViewById(viewId));
    }

    /** Clicks the view and starts the screen it asks for, as the platform would, once that screen's answer has come. */
    private static Activity open(Activity from, View view) {
        // Runs pending main-looper work first, so the recorded Intent comes from this click and
        // not from earlier work.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // Robolectric records a started activity instead of running it; launching the recorded
        // Intent makes it the current screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen = AppHost.launch(intent);
        // Waits until the latest dialog is no longer showing, meaning the screen's request has
        // been answered, before its views are read.
        AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        return screen;
    }

    private static ShopDetailsActivity openShop(MyshopsActivity shops, String name) {
        RecyclerView rvShops = shops.findViewById(R.id.rvShops);
        ShopAdapter adapter = (ShopAdapter) rvShops.getAdapter();
        int at = 0;
        while (!adapter.getShop(at).getShopName().equals(name)) at++;
        return (ShopDetailsActivity) open(shops, row(rvShops, at).findViewById(R.id.rlParent));
    }

    private static void assertOpens(Activity home, int viewId, Class<?> screen, String extra, Object value) {
        shadowOf(Looper.getMainLooper()).idle();
        // A viewId of 0 skips the click and checks an Intent that is already pending, such as the
        // one from the notification dialog.
        if (viewId != 0) home.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the Intent it returns, so each call checks the next
        // screen that was asked for.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (extra != null) assertEquals(value, intent.getExtras().get(extra));
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only after the list has laid out that position, so this waits up to 2000
        // ms for it.
        AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static float weight(View card, int id) {
        return ((LinearLayout.LayoutParams) card.findViewById(id).getLayoutParams()).weight;
    }

    private static JsonObject lastCheckIn(long shop) {
        JsonObject last = null;
        // Walks the rows in insertion order and keeps the last one for user 601 at that shop. It
        // returns null if there is none.
        for (JsonElement c : AppHost.backend().state().getAsJsonArray("checkins")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("user").getAsLong() == 601 && o.get("shop").getAsLong() == shop) last = o;
        }
        return last;
    }

    /** The data of the stand-in's answer to the request, sent with the signed-in user's token. */
    private static JsonElement data(String path, Object... keysAndValues) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Gson turns each value into JSON by its type: 601 becomes a number and "monthly" a
            // string, as the app sends them.
            body.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.backend().url() + "xpert/api/v1/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // This is the token the app received at login. The backend accepts it with or without a
        // "Bearer " prefix.
        connection.setRequestProperty("Authorization", Utility.getInstance().getAccessToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // A refused request fails the test and shows the whole answer, including the server's msg.
        assertTrue(answer.toString(), answer.get("success").getAsBoolean());
        return answer.get("data");
    }
}
