// Stands in for the CleverTap SDK's ActivityLifecycleCallback, which follows the app's sessions:
// it logs each activity the user comes to and leaves.
package com.clevertap.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public final class ActivityLifecycleCallback {

    private ActivityLifecycleCallback() {
    }

    /**
     * In this stub, resume and pause are only logged, unlike the CleverTap SDK, which passes them
     * to CleverTapAPI to track the app's sessions.
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Log.v(CleverTapAPI.TAG, "resumed " + activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.v(CleverTapAPI.TAG, "paused " + activity.getLocalClassName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
