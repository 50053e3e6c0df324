// Stands in for Google Maps' Marker: a marker placed on the map, as its options described it.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final float alpha;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        alpha = options.alpha;
    }
}
