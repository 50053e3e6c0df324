// Stands in for the CleverTap SDK's CleverTapAPI, a client of CleverTap's marketing service. It logs
// what it is given and keeps, in memory, the last actions of each event and the user's profile.
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CleverTapAPI {

    static final String TAG = "CleverTap";
    private static final String IDENTITY = "Identity";
    private static CleverTapAPI defaultInstance;

    private final Context application;
    private final Map<String, Map<String, Object>> lastEvents = new HashMap<>();
    private final Map<String, Object> profile = new HashMap<>();

    private CleverTapAPI(Context application) {
        this.application = application;
    }

    public static void changeCredentials(String accountID, String token) {
        Log.i(TAG, "account " + accountID);
    }

    /** One instance per application. */
    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null || defaultInstance.application != context.getApplicationContext()) {
            defaultInstance = new CleverTapAPI(context.getApplicationContext());
        }
        return defaultInstance;
    }

    public synchronized void pushEvent(String eventName, Map<String, Object> eventActions) {
        Map<String, Object> actions = eventActions == null ? new HashMap<>() : new HashMap<>(eventActions);
        lastEvents.put(eventName, actions);
        Log.d(TAG, "event " + eventName + " " + actions);
    }

    /** A different Identity starts a new profile; the same one adds to it. */
    public synchronized void onUserLogin(Map<String, Object> profile) {
        Object identity = profile.get(IDENTITY);
        if (identity != null && !identity.equals(this.profile.get(IDENTITY))) {
            this.profile.clear();
        }
        this.profile.putAll(profile);
        Log.d(TAG, "login " + profile);
    }

    /** A value of the user's profile, or null. */
    public synchronized Object getProperty(String name) {
        return profile.get(name);
    }

    /** A copy of the actions last pushed with this event, or null if it never was. */
    public synchronized Map<String, Object> getLastEventActions(String eventName) {
        Map<String, Object> actions = lastEvents.get(eventName);
        return actions == null ? null : new HashMap<>(actions);
    }
}
