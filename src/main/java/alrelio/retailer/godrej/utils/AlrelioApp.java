/*
 * Sets up app-wide libraries at startup and runs a two-hour session countdown. onCreate sets
 * CleverTap credentials and registers its lifecycle callback. It then adds a memory callback, the
 * default font, Hawk storage, crash reporting and logging. When the memory callback reports that
 * the UI is hidden, it calls startSessionTimer, whose timer thread later sets the public
 * sessionExpired flag. cancelSessionTimer stops the countdown and clears that flag.
 */
package alrelio.retailer.godrej.utils;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Timer;
import java.util.TimerTask;

import alrelio.retailer.godrej.R;

public class AlrelioApp extends Application {

    private CleverTapAPI cleverTapApi;
    /**
     * Both are replaced on every startSessionTimer call, and cancelSessionTimer stops the pending
     * task and its thread.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Only the timer thread sets this to true, when the countdown runs out, and only
     * cancelSessionTimer sets it back to false.
     */
    public boolean sessionExpired;

    private void initStorageAndLogging() {
        //init storage
        Hawk.init(AlrelioApp.this).build();
        //enable / disable crash report
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        //initialise logging
        Logger.addLogAdapter(new AndroidLogAdapter(){
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority drops all output sent through Logger.
                return false;
            }
        });
    }

    private void initFonts() {
        //the calligraphy setup for the application
        ViewPump.Builder builder = ViewPump.builder();
        // Views inflated through ViewPump get this font by default, and a view's fontPath
        // attribute can name a different one.
        builder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/GothamRoundedBook.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));
        ViewPump.init(builder.build());
    }

    private void initCleverTap() {
        CleverTapAPI.changeCredentials("YOUR_CLEVERTAP_ACCOUNT_ID", "YOUR_CLEVERTAP_TOKEN");
    }

    public CleverTapAPI getCleverTap() {
        // The instance is created on first use and then cached; if none comes back, the field
        // stays null and the next call tries again.
        if (cleverTapApi == null)
            cleverTapApi = CleverTapAPI.getDefaultInstance(getApplicationContext());
        return cleverTapApi;
    }

    public class MemoryBoss implements ComponentCallbacks2 {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
            // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible, so the
            // countdown starts as the user leaves.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                //make sure user session is timed
                startSessionTimer();
            }
        }
    }

    //session expiring
    public void startSessionTimer() {
        try {
            // A timer still running is cancelled first, so no earlier countdown can expire the
            // session later.
            if (timer != null) timer.cancel();
            timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    sessionExpired = true;
                }
            };
            // 7,200,000 ms is 7,200 s, so the session expires two hours after the UI was hidden
            // unless cancelSessionTimer runs first.
            timer.schedule(timerTask, 7200000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelSessionTimer() {
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        sessionExpired = false;
    }

    @Override
    public void onCreate() {
        initCleverTap();
        ActivityLifecycleCallback.register(this);
        super.onCreate();
        registerComponentCallbacks(new MemoryBoss());
        //initialise font
        initFonts();
        //initialise storage & logging
        initStorageAndLogging();
    }
}
