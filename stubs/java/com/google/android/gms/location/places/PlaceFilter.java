// Stands in for Google Play services' Places PlaceFilter (which nearby places to consider). The app
// passes none, and every address at the device's position is considered.
package com.google.android.gms.location.places;

public final class PlaceFilter {

    private PlaceFilter() {
    }
}
