// Stands in for Firebase's InstanceIdResult: the app instance's push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
