// Stands in for Firebase Crashlytics, a client of Google's crash-report servers. Nothing is kept or
// sent; while collection is on, what it is told is logged.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String identifier) {
        if (collectionEnabled) {
            Log.d(TAG, "user id " + identifier);
        }
    }
}
