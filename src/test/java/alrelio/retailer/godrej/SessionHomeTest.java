/*
 * Robolectric tests that drive the home screens end to end against the AppHost backend: switching
 * servers from the drawer's dev options, logging out from both home screens, the two-hour expiry
 * armed when the UI is hidden, push messages turned into tray notifications, and the attendance
 * reminder alarms. Most tests first seed the server through SessionStartTest.days and log in with
 * SessionStartTest.login, so they share that class's static server snapshot, which restoreServer
 * writes back after every test. The helpers read the shadow AlarmManager and NotificationManager,
 * so assertions see exactly what the app scheduled or posted.
 */
package alrelio.retailer.godrej;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimerTask;

import alrelio.retailer.godrej.alarm.AlarmReceiver;
import alrelio.retailer.godrej.android.LoginActivity;
import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.fcm.MyFirebaseMessagingService;
import alrelio.retailer.godrej.main.NotificationActivity;
import alrelio.retailer.godrej.retailer.home.RetailerHomeActivity;
import alrelio.retailer.godrej.supervisor.SupervisorHomeActivity;
import alrelio.retailer.godrej.utils.AlrelioApp;
import alrelio.retailer.godrej.webservice.RestClient;

import static alrelio.retailer.godrej.SessionStartTest.days;
import static alrelio.retailer.godrej.SessionStartTest.login;
import static alrelio.retailer.godrej.SessionStartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dev options, logout, session expiry, push messages and attendance alarms. */
@RunWith(RobolectricTestRunner.class)
public class SessionHomeTest {

    /**
     * Runs both before and after every test, so neither this class nor whichever test runs next
     * starts with clicks disabled.
     */
    @Before
    @After
    public void enableClicks() {
        // ButterKnife ignores clicks until a posted runnable runs; a looper reset between tests drops it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void restoreServer() {
        // Undoes the attendance and config edits made through days(), so later tests never see
        // this test's server rows.
        SessionStartTest.restoreServerState();
    }

    private static ShadowAlarmManager alarms() {
        // The shadow lists every alarm the app has set and can fire one on demand.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /**
     * Returns the first alarm whose PendingIntent carries the given action or targets a component
     * with that class name, so it finds both broadcast reminders and the SplashActivity relaunch
     * alarm; null when nothing matches.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent fired = shadowOf(a.operation).getSavedIntent();
            if (action.equals(fired.getAction()) || action.equals(fired.getComponent().getClassName())) return a;
        }
        return null;
    }

    /**
     * Titles of all posted notifications; tests compare them with one-element lists, which proves
     * exactly one notification is in the tray.
     */
    private static List<String> trayTitles() {
        List<String> titles = new ArrayList<>();
        NotificationManager tray = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(tray).getAllNotifications()) titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        return titles;
    }

    /**
     * Local time at the given hour on a day offset from now, with minutes through milliseconds
     * zeroed so it can equal an alarm trigger exactly; today(1, 10) is tomorrow 10:00 and
     * today(-1, 12) is yesterday noon.
     */
    private static long today(int days, int hour) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, days);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    @Test
    public void devOptionsFromTheHomeDrawerPointTheAppAtTheNewServerAfterTheRestart() {
        // User 701 at shop 101, timed out yesterday and status 1 today, which the routing tests
        // show opens RetailerHomeActivity.
        days(701, 101, true, 1);
        Activity home = AppHost.launch(login("9876543210"));
        home.findViewById(R.id.rlDevOptions).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText url = sheet.findViewById(R.id.etUrl);
        // A bare host with no port is refused with a toast, and the stored DevOptions value stays
        // the current backend URL.
        url.setText("10.0.2.2");
        sheet.findViewById(R.id.btnChangeUrl).performClick();
        assertEquals("Please enter a valid url", ShadowToast.getTextOfLatestToast());
        assertEquals(AppHost.backend().url(), Hawk.get("DevOptions"));

        url.setText("10.0.2.2:8089");
        // One-element array so the anonymous security manager can record the exit status.
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // Permits every permission check but turns System.exit into an exception, so the app's
        // exit call doesn't end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            sheet.findViewById(R.id.btnChangeUrl).performClick();
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Restored in every case; leaving this manager installed would make every later exit
            // throw.
            System.setSecurityManager(before);
        }
        assertEquals(2, exit[0]);
        assertEquals("http://10.0.2.2:8089/", Hawk.get("DevOptions"));
        assertFalse(sheet.isShowing());
        // The app sets an alarm to reopen SplashActivity within 100 ms, so it comes back by itself
        // after exiting.
        ShadowAlarmManager.ScheduledAlarm relaunch = alarm(SplashActivity.class.getName());
        assertTrue(shadowOf(relaunch.operation).isActivityIntent());
        assertTrue(relaunch.getTriggerAtMs() - System.currentTimeMillis() <= 100);
        // The new process builds its client from the stored setting.
        assertEquals("http://10.0.2.2:8089/xpert/api/v1/Xpert/xpertConfig",
                new RestClient().getApiService().getXpertConfig().request().url().toString());
        // The dev tools of the start and login screens stay hidden by their flags.
        assertEquals(View.GONE, Robolectric.buildActivity(SplashActivity.class).create().get()
                .findViewById(R.id.btnDevTools).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(LoginActivity.class).create().get()
                .findViewById(R.id.btnDevtools).getVisibility());
    }

    @Test
    public void logoutFromEitherHomeEndsTheTokenClearsTheSessionAndItsAlarms() {
        days(701, 101, true, 1);
        Activity home = AppHost.launch(login("9876543210"));
        assertEquals(RetailerHomeActivity.class, home.getClass());
        // The real token is kept so the successful logout can follow the refused one.
        String token = Hawk.get("AccessToken");
        // A logout the server refuses keeps the session.
        Hawk.put("AccessToken", "no-longer-valid");
        logout(home);
        // The server's refusal toast appears within 5 s; after it no screen starts and isLogin
        // stays true.
        assertTrue(AppHost.idleUntil(() -> "Invalid accessToken".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(started(home, 0));
        assertTrue(Hawk.get("isLogin", false));
        Hawk.put("AccessToken", token);
        assertLoggedOut(home, token);

        // User 601 opens SupervisorHomeActivity, so the same logout is checked from the second
        // home screen.
        days(601, 101, true, 1);
        login("9876500001");
        Activity supervisorHome = AppHost.launch(SessionStartTest.restart());
        assertEquals(SupervisorHomeActivity.class, supervisorHome.getClass());
        assertLoggedOut(supervisorHome, Hawk.get("AccessToken"));
    }

    private static void logout(Activity home) {
        // The condition never holds, so this just lets queued main-looper work run for 50 ms
        // before the click.
        AppHost.idleUntil(() -> false, 50);
        home.findViewById(R.id.rlLogout).performClick();
        // btnAllow confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAllow).performClick();
    }

    /**
     * Before logout some alarm must exist, so the final empty-alarms check proves logout cancelled
     * it.
     */
    private static void assertLoggedOut(Activity home, String token) {
        assertFalse(alarms().getScheduledAlarms().isEmpty());
        logout(home);
        assertEquals(SplashActivity.class.getName(), started(home, 5000).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(Hawk.get("isLogin", true));
        assertFalse(Hawk.contains("AccessToken") || Hawk.contains("RetailUserID"));
        assertFalse(AppHost.backend().state().getAsJsonObject("tokens").has(token));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void theSessionExpiresTwoHoursAfterTheUiIsHiddenUnlessTheUserReturnsFirst() {
        days(701, 101, true, 1);
        ActivityController<RetailerHomeActivity> home =
                Robolectric.buildActivity(RetailerHomeActivity.class, login("9876543210")).setup();
        AlrelioApp app = (AlrelioApp) home.get().getApplication();
        // Stopping the home screen and reporting TRIM_MEMORY_UI_HIDDEN is what arms the app's
        // expiry countdown.
        home.pause().stop();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // The private timerTask field is read so the countdown can be checked without waiting real
        // time.
        TimerTask countdown = ReflectionHelpers.getField(app, "timerTask");
        long left = countdown.scheduledExecutionTime() - System.currentTimeMillis();
        // Two hours is 7,200,000 ms; the lower bound of 7,190,000 leaves ten seconds for time
        // spent since scheduling.
        assertTrue(left > 7_190_000 && left <= 7_200_000);
        home.restart().resume();
        // cancel() returns false for a task already cancelled or run; it can't have run in under
        // two hours, so returning to the UI cancelled it.
        assertFalse(countdown.cancel());
        assertNull(started(home.get(), 0));

        home.pause().stop();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        ((TimerTask) ReflectionHelpers.getField(app, "timerTask")).run();
        home.restart().resume();
        // On return the expired session opens SplashActivity in a fresh task with exactly these
        // two flags, and sessionExpired is reset.
        Intent splash = started(home.get(), 1000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertFalse(app.sessionExpired);
    }

    @Test
    public void aPushMessagePostsOneTrayNotificationThatOpensNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android 13 and later need POST_NOTIFICATIONS granted at runtime, and target SDK 34
        // subjects the app to that rule.
        assertEquals(34, app.getApplicationInfo().targetSdkVersion);
        // The login screen asks for the notification permission; the user allows it.
        Activity login = SessionStartTest.loginScreen();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so every requested
        // permission reads as allowed.
        int[] allowed = new int[asked.requestedPermissions.length];
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS));

        // The manifest must route the Firebase messaging intent to the app's service, or pushes
        // never reach it.
        assertEquals(MyFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);
        push("feedback", "New feedback", "A customer asked for a demo");
        NotificationManager tray = app.getSystemService(NotificationManager.class);
        // One notification, with title and text taken from the payload's Parameters.
        assertEquals(List.of("New feedback"), trayTitles());
        Notification shown = shadowOf(tray).getAllNotifications().get(0);
        assertEquals("A customer asked for a demo", shown.extras.getString(Notification.EXTRA_TEXT));
        NotificationChannel channel = tray.getNotificationChannel(shown.getChannelId());
        // A channel at IMPORTANCE_NONE would hide the notification, so its importance must be
        // higher.
        assertTrue(channel.getImportance() > NotificationManager.IMPORTANCE_NONE);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        // A feedback-type push opens NotificationActivity with the action extra Feedback.
        assertEquals("Feedback", tap.getStringExtra("action"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The service also broadcasts NotificationUpdate, the last broadcast sent.
        assertEquals("NotificationUpdate", broadcasts.get(broadcasts.size() - 1).getAction());

        // A second push of type text leaves only its own title in the tray, and its tap intent
        // carries no action extra.
        push("text", "Price list", "The new price list is out");
        assertEquals(List.of("Price list"), trayTitles());
        tap = shadowOf(shadowOf(tray).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertFalse(tap.hasExtra("action"));
    }

    /**
     * Mimics a data message: the payload goes in the message extra as a JSON string with
     * NotificationType and Parameters, and startCommand hands the intent to a freshly created
     * service.
     */
    private static void push(String type, String title, String message) throws Exception {
        JSONObject payload = new JSONObject().put("NotificationType", type)
                .put("Parameters", new JSONObject().put("Title", title).put("Message", message));
        Intent delivery = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "server")
                .putExtra("message", payload.toString());
        Robolectric.buildService(MyFirebaseMessagingService.class, delivery).create().startCommand(0, 1);
    }

    @Test
    public void attendanceRemindersAreSetFromHomeAndFireWhileTheyApply() {
        days(701, 101, true, 1);
        AppHost.launch(login("9876543210"));
        // Launching home alone is enough to set both reminders.
        ShadowAlarmManager.ScheduledAlarm markIn = alarm(AlarmReceiver.ACTION_MARK_ATTENDANCE);
        ShadowAlarmManager.ScheduledAlarm timeOut = alarm(AlarmReceiver.ACTION_TIME_OUT);
        // With today marked present, the attendance reminder starts tomorrow at 10:00 and repeats
        // daily, and the time-out reminder is today at 19:00.
        assertEquals(today(1, 10), markIn.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, markIn.getIntervalMs());
        assertEquals(today(0, 19), timeOut.getTriggerAtMs());

        // Present today and not timed out: the time-out reminder shows, the attendance one does not.
        alarms().fireAlarm(markIn);
        // Firing both yields only Time Out, since today's presence is already stored and
        // yesterday's time-out is done.
        alarms().fireAlarm(timeOut);
        AppHost.idleUntil(() -> false, 50);
        assertEquals(List.of("Time Out"), trayTitles());
        // The next morning, with no presence stored for the day: the attendance reminder.
        RuntimeEnvironment.getApplication().getSharedPreferences("myData", 0).edit()
                .putLong("presence_time", today(-1, 12)).commit();
        alarms().fireAlarm(alarm(AlarmReceiver.ACTION_MARK_ATTENDANCE));
        AppHost.idleUntil(() -> false, 50);
        assertTrue(trayTitles().contains("Attendance"));
        // Logged out: nothing.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        // The tray is emptied first so this check sees only this firing; with isLogin false the
        // reminder posts nothing.
        Hawk.put("isLogin", false);
        alarms().fireAlarm(alarm(AlarmReceiver.ACTION_MARK_ATTENDANCE));
        AppHost.idleUntil(() -> false, 50);
        assertTrue(trayTitles().isEmpty());
    }
}
