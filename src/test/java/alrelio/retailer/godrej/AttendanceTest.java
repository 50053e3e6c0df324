/*
 * Drives the app end to end under Robolectric against the test backend. Each test logs in by phone
 * number, taps through the attendance, review, approval and check-in screens, and then checks both
 * what the screens show and what the backend recorded. The @Before method points the app at a
 * backend reset to its seed data. Click helpers idle the main looper so that posted work runs.
 * Waits poll through AppHost.idleUntil because server replies arrive off the main thread. The
 * state helpers read the backend's JSON state by kind and user id.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.AttendanceHistoryDetailsActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.SupervisorHomeActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayActivity;
import alrelio.retailer.godrej.webservice.RestClient;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance, review and time out, history, approvals and check-ins. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void start() {
        // backend() resets the shared server whenever a new Application is running, so each test
        // starts from seed data with no sessions left over.
        AppHost.start(AppHost.backend().url());
    }

    @Test
    public void timeInIsConfirmedSentWithTheLocationStoredAndRoutedHome() {
        // The fix is given before login so that the time in is stored with exactly these
        // coordinates, which the last checks compare.
        at(19.1364, 72.8296);
        Activity mark = login("9876543210");
        assertEquals(MarkAttendanceActivity.class, mark.getClass());
        click(mark, R.id.btnTimeIn);
        assertEquals("Do you want to mark Time in for today?", dialogText(R.id.tvDialogContent));
        confirm();
        Activity home = AppHost.next(mark, 5000);
        assertEquals(RetailerHomeActivity.class, home.getClass());
        assertEquals("Working marked successfully", ShadowToast.getTextOfLatestToast());
        // Rows are read by backend user id. 701 is the id these tests pair with the first phone
        // number.
        JsonObject today = today(701);
        assertEquals(1, today.get("status").getAsInt());
        assertEquals("[1]", works(today).toString());
        assertEquals(19.1364, today.get("lat").getAsDouble(), 1e-9);
        assertEquals(72.8296, today.get("lng").getAsDouble(), 1e-9);
        // The mark screen also keeps the chosen status in Hawk, the app's local store, where the
        // home screen reads it.
        assertEquals(1, (int) Hawk.get("AttendanceStatus"));
    }

    @Test
    public void eachOptionSendsItsStatusAndASecondMarkIsRefusedInASnackbar() {
        at(19.1364, 72.8296);
        // The mark screen's intent is kept so that every option can reopen the same screen after a
        // reseed.
        Intent start = login("9876543210").getIntent();
        // button, attendance status, work statuses
        Object[][] options = {{R.id.btnFullDay, 1, "[5]"}, {R.id.btnHalfDay, 1, "[6]"}, {R.id.btnLeave, 5, "[]"},
                {R.id.btnWeekOff, 2, "[]"}, {R.id.btnPublicHoliday, 3, "[]"}, {R.id.btnStoreClose, 4, "[]"}};
        Intent home = null;
        for (Object[] option : options) {
            // reseed restores the seed data, so today is unmarked again, but it keeps the session
            // token, so the same login can mark again.
            reseed();
            Activity mark = AppHost.launch(start);
            click(mark, (int) option[0]);
            confirm();
            // Reads the started home intent without launching it. Only the last one is launched,
            // after the loop.
            home = started(mark);
            assertEquals(RetailerHomeActivity.class.getName(), home.getComponent().getClassName());
            // Each row pairs a button with the status it records and the work ids it adds. Leave
            // and the day-off options add none.
            assertEquals(option[1], today(701).get("status").getAsInt());
            assertEquals(option[2], works(today(701)).toString());
        }
        // The loop's last option was store close, so its toast is the latest one.
        assertEquals("you marked store closed", ShadowToast.getTextOfLatestToast());
        // not present today: the home refuses a change of status
        click(AppHost.launch(home), R.id.rlStatus);
        assertEquals("You can not change the current status as you are not present", ShadowToast.getTextOfLatestToast());
        // the day is marked already: the server's refusal shows in a snackbar and the screen stays
        Activity mark = AppHost.launch(start);
        click(mark, R.id.btnLeave);
        confirm();
        assertTrue(AppHost.idleUntil(() -> text(mark, R.id.snackbar_text) != null, 5000));
        assertEquals("Attendance is already marked for today", text(mark, R.id.snackbar_text));
        // A short wait, because no new screen may start after a refusal.
        assertNull(AppHost.next(mark, 300));
        assertEquals(4, today(701).get("status").getAsInt());
    }

    @Test
    public void markingIsRefusedAtNightAndWithoutALocation() {
        Activity mark = login("9876543210");
        TimeZone zone = TimeZone.getDefault();
        // This sets the local hour to 3. The offset is 3 minus the UTC hour, plus 24 when it falls
        // below -12. At 20:00 UTC, -17 becomes +7, and 20 + 7 = 27, which is 03:00.
        int offset = 3 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset < -12 ? offset + 24 : offset)));
            click(mark, R.id.btnTimeIn);
            assertEquals("You can't mark attendance between 12 AM to 6 AM", ShadowToast.getTextOfLatestToast());
            assertNull(dialogText(R.id.tvDialogContent));
        } finally {
            // Restored before the second click so that the midday zone set by AppHost applies
            // again.
            TimeZone.setDefault(zone);
        }
        // This test gives no GPS fix, so confirming reaches the location error instead of a mark.
        click(mark, R.id.btnTimeIn);
        confirm();
        assertEquals("Unable to get location,try again", ShadowToast.getTextOfLatestToast());
        // Neither refusal recorded anything for today.
        assertNull(today(701));
        assertNull(AppHost.next(mark, 300));
    }

    @Test
    public void pastUnmarkedDayIsMarkedWithMarkLeaveAndLeavesTheList() {
        at(19.1364, 72.8296);
        Activity mark = login("9876543210");
        RecyclerView rows = mark.findViewById(R.id.rvPastAttendance);
        // The expected rows are the days of the last seven with no backend row, oldest first, in
        // the format the rows print.
        List<LocalDate> unmarked = unmarked(701);
        List<String> days = new ArrayList<>();
        for (LocalDate day : unmarked) days.add(day.format(DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.US)));
        // Waiting until the last row is bound ensures that every row is laid out before column
        // reads the children.
        row(rows, days.size() - 1);
        assertEquals(days, column(rows, R.id.tvDateTitle));
        row(rows, 0).findViewById(R.id.btnWeekOff).performClick();
        assertEquals("Do you want to mark weekly off for " + days.get(0) + "?", dialogText(R.id.tvDialogContent));
        confirm();
        // The marked day leaves the list, so the item count drops by exactly one.
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter().getItemCount() == days.size() - 1, 5000));
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        // A week off records status 2, as in the option table of the second test.
        assertEquals(2, day(701, unmarked.get(0)).get("status").getAsInt());
        row(rows, days.size() - 2);
        assertEquals(days.subList(1, days.size()), column(rows, R.id.tvDateTitle));
        // The section stays shown while other unmarked days remain.
        assertTrue(mark.findViewById(R.id.llUnmarkedAttendance).isShown());
    }

    @Test
    public void unverifiedStoreIsPinnedOnTheMapThenAttendanceGoesToTheDisplayStep() {
        requestPreviousDayTimeOut("18:00"); // so the login goes on to attendance
        at(19.0600, 72.8290);
        Activity mark = login("9876543211");
        // The default of true makes this fail if the flag was never stored at all.
        assertFalse(Hawk.get("storeLocationVerified", true));
        Dialog map = mapDialog();
        confirm(); // the notice over the map
        click(map, R.id.btnNo);
        // This is a custom toast, so its text sits in the toast's own view rather than in the
        // toast text.
        assertEquals("Store Location Verification Failed", text(ShadowToast.getLatestToast().getView(), R.id.tvToastText));
        // Refusing the store location closes the mark screen, and the shop stays unverified.
        assertTrue(mark.isFinishing());
        assertEquals(0, shop(102).get("verified").getAsInt());

        // A fresh launch from the splash screen reaches the mark screen again, and the map dialog
        // is shown anew.
        mark = AppHost.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000);
        map = mapDialog();
        confirm();
        GoogleMap[] googleMap = new GoogleMap[1];
        ((MapView) map.findViewById(R.id.mapView)).getMapAsync(m -> googleMap[0] = m);
        // The map is delivered asynchronously, so the test waits up to a second for the callback.
        AppHost.idleUntil(() -> googleMap[0] != null, 1000);
        googleMap[0].moveCamera(CameraUpdateFactory.newLatLng(new LatLng(19.0611, 72.8301))); // the user pans
        shadowOf(Looper.getMainLooper()).idle();
        click(map, R.id.btnYes);
        assertEquals("Please confirm, Is this your store location?", dialogText(R.id.tvDialogContent));
        confirm();
        // The flag turns true only after the reply, which is why this is polled.
        assertTrue(AppHost.idleUntil(() -> Hawk.get("storeLocationVerified", false), 5000));
        assertEquals("Store Location Successfully Verified", ShadowToast.getTextOfLatestToast());
        // The stored latitude is the panned camera's centre, saved as a string.
        assertEquals("19.0611", Hawk.get("storeLat"));
        assertEquals(1, shop(102).get("verified").getAsInt());
        assertEquals(72.8301, shop(102).get("lng").getAsDouble(), 1e-9);

        // the shop asks for its display every day: time in goes on to the display step
        click(mark, R.id.btnTimeIn);
        confirm();
        // With time in confirmed, the next screen is the display step instead of the home screen.
        assertEquals(ShopDisplayActivity.class, AppHost.next(mark, 5000).getClass());
    }

    @Test
    public void workStatusChangeFromHomeOffersTheOptionsTheHistoryLeaves() {
        at(19.1364, 72.8296);
        Activity mark = login("9876543210");
        click(mark, R.id.btnTimeIn);
        confirm();
        // Not launched yet, because the launch has to happen inside the synchronized block below.
        Intent started = started(mark);
        // the drawer is opened before the home's figures (and its work status) have come
        Activity home;
        // The launch and the drawer tap run while the backend object's lock is held. The null
        // WorkStatusID inside the block confirms that the home's figures have not arrived yet.
        synchronized (AppHost.backend()) {
            home = AppHost.launch(started);
            assertNull(Hawk.get("WorkStatusID"));
            click(home, R.id.rlStatus);
            Activity early = AppHost.next(home, 1000);
            // With no work status known, all four options show.
            assertEquals("[btnTimeIn, btnFullDay, btnHalfDay, llNotWorking]", options(early).toString());
        }
        // Once the lock is released, the figures arrive and store the work status.
        assertTrue(AppHost.idleUntil(() -> Hawk.get("WorkStatusID") != null, 5000));
        click(home, R.id.rlStatus);
        Activity change = AppHost.next(home, 1000);
        assertEquals("[Working]", column(change.findViewById(R.id.llTimelineContainer), R.id.tvStatusName).toString());
        // Working is already marked, so only half day is offered.
        assertEquals("[btnHalfDay]", options(change).toString());
        // The markedIn overload that takes a screen reuses the same wait for the home's work
        // status.
        home = markedIn(change, R.id.btnHalfDay);
        assertEquals("[1, 6]", works(today(701)).toString());

        click(home, R.id.rlStatus);
        Activity again = AppHost.next(home, 1000);
        assertEquals("[Working, Half Day Meeting/Training]",
                column(again.findViewById(R.id.llTimelineContainer), R.id.tvStatusName).toString());
        // After a half day, both meeting options show again. Choosing half day a second time is
        // refused by the server in a snackbar.
        assertEquals("[btnFullDay, btnHalfDay]", options(again).toString());
        click(again, R.id.btnHalfDay);
        confirm();
        assertTrue(AppHost.idleUntil(() -> text(again, R.id.snackbar_text) != null, 5000));
        assertEquals("Half Day Meeting/Training is already marked for today", text(again, R.id.snackbar_text));
    }

    @Test
    public void todaysTimeOutWaitsForSalesAndCompetitionThenIsSentFromOutsideTheStore() {
        at(19.2000, 72.9000); // about 10 km from the shop
        // Time in is marked here roughly 10 km from the shop, so the time out later counts as
        // outside the store.
        Activity home = markedIn("9876543210", R.id.btnTimeIn);
        click(home, R.id.rlTimeout);
        Activity review = AppHost.next(home, 1000);
        assertEquals(ReviewActivity.class, review.getClass());
        assertTrue(AppHost.idleUntil(() -> "Today's Review".equals(text(review, R.id.tvToolBarTitle)), 5000));
        // The count shown equals the devices the backend records as sold by this user today.
        assertEquals(sales(701, LocalDate.now()), text(review, R.id.tvSalesCount));

        click(review, R.id.btnTimeOut);
        // Time out checks sales before competition, and each gate has to be answered before the
        // next is reached.
        assertEquals("Please Update Sales Data", ShadowToast.getTextOfLatestToast());
        click(review, R.id.btnNoSale);
        awaitToast("Sales data Updated Successfully");
        // The button row hides only after the reply, which is why this is polled.
        assertTrue(AppHost.idleUntil(() -> !review.findViewById(R.id.llSaleButton).isShown(), 5000));
        click(review, R.id.btnTimeOut);
        assertEquals("Please Update Competition Data", ShadowToast.getTextOfLatestToast());
        click(review, R.id.btnNoCompetition);
        awaitToast("Competition sales Updated Successfully");
        assertTrue(AppHost.idleUntil(() -> !review.findViewById(R.id.llCompetitionButton).isShown(), 5000));
        click(review, R.id.btnNoDisplay);
        awaitToast("Display Share Updated Successfully");
        // Each "no" answer leaves one marker row, in the order the answers were sent.
        assertEquals("[sale, competition, display]", markers(701).toString());

        click(review, R.id.btnTimeOut);
        confirm();
        // The first confirm only asks. Being far from the store then brings a second dialog.
        assertTrue(AppHost.idleUntil(() -> "Timeout Request".equals(dialogText(R.id.tvDialogTitle)), 5000));
        assertTrue(dialogText(R.id.tvDialogContent)
                .endsWith("m away from your store. Do you want to time out from outside the store?"));
        // Nothing is timed out until the outside-store dialog is confirmed.
        assertFalse(today(701).has("timeOut"));
        confirm();
        assertTrue(AppHost.idleUntil(review::isFinishing, 5000));
        assertEquals("Timed out successfully", ShadowToast.getTextOfLatestToast());
        // Work status 4 is the timed-out status that also ends the works list.
        assertEquals(4, ((WorkStatus) Hawk.get("workStatus")).getWorkStatusId());
        assertTrue(today(701).get("outsideTimeout").getAsBoolean());
        assertEquals("[1, 4]", works(today(701)).toString());
    }

    @Test
    public void previousDayTimeOutIsAskedForAtLoginAndSentForApproval() {
        at(19.0600, 72.8290);
        // The second login lands on the previous day's review instead of the mark screen.
        Activity review = login("9876543211");
        assertEquals(ReviewActivity.class, review.getClass());
        assertTrue(AppHost.idleUntil(() -> "Review".equals(text(review, R.id.tvToolBarTitle))
                && review.findViewById(R.id.llDateTitle).isShown(), 5000));
        // Yesterday's sales are shown, because this review is for the previous day.
        String yesterdaysSales = sales(702, LocalDate.now().minusDays(1));
        assertTrue(AppHost.idleUntil(() -> yesterdaysSales.equals(text(review, R.id.tvSalesCount)), 5000));

        click(review, R.id.btnTimeOut);
        // Here the first gate met is competition.
        assertEquals("Please update competition sales", ShadowToast.getTextOfLatestToast());
        click(review, R.id.btnNoCompetition);
        awaitToast("Competition sales Updated Successfully");
        assertEquals("[competition]", markers(702).toString());
        assertTrue(AppHost.idleUntil(() -> !review.findViewById(R.id.llCompetitionButton).isShown(), 5000));

        click(review, R.id.btnTimeOut);
        Dialog request = ShadowDialog.getLatestDialog();
        // The request dialog starts with yesterday's time in as its time.
        LocalTime in = LocalTime.parse(day(702, LocalDate.now().minusDays(1)).get("in").getAsString());
        assertEquals(in.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US)),
                text(request.getWindow().getDecorView(), R.id.tvTime));
        // 08:30 comes before the time in, so the pick is refused and nothing changes.
        pickTimeOut(request, 8, 30);
        assertEquals("Set check out time greater than check in time", ShadowToast.getTextOfLatestToast());
        pickTimeOut(request, 18, 5);
        // The 18:05 pick is shown in 12-hour form.
        assertEquals("06:05 PM", text(request.getWindow().getDecorView(), R.id.tvActualTimeout));
        click(request, R.id.btnApproval);
        assertEquals("Please enter the reason", ShadowToast.getTextOfLatestToast());
        ((EditText) request.findViewById(R.id.etReason)).setText("Forgot to time out");
        click(request, R.id.btnApproval);

        // After sending, the review opens the mark screen for today, with From set to
        // PreviousDayTimeout.
        Activity mark = AppHost.next(review, 5000);
        assertEquals("Sent for approval", ShadowToast.getTextOfLatestToast());
        assertEquals(MarkAttendanceActivity.class, mark.getClass());
        assertEquals("PreviousDayTimeout", mark.getIntent().getStringExtra("From"));
        JsonObject yesterday = day(702, LocalDate.now().minusDays(1));
        // Status 6 is a pending request. Approval sets 1 or 7 and rejection sets 5, as the
        // approval tests check.
        assertEquals(6, yesterday.get("status").getAsInt());
        // The claimed time is stored as local time without the +0530 offset it was sent with.
        assertEquals(LocalDate.now().minusDays(1) + "T18:05:00", yesterday.get("claimTimeOut").getAsString());
        assertEquals("Forgot to time out", yesterday.get("reason").getAsString());
    }

    @Test
    public void meetingTimeOutFromTheRetailerHomeShowsTheStoredWorkStatus() {
        at(19.1364, 72.8296);
        Activity home = markedIn("9876543210", R.id.btnFullDay);
        // The status text begins with a space, and every status comparison in these tests includes
        // it.
        assertTrue(AppHost.idleUntil(() -> " Full Day Meeting/Training".equals(text(home, R.id.tvCurrentStatus)), 5000));
        click(home, R.id.rlTimeout);
        // The meeting home asks its own time-out question before sending.
        assertEquals(home.getString(R.string.timeout_msg), dialogText(R.id.tvDialogContent));
        confirm();
        assertTrue(AppHost.idleUntil(() -> " Timed Out".equals(text(home, R.id.tvCurrentStatus)), 5000));
        assertFalse(home.findViewById(R.id.rlTimeout).isShown());
        // Full day adds work id 5, and the time out adds 4.
        assertEquals("[5, 4]", works(today(701)).toString());
    }

    @Test
    public void supervisorMarksWithoutStoreCloseThenTimesOutAMeetingFromTheDrawer() {
        at(19.1364, 72.8296);
        Activity mark = login("9876500001");
        // A supervisor's mark screen hides store close, both for today and on past rows.
        assertFalse(mark.findViewById(R.id.btnStoreClose).isShown());
        RecyclerView rows = mark.findViewById(R.id.rvPastAttendance);
        assertFalse(row(rows, 0).findViewById(R.id.btnStoreClose).isShown());
        Activity home = markedIn(mark, R.id.btnTimeIn);
        assertEquals(SupervisorHomeActivity.class, home.getClass());
        assertTrue(AppHost.idleUntil(() -> " Working".equals(text(home, R.id.tvCurrentStatus)), 5000));
        click(home, R.id.rlStatus);
        // A supervisor who is working is offered only half day in the drawer.
        assertEquals("[btnHalfDay]", options(AppHost.next(home, 1000)).toString());

        click(home, R.id.rlTimeout);
        confirm();
        assertTrue(AppHost.idleUntil(() -> " Timed Out".equals(text(home, R.id.tvCurrentStatus)), 5000));
        assertEquals("Timed out successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.rlTimeout).isShown());
        // The supervisor's rows are kept under user id 601.
        assertEquals("[1, 4]", works(today(601)).toString());
        click(home, R.id.rlStatus);
        // Once timed out, the drawer is refused with a toast.
        assertEquals("You have already timed out.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attendanceHistoryCountsMonthsAndOpensTheDetailsOfAStatus() {
        at(19.1364, 72.8296);
        Activity home = markedIn("9876543210", R.id.btnTimeIn);
        click(home, R.id.rlAttendanceHistory);
        Activity history = AppHost.next(home, 1000);
        RecyclerView cards = history.findViewById(R.id.rvAttendanceHistory);
        assertTrue(AppHost.idleUntil(() -> cards.getAdapter() != null, 5000));
        YearMonth month = YearMonth.now();
        // The current month's card comes first.
        View card = row(cards, 0);
        assertEquals(month.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + month.getYear() + " (Count in Days)",
                text(card, R.id.tvMonthDetail));
        // Each count is the backend's rows for the month with that status, printed as a float.
        assertEquals(counted(701, month, 1), text(card, R.id.tvPresentCount));
        assertEquals(counted(701, month, 2), text(card, R.id.tvWeekOffCount));
        assertEquals(counted(701, month, 5), text(card, R.id.tvAbsentCount));

        card.findViewById(R.id.rlTimeIn).performClick();
        Activity details = AppHost.next(history, 1000);
        assertEquals(AttendanceHistoryDetailsActivity.class, details.getClass());
        assertEquals("Present", text(details, R.id.tvStatus));
        ListView rows = details.findViewById(R.id.lvAttendanceDetails);
        // The present details list one row per status-1 day of the month.
        assertEquals(days(701, month, 1), rows.getAdapter().getCount());

        pick(details, "Show All");
        assertEquals("Show All", text(details, R.id.tvStatus));
        // Show All lists every day of the month, whatever its status.
        assertEquals(days(701, month, 0), rows.getAdapter().getCount());
        pick(details, "Public Holiday");
        assertEquals("Public Holiday", text(details, R.id.tvStatus));
        // When no day matches the status, the list hides and the empty title shows.
        assertFalse(rows.isShown());
        assertTrue(details.findViewById(R.id.tvNoAttendanceTitle).isShown());
    }

    @Test
    public void supervisorAcceptsATimeOutRequestAsAFullDay() {
        requestPreviousDayTimeOut("18:05");
        Activity approvals = approvals();
        RecyclerView rows = approvals.findViewById(R.id.rvApprovalList);
        View row = row(rows, 0);
        assertEquals("Advisor : Anita Sharma", text(row, R.id.tvUserName));
        assertEquals("Claimed Checkout Time : 18:05:00", text(row, R.id.tvClaimedCheckout));
        LocalTime in = LocalTime.parse(day(702, LocalDate.now().minusDays(1)).get("in").getAsString());
        // Hours worked are whole hours from integer division. A time in of 09:30 gives (1085 -
        // 570) / 60 = 8.
        assertEquals("Hours Worked : " + (18 * 60 + 5 - in.toSecondOfDay() / 60) / 60, text(row, R.id.tvHoursWorked));
        row.findViewById(R.id.btnAccept).performClick();
        Dialog action = ShadowDialog.getLatestDialog();
        ((RadioButton) action.findViewById(R.id.rbFullDay)).setChecked(true);
        ((EditText) action.findViewById(R.id.etReason)).setText("Store confirmed");
        click(action, R.id.btnApprove);
        // The only request is gone, so the empty text shows and the list hides.
        awaitNoRequests(approvals);
        assertEquals("Timeout Request Processed Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject yesterday = day(702, LocalDate.now().minusDays(1));
        assertEquals(1, yesterday.get("status").getAsInt());
        assertEquals("Store confirmed", yesterday.get("approvalReason").getAsString());
        // Approval copies the claimed time into the time out.
        assertEquals(yesterday.get("claimTimeOut"), yesterday.get("timeOut"));
    }

    @Test
    public void shortDaysAskBeforeAHalfDayAndARejectionNeedsAReason() {
        // A 13:00 time out makes a short day, which brings the warning after the checks.
        requestPreviousDayTimeOut("13:00");
        Activity approvals = approvals();
        Intent reopen = approvals.getIntent();
        RecyclerView rows = approvals.findViewById(R.id.rvApprovalList);
        row(rows, 0).findViewById(R.id.btnAccept).performClick();
        Dialog action = ShadowDialog.getLatestDialog();
        click(action, R.id.btnApprove);
        // Approve checks the day choice first, then the reason, then the hours.
        assertEquals("Please select day", ShadowToast.getTextOfLatestToast());
        ((RadioButton) action.findViewById(R.id.rbHalfDay)).setChecked(true);
        click(action, R.id.btnApprove);
        assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());
        ((EditText) action.findViewById(R.id.etReason)).setText("Left early, approved");
        click(action, R.id.btnApprove);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(warning.getWindow().getDecorView(), android.R.id.message)
                .startsWith("The working hours are less than 4 hours."));
        button(warning, DialogInterface.BUTTON_POSITIVE);
        awaitNoRequests(approvals);
        // An approved half day records status 7.
        assertEquals(7, day(702, LocalDate.now().minusDays(1)).get("status").getAsInt());

        // a new request of the same day, refused
        reseed();
        // After the reseed the day is open again, so a new request can be filed for it.
        requestPreviousDayTimeOut("13:00");
        // Reopening from the saved intent loads the new request fresh.
        Activity again = AppHost.launch(reopen);
        RecyclerView list = again.findViewById(R.id.rvApprovalList);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        row(list, 0).findViewById(R.id.btnReject).performClick();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // With an empty reason the rejection is refused, and status 6 stays.
        button(reason, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());
        assertEquals(6, day(702, LocalDate.now().minusDays(1)).get("status").getAsInt());
        row(list, 0).findViewById(R.id.btnReject).performClick();
        reason = (AlertDialog) ShadowDialog.getLatestDialog();
        find(reason.getWindow().getDecorView(), EditText.class).setText("Not in the store");
        button(reason, DialogInterface.BUTTON_POSITIVE);
        awaitNoRequests(again);
        JsonObject yesterday = day(702, LocalDate.now().minusDays(1));
        // A rejection records status 5 together with the reason.
        assertEquals(5, yesterday.get("status").getAsInt());
        assertEquals("Not in the store", yesterday.get("approvalReason").getAsString());
    }

    @Test
    public void checkInHistoryOpensOnThisMonthAndTheFilterLoadsAnother() {
        HashMap<String, Object> checkIn = new HashMap<>();
        checkIn.put("PartnerRetailLocationID", 101);
        checkIn.put("IsCheckedIn", true);
        checkIn.put("Lat", 19.1364);
        checkIn.put("Lng", 72.8296);
        String token = token("9876500001");
        // A check-in at shop 101 is sent straight through the API for the supervisor, before their
        // app session starts.
        assertTrue(execute(RestClient.instance.getApiService().checkIn(token, checkIn)).isSuccess());
        at(19.1364, 72.8296);
        Activity home = markedIn("9876500001", R.id.btnTimeIn);
        click(home, R.id.rlCheckIn);
        Activity history = AppHost.next(home, 1000);
        RecyclerView days = history.findViewById(R.id.rvCheckInDates);
        // The list fills only after the reply, so it is polled until one day shows.
        assertTrue(AppHost.idleUntil(() -> oneDay(days), 5000));
        View day = row(days, 0);
        // The date prints in ISO form.
        assertEquals(LocalDate.now().toString(), text(day, R.id.tvDate));
        assertEquals("1", text(day, R.id.tvCheckInCount));
        assertEquals("Godrej Home Store", text(day, R.id.tvShopName));

        YearMonth earlier = YearMonth.now().minusMonths(1);
        // A month with no check-ins shows the empty text and hides the list. Going back to this
        // month reloads the single day.
        filter(history, earlier);
        assertTrue(AppHost.idleUntil(() -> history.findViewById(R.id.tvNoCheckIn).isShown(), 5000));
        assertFalse(days.isShown());
        filter(history, YearMonth.now());
        assertTrue(AppHost.idleUntil(() -> oneDay(days), 5000));
    }

    // ---------------------------------------------------------------- helpers

    private static Activity login(String phone) {
        // The splash screen forwards to login. Permissions are granted before the tap so that the
        // login flow does not stop at a prompt.
        Activity login = AppHost.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000);
        shadowOf(login.getApplication()).grantPermissions(AppHost.PERMISSIONS);
        ((EditText) login.findViewById(R.id.etMobileNumber)).setText(phone);
        click(login, R.id.btnLogin);
        // Answers the first screen after login and does not follow any further screens.
        return AppHost.next(login, 5000);
    }

    private static Activity markedIn(String phone, int option) {
        return markedIn(login(phone), option);
    }

    /** Marks today with the option and answers the home once its figures (and work status) have come. */
    private static Activity markedIn(Activity mark, int option) {
        click(mark, option);
        confirm();
        // Cleared so that the wait below sees the value the new home stores, not one left from an
        // earlier screen.
        Hawk.delete("WorkStatusID");
        Activity home = AppHost.next(mark, 5000);
        assertTrue(AppHost.idleUntil(() -> Hawk.get("WorkStatusID") != null, 5000));
        return home;
    }

    /** The next app screen the activity starts, not started here. */
    private static Intent started(Activity activity) {
        Intent[] intent = new Intent[1];
        // Polls the shadow's queue of started intents and takes the intent off it. A started
        // intent without a component keeps the wait going.
        assertTrue(AppHost.idleUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null
                && intent[0].getComponent() != null, 5000));
        return intent[0];
    }

    private static Activity approvals() {
        // The supervisor needs today marked before the home and its approvals tile can be used.
        at(19.1364, 72.8296);
        Activity home = markedIn("9876500001", R.id.btnTimeIn);
        click(home, R.id.rlApproval);
        Activity approvals = AppHost.next(home, 1000);
        RecyclerView rows = approvals.findViewById(R.id.rvApprovalList);
        // Each approvals test expects exactly one pending request.
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 5000));
        return approvals;
    }

    private static void awaitNoRequests(Activity approvals) {
        // Used after an approval or rejection, when the handled request has to leave the list.
        assertTrue(AppHost.idleUntil(() -> approvals.findViewById(R.id.tvNoRequest).isShown(), 5000));
        assertFalse(approvals.findViewById(R.id.rvApprovalList).isShown());
    }

    /** Anita asks from her phone for a time out of yesterday at the time (HH:mm). */
    private static void requestPreviousDayTimeOut(String time) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("isLastDayTimeout", true);
        // The time carries a +0530 offset, and the claimTimeOut checks show that it is stored
        // without it.
        body.put("timeout", LocalDate.now().minusDays(1) + "T" + time + ":00+0530");
        body.put("reason", "Network was down");
        String token = token("9876543211");
        // The request is sent with the second user's own token through the app's client, apart
        // from any screen.
        assertTrue(execute(RestClient.instance.getApiService().timeoutRetailer(token, body)).isSuccess());
    }

    private static void pickTimeOut(Dialog request, int hour, int minute) {
        click(request, R.id.llTimeoutSelector);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's positive button delivers the time to the request dialog, and the idle runs
        // its checks.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void filter(Activity history, YearMonth month) {
        click(history, R.id.rlFilter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker_month)).setValue(month.getMonthValue());
        ((NumberPicker) dialog.findViewById(R.id.picker_year)).setValue(month.getYear());
        button(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens the screen's filter menu and taps the item with the title. */
    private static void pick(Activity screen, String title) {
        click(screen, R.id.rlFilter);
        // The popup menu is the most recently added window, and its ListView holds the items.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks every item whose title matches, comparing the menu title as a CharSequence.
            if (title.contentEquals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog mapDialog() {
        Dialog[] map = new Dialog[1];
        // Picks the last shown dialog that has a map view. It is polled because the map dialog
        // opens after the replies.
        assertTrue(AppHost.idleUntil(() -> (map[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(R.id.mapView) != null).reduce((a, b) -> b).orElse(null)) != null, 5000));
        return map[0];
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first search that answers the first match or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static void at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        // Stamped with the current time, unlike AppHost.locate, which spaces its fixes a minute
        // apart.
        location.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, such as dialogs and the starting of screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void button(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Confirmations use the app's own dialog and its allow button.
        click(ShadowDialog.getLatestDialog(), R.id.btnAllow);
    }

    private static void awaitToast(String text) {
        assertTrue(text, AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Null when the view is absent, so waits can poll for a view that appears later.
        return view == null ? null : view.getText().toString();
    }

    private static List<String> options(Activity mark) {
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.btnTimeIn, R.id.btnFullDay, R.id.btnHalfDay, R.id.llNotWorking}) {
            // Records resource entry names, such as btnTimeIn, for the options that are visible.
            if (mark.findViewById(id).isShown()) shown.add(mark.getResources().getResourceEntryName(id));
        }
        return shown;
    }

    private static boolean oneDay(RecyclerView days) {
        return days.isShown() && days.getAdapter() != null && days.getAdapter().getItemCount() == 1;
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the row is bound, since the adapter fills in after a reply.
        assertTrue(AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the view with the id in each row of the list, in order. */
    private static List<String> column(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only the children that are laid out, so the callers first wait for the last row
        // with row().
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    // ---------------------------------------------------------------- the stand-in's state

    private static List<JsonObject> rows(String kind, long user) {
        List<JsonObject> rows = new ArrayList<>();
        AppHost.backend().state().getAsJsonArray(kind).forEach(e -> rows.add(e.getAsJsonObject()));
        // A user id of 0 keeps every row.
        rows.removeIf(v -> user != 0 && v.get("user").getAsLong() != user);
        return rows;
    }

    private static JsonObject today(long user) {
        return day(user, LocalDate.now());
    }

    private static JsonObject day(long user, LocalDate day) {
        // Answers the first row for the date, or null when the day has none.
        return rows("attendance", user).stream().filter(v -> v.get("date").getAsString().equals(day.toString()))
                .findFirst().orElse(null);
    }

    /** The days of the last week the stand-in holds nothing for, oldest first. */
    private static List<LocalDate> unmarked(long user) {
        List<LocalDate> days = new ArrayList<>();
        // Counts from seven days back to yesterday, so the list comes out oldest first.
        for (int k = 7; k >= 1; k--) {
            if (day(user, LocalDate.now().minusDays(k)) == null) days.add(LocalDate.now().minusDays(k));
        }
        return days;
    }

    /** The user's days of the month with the status (0: all). */
    private static int days(long user, YearMonth month, int status) {
        return (int) rows("attendance", user).stream().filter(v -> YearMonth.from(LocalDate.parse(v.get("date").getAsString()))
                .equals(month) && (status == 0 || v.get("status").getAsInt() == status)).count();
    }

    /** A month card's count: a float, or 0 when the month has none. */
    private static String counted(long user, YearMonth month, int status) {
        int n = days(user, month, status);
        // Three days give "3.0", and none gives "0", matching how the cards print their counts.
        return n == 0 ? "0" : String.valueOf((float) n);
    }

    private static String sales(long user, LocalDate day) {
        // Counts the devices whose sale date starts with the ISO day.
        return String.valueOf(rows("devices", user).stream().filter(d -> d.has("saleDate")
                && d.get("saleDate").getAsString().startsWith(day.toString())).count());
    }

    private static List<String> markers(long user) {
        return rows("markers", user).stream().map(m -> m.get("kind").getAsString()).collect(Collectors.toList());
    }

    private static List<Integer> works(JsonObject day) {
        List<Integer> ids = new ArrayList<>();
        // Answers the work ids in the order the day recorded them.
        day.getAsJsonArray("works").forEach(w -> ids.add(w.getAsJsonObject().get("id").getAsInt()));
        return ids;
    }

    private static JsonObject shop(long id) {
        return rows("shops", 0).stream().filter(s -> s.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    /** A session of the user on another phone, through the app's own client. */
    private static String token(String phone) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("PhoneNumber", phone);
        // Logs in again through the API, which gives a second session token.
        return execute(RestClient.instance.getApiService().getLoginResponse(body)).getData().getRetailerObj().getAccessToken();
    }

    private static <T> T execute(Call<T> call) {
        try {
            // The call is synchronous. body() is null for an unsuccessful HTTP reply, so the
            // callers' accessors would then throw.
            return call.execute().body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stand-in's seed data again, keeping the sessions. */
    private static void reseed() {
        // The tokens are taken before the reset and put back after it, so sessions opened earlier
        // stay valid.
        JsonObject tokens = AppHost.backend().state().getAsJsonObject("tokens");
        AppHost.backend().reset();
        AppHost.backend().edit(st -> st.add("tokens", tokens));
    }
}
