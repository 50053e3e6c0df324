// Stands in for Google Play services' Places AutocompletePrediction: one suggested address, with the
// id that getPlaceById resolves.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final CharSequence primaryText;

    AutocompletePrediction(String placeId, CharSequence primaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The app passes no style, and the text is given plain. */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }
}
