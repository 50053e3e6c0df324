// Stands in for Google Play services' Result: whatever a PendingResult delivers, with its Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
