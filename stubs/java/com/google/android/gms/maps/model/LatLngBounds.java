// Stands in for Google Maps' LatLngBounds (an area to favour in a place search). The app passes
// none, and the Geocoder searches everywhere.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private LatLngBounds() {
    }
}
