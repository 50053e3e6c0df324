// Stands in for Google Play services' GooglePlayServicesRepairableException: what is needed is on
// the device but must be updated or enabled by the user first.
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
