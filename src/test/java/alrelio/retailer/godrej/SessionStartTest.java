/*
 * Robolectric tests of the app's start path: SplashActivity routing by user type and the server's
 * attendance record, login with its permission prompts and number checks, stale tokens, forced
 * updates, rooted devices, push-token upload and analytics. The same class holds static helpers
 * that SessionHomeTest imports: days seeds a user's attendance on the AppHost backend, loginScreen
 * and login walk the UI from the launcher, and started and restart report the next screen. The
 * first server edit of a test snapshots the whole server state into saved, and restoreServerState
 * writes it back after the test, so each test must snapshot before editing the server.
 */
package alrelio.retailer.godrej;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import alrelio.retailer.godrej.analytic.AnalyticsManager;
import alrelio.retailer.godrej.android.LoginActivity;
import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.retailer.home.ReviewActivity;
import alrelio.retailer.godrej.retailerGodrej.attendance.MarkAttendanceActivity;
import alrelio.retailer.godrej.supervisor.SupervisorHomeActivity;
import alrelio.retailer.godrej.supervisor.shop.ShopDisplayActivity;
import alrelio.retailer.godrej.utils.PermissionUtilsKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, push token, rooted device and analytics. */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {

    /**
     * Server state from before the current test's first edit; null means there is nothing to
     * restore.
     */
    private static JsonObject saved;

    @Before
    @After
    public void enableClicks() {
        // ButterKnife ignores clicks until a posted runnable runs; a looper reset between tests drops it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void restoreServer() {
        restoreServerState();
    }

    /** Puts back the server state the test changed through days(). */
    static void restoreServerState() {
        // Each saved top-level key overwrites the current one; keys added since the snapshot are
        // left in place.
        if (saved != null) AppHost.backend().edit(s -> saved.entrySet().forEach(e -> s.add(e.getKey(), e.getValue())));
        // Cleared so the next test takes its own snapshot.
        saved = null;
    }

    /** The user's days at the server: yesterday present, timed out or not; today the given status (null: unmarked). */
    static void days(long user, long shop, boolean yesterdayTimedOut, Integer today) {
        // Only the first call in a test snapshots, so restoring returns to the state before any
        // edit, not before the last one.
        if (saved == null) saved = AppHost.backend().state();
        LocalDate now = LocalDate.now();
        AppHost.backend().edit(s -> {
            JsonArray all = s.getAsJsonArray("attendance");
            // Walks backward so removing an element doesn't shift entries not yet checked.
            for (int k = all.size() - 1; k >= 0; k--) {
                if (all.get(k).getAsJsonObject().get("user").getAsLong() == user) all.remove(k);
            }
            // Yesterday is always present (status 1); today's row is added only when a status is
            // given.
            all.add(day(user, shop, now.minusDays(1), 1, yesterdayTimedOut));
            if (today != null) all.add(day(user, shop, now, today, false));
            // Counts, markers and images are cleared for every user, not only this one.
            s.add("counts", new JsonArray());
            s.add("markers", new JsonArray());
            s.add("images", new JsonArray());
        });
    }

    private static JsonObject day(long user, long shop, LocalDate date, int status, boolean timedOut) {
        JsonObject v = new JsonObject();
        // The id joins user and day of month: user 701 on the 15th gets 701015, and consecutive
        // days always differ in day of month, so the two rows never share an id.
        v.addProperty("id", user * 1000 + date.getDayOfMonth());
        v.addProperty("user", user);
        v.addProperty("shop", shop);
        v.addProperty("date", date.toString());
        v.addProperty("status", status);
        v.add("works", new JsonArray());
        // Only a present day gets a 09:00 time in; a timed-out day also gets an 18:00 time out.
        if (status == 1) v.addProperty("timeIn", date + "T09:00:00");
        if (timedOut) v.addProperty("timeOut", date + "T18:00:00");
        return v;
    }

    /** The next app screen the activity starts (permission requests aside), or null. */
    static Intent started(Activity from, long millis) {
        // getNextStartedActivity removes each intent it returns, so intents with no component,
        // such as permission requests, are consumed while polling up to millis.
        Intent[] next = new Intent[1];
        AppHost.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null, millis);
        return next[0] == null || next[0].getComponent() == null ? null : next[0];
    }

    /** The login screen reached from the launcher, with the app pointed at the server (logged out first). */
    static Activity loginScreen() {
        // The app is pointed at the backend and forced logged out, so the splash routes to login.
        AppHost.start(AppHost.backend().url());
        Hawk.put("isLogin", false);
        // Waits up to 10 s for the splash to open its next screen.
        return AppHost.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), 10000);
    }

    /** Logs in as a user does and answers the screen the login opens. */
    static Intent login(String phone) {
        Activity login = loginScreen();
        // Granting every permission first keeps the runtime prompt from stopping the login click.
        shadowOf(login.getApplication()).grantPermissions(AppHost.PERMISSIONS);
        ((EditText) login.findViewById(R.id.etMobileNumber)).setText(phone);
        login.findViewById(R.id.btnLogin).performClick();
        return started(login, 5000);
    }

    /** The app opened again: the screen its launcher routes to, or null. */
    static Intent restart() {
        return started(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000);
    }

    private static void assertRoute(Class<?> screen, String from, Intent route) {
        assertEquals(screen.getName(), route.getComponent().getClassName());
        // The From extra tells the opened screen which route led there.
        assertEquals(from, route.getStringExtra("From"));
    }

    private static CleverTapAPI cleverTap() {
        // The analytics client lives in a private static field, read directly so tests can query
        // recorded properties and events.
        return ReflectionHelpers.getStaticField(AnalyticsManager.class, "cleverTap");
    }

    @Test
    public void startGoesToLoginAndThenRoutesTheSessionByTheDay() {
        // User 702, not timed out yesterday and unmarked today: login opens ReviewActivity, and so
        // does every later start.
        days(702, 102, false, null);
        Activity login = loginScreen();
        assertEquals(LoginActivity.class, login.getClass());
        // The splash has fetched and stored the server config before login.
        assertTrue(Hawk.contains("Config"));
        assertEquals(ReviewActivity.class, AppHost.login(login, "9876543211").getClass());
        assertRoute(ReviewActivity.class, "PreviousDayTimeout", restart());
    }

    @Test
    public void startRoutesByBaseUserAndStatus() {
        login("9876543210");
        days(701, 101, false, null);
        // A missing time-out yesterday sends user 701 to review whatever today holds.
        assertRoute(ReviewActivity.class, "PreviousDayTimeout", restart());
        days(701, 101, true, null);
        // Timed out yesterday but unmarked today: mark attendance, with no alarm set yet.
        assertRoute(MarkAttendanceActivity.class, "Salesman", restart());
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        days(701, 101, true, 1);
        // Present today: the home screen.
        assertRoute(RetailerHomeActivity.class, "Salesman", restart());
        // Presence is stored and the day's time-out reminder set.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        login("9876543211");
        days(702, 102, true, 1);
        // User 702 goes to the shop display screen until isDisplayUpdated is set.
        assertRoute(ShopDisplayActivity.class, "showDisplay", restart());
        Hawk.put("isDisplayUpdated", true);
        assertRoute(RetailerHomeActivity.class, "Salesman", restart());

        login("9876500001");
        days(601, 101, true, null);
        // The supervisor follows the same rules with From Supervisor, and present today reaches
        // its own home.
        assertRoute(MarkAttendanceActivity.class, "Supervisor", restart());
        days(601, 101, false, null);
        assertRoute(ReviewActivity.class, "PreviousDayTimeout", restart());
        days(601, 101, true, 1);
        assertEquals(SupervisorHomeActivity.class.getName(), restart().getComponent().getClassName());

        // A BaseUser of 8 leaves the splash showing the authorization message, and no screen
        // starts.
        Hawk.put("BaseUser", 8);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(splash.getWindow().getDecorView())
                .contains(splash.getString(R.string.authorization_msg)), 5000));
        assertNull(started(splash, 0));
    }

    @Test
    public void aStaleTokenClearsTheSessionAndANewerRequiredVersionBlocks() {
        login("9876543210");
        // A token the server doesn't know makes the splash toast, then drop isLogin, token, user
        // id and base user.
        Hawk.put("AccessToken", "no-longer-valid");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> "Please re-open the app".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(started(splash, 0));
        assertFalse(Hawk.get("isLogin", true));
        assertFalse(Hawk.contains("AccessToken") || Hawk.contains("RetailUserID") || Hawk.contains("BaseUser"));

        // The config is edited directly, so the snapshot is taken here as days() would take it.
        if (saved == null) saved = AppHost.backend().state();
        // A minimum of 36 still lets the app start and 37 blocks it, so the build's version code
        // sits at that boundary.
        AppHost.backend().edit(s -> s.getAsJsonObject("config").getAsJsonObject("appVersion").addProperty("MinVersionCode", 36));
        assertEquals(LoginActivity.class.getName(), restart().getComponent().getClassName());
        AppHost.backend().edit(s -> s.getAsJsonObject("config").getAsJsonObject("appVersion").addProperty("MinVersionCode", 37));
        Activity blocked = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "APP UPDATE".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 5000));
        assertNull(started(blocked, 0));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("APP UPDATE", shadowOf(update).getTitle().toString());
        // The update dialog can't be dismissed, and its positive button opens the app's store
        // page.
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> false, 50);
        assertEquals("market://details?id=alrelio.retailer.godrej", shadowOf(blocked).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRootedDeviceIsRefused() {
        // test-keys in the build tags marks the device as rooted; create alone brings the toast
        // and finishes the splash.
        ShadowBuild.setTags("release-keys,test-keys");
        AppHost.start(AppHost.backend().url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals("This device is rooted. You can't use this app.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginStoresTheSessionSendsTheDeviceIdAndRoutes() {
        days(701, 101, true, null);
        // A known ANDROID_ID lets the test find it on the server as the user's imei.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d");
        Activity screen = AppHost.startLoggedIn("9876543210");
        assertEquals(MarkAttendanceActivity.class, screen.getClass());
        JsonObject server = AppHost.backend().state();
        // The server maps each access token to its user id.
        assertEquals(701, server.getAsJsonObject("tokens").get(Hawk.get("AccessToken")).getAsInt());
        assertTrue(Hawk.get("isLogin", false));
        assertEquals(Integer.valueOf(7), Hawk.get("BaseUser"));
        assertEquals(Integer.valueOf(701), Hawk.get("RetailUserID"));
        assertEquals(Integer.valueOf(101), Hawk.get("PartnerRetailLocationID"));
        for (com.google.gson.JsonElement u : server.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == 701) {
                assertEquals("5e1f0a2b3c4d", u.getAsJsonObject().get("imei").getAsString());
            }
        }
    }

    @Test
    public void loginRulesButtonPermissionsAndUnknownNumber() {
        Activity login = loginScreen();
        EditText number = login.findViewById(R.id.etMobileNumber);
        View button = login.findViewById(R.id.btnLogin);
        // Nine digits hide the login button; ten show it.
        number.setText("987654321");
        assertEquals(View.GONE, button.getVisibility());
        number.setText("9876543210");
        assertEquals(View.VISIBLE, button.getVisibility());

        // Denied, with a rationale to show: the rationale dialog, and no login.
        String[] asked = denyLogin(login, true);
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(login.getString(R.string.we_need_your_permissions), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
        // Denied with a rationale while the last one asked is granted: the rationale dialog all the same.
        List<String> all = PermissionUtilsKt.getLoginPermissions();
        // Granting only the last login permission still leaves the others denied, so the rationale
        // dialog shows again.
        shadowOf(login.getApplication()).grantPermissions(all.get(all.size() - 1));
        denyLogin(login, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(login.getString(R.string.we_need_your_permissions), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
        shadowOf(login.getApplication()).denyPermissions(all.get(all.size() - 1));
        // Denied for good: the dialog that leads to the app's settings.
        denyLogin(login, false);
        assertEquals(login.getString(R.string.change_permissions), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:alrelio.retailer.godrej", settings.getDataString());
        assertFalse(Hawk.get("isLogin", false));

        shadowOf(login.getApplication()).grantPermissions(AppHost.PERMISSIONS);
        // With permissions granted, an unregistered number gets a toast, and no screen opens.
        number.setText("9000000001");
        login.findViewById(R.id.btnLogin).performClick();
        AppHost.idleUntil(() -> "This mobile number is not registered with us".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("This mobile number is not registered with us", ShadowToast.getTextOfLatestToast());
        assertNull(started(login, 100));
        assertFalse(Hawk.get("isLogin", false));
    }

    /** Clicks login and answers the permission request with a denial; answers the permissions asked. */
    private static String[] denyLogin(Activity login, boolean rationale) {
        // Every permission gets the same rationale answer, which decides between the two dialogs.
        for (String p : AppHost.PERMISSIONS) {
            shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        }
        // Idling before and after the click lets posted work and the permission request settle.
        AppHost.idleUntil(() -> false, 50);
        login.findViewById(R.id.btnLogin).performClick();
        AppHost.idleUntil(() -> false, 50);
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppHost.idleUntil(() -> false, 50);
        return request.requestedPermissions;
    }

    private static String dialogTitle() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle)).getText().toString();
    }

    @Test
    public void pushTokenReachesTheServerAfterLogin() {
        login("9876500001");
        Context app = RuntimeEnvironment.getApplication();
        // The push token Firebase stored locally must appear on the server under user 601 within 5
        // s.
        String token = app.getSharedPreferences("com.google.firebase.iid", 0).getString("token", null);
        assertTrue(AppHost.idleUntil(() -> {
            JsonObject sent = AppHost.backend().state().getAsJsonObject("deviceTokens").getAsJsonObject("601");
            return sent != null && sent.get("DeviceToken").getAsString().equals(token);
        }, 5000));
    }

    @Test
    public void screenViewsEventsAndTheLoginProfileReachAnalytics() {
        days(701, 101, true, 1);
        AppHost.launch(login("9876543210"));
        CleverTapAPI analytics = cleverTap();
        // Login sets the analytics profile's identity, phone and name from the server's user
        // record.
        assertEquals(701, analytics.getProperty("Identity"));
        assertEquals("9876543210", analytics.getProperty("Phone"));
        assertEquals("Ravi Kumar", analytics.getProperty("Name"));
        Map<String, Object> loginEvent = analytics.getLastEventActions("Start Login");
        assertEquals(true, loginEvent.get("Success"));
        assertEquals("9876543210", loginEvent.get("PhoneNumber"));
        assertEquals(701, loginEvent.get("RetailerID"));
        // User 701's login event reports retailer type Advisor.
        assertEquals("Advisor", loginEvent.get("RetailerType"));
        Map<String, Object> screen = analytics.getLastEventActions("Screen Viewed");
        assertEquals(701, screen.get("RetailerID"));
        assertEquals("Advisor Home Screen", screen.get("ScreenName"));
        // Reopening the app records a successful Check Attendance event and a Splash screen view.
        restart();
        assertEquals(true, analytics.getLastEventActions("Check Attendance").get("Success"));
        assertEquals("Splash", analytics.getLastEventActions("Screen Viewed").get("ScreenName"));
    }
}
