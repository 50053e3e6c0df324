// Stands in for Google Play services' Places AutocompleteFilter (the place types to suggest). The
// app passes none, and the Geocoder suggests addresses of every kind.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
