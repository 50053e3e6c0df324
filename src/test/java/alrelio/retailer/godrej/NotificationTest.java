/*
 * Exercises the notification lists reached from the salesman home, the supervisor home, the review
 * screen and a tapped push, and what a tap on each entry type does. The helpers drive the screens
 * as a user would: open clicks an entry and waits for the list's adapter, showArchived toggles the
 * filter button, row finds a card by its title or text, and tap clicks it and checks the read was
 * recorded. Expected state is read back from the backend's "notifications" array, where each entry
 * holds an id and a "readBy" list of user ids. Setup goes straight to the backend over HTTP,
 * logging in first for a token.
 */
package alrelio.retailer.godrej;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import alrelio.retailer.godrej.document.WebViewActivity;
import alrelio.retailer.godrej.fcm.MyFirebaseMessagingService;
import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.retailerGodrej.VideoPlayerActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.ApprovalRequestActivity;
import alrelio.retailer.godrej.supervisor.SupervisorHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications: the lists from the homes, review and a push tap, and what a tap on each type does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NotificationTest {

    @Test
    public void salesmanHomeListsCurrentAndArchivedAndOpensEachType() throws Exception {
        // Attendance is marked before login so that the app opens the salesman home and not the
        // attendance screen.
        markPresent("9876543210");
        Activity home = AppHost.startLoggedIn("9876543210");
        Activity list = open(home, R.id.rlNotification);
        assertEquals(NotificationActivity.class, list.getClass());
        // The toolbar title shows in upper case, and visibleTexts collects the strings shown under
        // the decor view.
        assertTrue(AppHost.visibleTexts(list.getWindow().getDecorView()).contains("NOTIFICATIONS"));

        TextView filter = showArchived(list, false);
        // The label names the other list: while the current list shows, the button offers the
        // archived one.
        assertEquals("Show Archived Notifications", filter.getText().toString());
        for (String title : new String[]{"Welcome", "Festive offer", "Price list", "Product training"}) assertNotNull(title, row(list, title));
        // "App update" is archived, so it has no row in the current list.
        assertNull(row(list, "App update"));
        // the time shown is the local time the notification was made
        assertEquals(LocalDateTime.parse(notification("n1").get("created").getAsString())
                        .format(DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.US)),
                ((TextView) ((View) row(list, "Welcome").getParent()).findViewById(R.id.tvTime)).getText().toString());

        // A plain text entry tapped by user 701 is marked read on the backend and opens the app's
        // message dialog.
        tap(list, "Welcome", "n1", 701);
        // The dialog shows the title, the message and the button label, in that order.
        assertEquals(List.of("Welcome", "Welcome to the new season. Keep your displays fresh.", "OK"), texts(message()));
        // Closing the dialog with btnAllow lets the next clicks in the loop reach the list.
        message().findViewById(R.id.btnAllow).performClick();

        String base = AppHost.backend().url() + "upload/";
        // Each row holds the title, the viewer activity expected, the "Type" extra and the file
        // the "urlLink" extra must name under base. Images and PDFs share WebViewActivity; only
        // the video goes to the player.
        Object[][] attachments = {{"Festive offer", WebViewActivity.class, "image", "offer.png"},
                {"Price list", WebViewActivity.class, "pdf", "price-list.pdf"},
                {"Product training", VideoPlayerActivity.class, "video", "training.mp4"}};
        for (Object[] a : attachments) {
            // The current list is selected again before every tap. showArchived clicks only when
            // the wrong list is shown, and it idles 200 ms either way.
            showArchived(list, false);
            row(list, (String) a[0]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the intent its
            // own tap started.
            Intent viewer = shadowOf(list).getNextStartedActivity();
            assertEquals(((Class<?>) a[1]).getName(), viewer.getComponent().getClassName());
            assertEquals(a[2], viewer.getStringExtra("Type"));
            assertEquals(base + a[3], viewer.getStringExtra("urlLink"));
        }

        showArchived(list, true);
        // The same TextView is reused, and its label now offers the current list.
        assertEquals("Show Current Notifications", filter.getText().toString());
        assertNull(row(list, "Welcome"));
        // An archived entry is still marked read when tapped, and it opens the same message
        // dialog.
        tap(list, "App update", "n5", 701);
        assertEquals("App update", texts(message()).get(0));
    }

    @Test
    public void supervisorOpensApprovalsAndTheFeedbackList() throws Exception {
        // an advisor's feedback with a picture, as the feedback screen sends it
        String image = AppHost.backend().url() + "upload/offer.png";
        // Anita (9876543211) posts feedback with an image URL under the backend's upload path. The
        // supervisor's feedback list later opens this entry into a detail screen.
        post("RetailerNotificationLogs/sendNotification", token("9876543211"),
                "{\"FeedbackMessage\":\"Display stand is broken\",\"ImagePath\":\"" + image + "\",\"ContentType\":\"Image\"}");
        markPresent("9876500001");
        Activity home = AppHost.startLoggedIn("9876500001");
        // A supervisor login lands on SupervisorHomeActivity, whose entries use other ids
        // (rlNotifications, rlFeedback) than the salesman home.
        assertEquals(SupervisorHomeActivity.class, home.getClass());

        Activity list = open(home, R.id.rlNotifications);
        showArchived(list, false);
        // User 601 is the supervisor. A timeout approval entry opens ApprovalRequestActivity
        // instead of a dialog.
        tap(list, "Timeout approval", "n6", 601);
        assertEquals(ApprovalRequestActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        Activity feedback = open(home, R.id.rlFeedback);
        assertTrue(AppHost.visibleTexts(feedback.getWindow().getDecorView()).contains("FEEDBACK"));
        // The feedback screen uses the same list layout but hides the filter button, so it has no
        // archived toggle.
        assertEquals(View.GONE, feedback.findViewById(R.id.btnNotificationFilter).getVisibility());
        // Text-only feedback is found by its text, because row also matches tvDescription. Its
        // dialog title names the advisor who sent it.
        row(feedback, "Customers ask for more demo units.").performClick();
        assertEquals(List.of("Feedback from Ravi Kumar", "Customers ask for more demo units.", "OK"), texts(message()));

        row(feedback, "Display stand is broken").performClick();
        // Feedback with an image opens a detail screen, launched from the captured intent. The
        // screen must show the sender's code and name, the text and the visible image view.
        Activity details = AppHost.launch(shadowOf(feedback).getNextStartedActivity());
        List<String> shown = AppHost.visibleTexts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Feedback Detail", "ADV702", "Anita Sharma", "Display stand is broken")));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ivContent).getVisibility());
    }

    @Test
    public void reviewAndPushTapOpenTheListsAndAMissingAttachmentOnlyToasts() throws Exception {
        Activity review = AppHost.startLoggedIn("9876543211");
        // This user's login lands on ReviewActivity, not a home, and the list is reached from its
        // cvNotifications card.
        assertEquals(ReviewActivity.class, review.getClass());
        Activity list = open(review, R.id.cvNotifications);
        showArchived(list, false);
        // "Store circular" (n7) has no attachment. The tap still marks it read for 702, then shows
        // only the app's custom toast, and no activity starts.
        tap(list, "Store circular", "n7", 702);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("No Attachment Found", ((TextView) toast.findViewById(R.id.tvToastText)).getText().toString());
        assertNull(shadowOf(list).getNextStartedActivity());

        // The push type chooses the screen: "feedback" opens the feedback list and "general" the
        // notifications list, told apart by their toolbar titles.
        assertEquals("FEEDBACK", title(tapPush("feedback")));
        assertEquals("NOTIFICATIONS", title(tapPush("general")));
        // A data message without its message entry is dropped.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Counting the tray's notifications before and after shows that a message with an empty
        // data bundle posts nothing.
        int shown = shadowOf(manager).size();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals(shown, shadowOf(manager).size());
    }

    // ------------------------------------------------------------------ helpers

    /** A push message as Firebase hands it to the app's messaging service; taps the tray notification it leaves. */
    private static Activity tapPush(String type) throws Exception {
        Bundle data = new Bundle();
        // The data payload carries a single "message" key whose value is a JSON string with the
        // NotificationType and the title and text under Parameters.
        data.putString("message", "{\"NotificationType\":\"" + type + "\",\"Parameters\":{\"Title\":\"Hello\",\"Message\":\"Open the app\"}}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification tray = shadowOf(manager).getAllNotifications().get(0);
        // Sending the notification's contentIntent is what a tap in the tray does. The activity it
        // starts is taken from the application's shadow and launched.
        tray.contentIntent.send();
        Activity opened = AppHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An adapter set on rvNotification is the readiness signal these tests use for both list
        // screens.
        AppHost.idleUntil(() -> ((RecyclerView) opened.findViewById(R.id.rvNotification)).getAdapter() != null, 5000);
        return opened;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvToolBarTitle)).getText().toString();
    }

    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // next waits up to 5 s for the activity that the click started, and returns it.
        Activity opened = AppHost.next(from, 5000);
        AppHost.idleUntil(() -> ((RecyclerView) opened.findViewById(R.id.rvNotification)).getAdapter() != null, 5000);
        return opened;
    }

    /** Brings the wanted list on screen with the filter button, as a user would; answers the button. */
    private static TextView showArchived(Activity list, boolean archived) {
        TextView filter = list.findViewById(R.id.btnNotificationFilter);
        // The label contains "Current" exactly when the archived list is on screen, so a click
        // happens only when that differs from the wish. For example, archived true with the label
        // "Show Archived Notifications" gives false != true, so the button is clicked once.
        if (filter.getText().toString().contains("Current") != archived) filter.performClick();
        // A condition that is never true makes idleUntil just run the app for 200 ms, so a reload
        // after the click can settle.
        AppHost.idleUntil(() -> false, 200);
        return filter;
    }

    /** Taps an entry; one that was unread is marked read on the server, after which the app loads its list again. */
    private static void tap(Activity list, String title, String id, long user) {
        RecyclerView rv = list.findViewById(R.id.rvNotification);
        // The adapter from before the tap is kept so the wait can detect the reload, seen as a
        // different adapter instance.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        // The read state is taken before the click. An entry that is already read causes no
        // reload, so waiting for one would only time out.
        boolean unread = !readBy(id, user);
        row(list, title).performClick();
        if (unread) assertTrue(AppHost.idleUntil(() -> rv.getAdapter() != before, 5000));
        AppHost.idleUntil(() -> false, 200);
        // In both cases the backend must list the user in the entry's readBy afterwards.
        assertTrue(readBy(id, user));
    }

    /** The card of the entry whose title or text is the one given. */
    private static View row(Activity list, String text) {
        // Only rows that are laid out are searched, so an entry scrolled off screen is not found.
        // The class's h1600dp qualifier gives room for more rows to be laid out.
        RecyclerView rv = list.findViewById(R.id.rvNotification);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View card = rv.getChildAt(i);
            if (text.equals(((TextView) card.findViewById(R.id.tvNotifTitle)).getText().toString())
                    || text.equals(((TextView) card.findViewById(R.id.tvDescription)).getText().toString())) return card.findViewById(R.id.cvNotif);
        }
        return null;
    }

    /** The app's message dialog (its confirmation dialog), the latest shown. */
    private static Dialog message() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are searched from the newest back. Any dialog without btnAllow is skipped, and
        // null means none was found.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(R.id.btnAllow) != null) return shown.get(i);
        return null;
    }

    private static List<String> texts(Dialog dialog) {
        return AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }

    private static JsonObject notification(String id) {
        for (JsonElement n : AppHost.backend().state().getAsJsonArray("notifications"))
            if (id.equals(n.getAsJsonObject().get("id").getAsString())) return n.getAsJsonObject();
        return null;
    }

    private static boolean readBy(String id, long user) {
        // An unknown id makes notification return null, and this line then throws a
        // NullPointerException.
        for (JsonElement u : notification(id).getAsJsonArray("readBy")) if (u.getAsLong() == user) return true;
        return false;
    }

    private static void markPresent(String phone) throws Exception {
        post("ServicelocationEngineerAttendance/markAndGetAttendance", token(phone),
                "{\"AttendanceStatus\":1,\"WorkStatusID\":1,\"Lat\":19.1364,\"Lng\":72.8296}");
    }

    private static String token(String phone) throws Exception {
        JsonObject login = post("RetailUser/retailUserLogin", null, "{\"PhoneNumber\":\"" + phone + "\"}");
        return login.getAsJsonObject("data").getAsJsonObject("retailerObj").get("accessToken").getAsString();
    }

    private static JsonObject post(String path, String token, String body) throws Exception {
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
}
