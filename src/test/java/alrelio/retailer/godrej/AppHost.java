package alrelio.retailer.godrej;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
    }

    private static BackendServer backend;

    private AppHost() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) backend = BackendServer.start(0);
        return backend;
    }

    /** Points the app at the given server, as the dev options do, and starts Picasso's provider. */
    public static void start(String serverUrl) {
        Hawk.put("DevOptions", serverUrl);
        Robolectric.setupContentProvider(PicassoProvider.class, "alrelio.retailer.godrej.com.squareup.picasso");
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
