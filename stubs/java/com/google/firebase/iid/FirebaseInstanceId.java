// Stands in for Firebase's FirebaseInstanceId. The token is made on the device from a random UUID
// the first time it is asked for and kept in the app's SharedPreferences from then on.
package com.google.firebase.iid;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private final Application application;

    private FirebaseInstanceId(Application application) {
        this.application = application;
    }

    /** Like Firebase's own, it needs no context: it works for the running application. */
    public static FirebaseInstanceId getInstance() {
        try {
            return new FirebaseInstanceId((Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, 0);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        String issued = token;
        return new Task<>(() -> issued);
    }
}
