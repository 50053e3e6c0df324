// Stands in for Google Play services' Places PlaceLikelihoodBuffer: the places at the device's position, likeliest first, with the look-up's status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class PlaceLikelihoodBuffer extends AbstractDataBuffer<PlaceLikelihood> implements Result {

    private final Status status;

    PlaceLikelihoodBuffer(Status status, List<PlaceLikelihood> items) {
        super(items);
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
