package alrelio.retailer.godrej;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import alrelio.retailer.godrej.android.SplashActivity;
import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for tests and the launcher: the backend stand-in, the app's server setting pointed at it, the
 * providers the platform would start, and a main looper run until the app's calls are answered.
 */
public final class AppHost {
    static {
        // Retrofit picks its platform from the VM name; on a device callbacks come on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        // Attendance can't be marked between 00:00 and 06:00: runs happen at midday local time, whenever they start.
        int offset = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    private static BackendServer backend;
    private static Application backendFor;
    private static long fixTime = System.currentTimeMillis();

    private AppHost() {
    }

    /** The backend stand-in, one per JVM, started again from its seed for each test (each test has a new Application). */
    public static synchronized BackendServer backend() {
        if (backend == null) backend = BackendServer.start(0);
        else if (backendFor != RuntimeEnvironment.getApplication()) backend.reset();
        backendFor = RuntimeEnvironment.getApplication();
        return backend;
    }

    /** Points the app at the given server, as the dev options do, and starts Picasso's provider. */
    public static void start(String serverUrl) {
        // ButterKnife takes one click per main-looper turn and reopens on the looper; a test that ended right after a
        // click leaves it shut for the next test, whose looper never runs the reopening.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Late answers to the previous test's calls come on this main looper too: let them land before this test begins.
        try {
            idleUntil(() -> false, 300);
        } catch (RuntimeException previousTestsScreen) {
            // a screen of the previous test, gone with it
        }
        Hawk.put("DevOptions", serverUrl);
        Robolectric.setupContentProvider(PicassoProvider.class, "alrelio.retailer.godrej.com.squareup.picasso");
    }

    /** Starts the app at its launcher activity and follows each screen it opens; answers the last. */
    public static Activity launchApp() {
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** From the login screen, as a user: allows the permissions, types the number, logs in; answers the screen reached. */
    public static Activity login(Activity loginScreen, String phone) {
        shadowOf(loginScreen.getApplication()).grantPermissions(PERMISSIONS);
        ((EditText) loginScreen.findViewById(R.id.etMobileNumber)).setText(phone);
        loginScreen.findViewById(R.id.btnLogin).performClick();
        return follow(loginScreen);
    }

    /** The whole start for a test: server, launcher activity, login with the phone number. */
    public static Activity startLoggedIn(String phone) {
        start(backend().url());
        return login(launchApp(), phone);
    }

    public static Activity follow(Activity screen) {
        for (Activity next = next(screen, 5000); next != null; next = next(screen, 3000)) {
            screen = next;
        }
        return screen;
    }

    /**
     * Gives the platform a GPS fix, as the device would. Each fix is stamped a minute after the last, so that no
     * request's update interval holds it back.
     */
    public static void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(fixTime += 60_000);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or the time is up; answers whether it held. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the activity to start another one, then starts that one as the platform would. */
    public static Activity next(Activity from, long millis) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null, millis);
        if (started[0] == null || started[0].getComponent() == null) return null;
        return launch(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown views, in screen order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
