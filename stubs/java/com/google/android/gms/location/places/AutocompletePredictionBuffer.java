// Stands in for Google Play services' Places AutocompletePredictionBuffer: the suggestions for a typed query, with the look-up's status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class AutocompletePredictionBuffer extends AbstractDataBuffer<AutocompletePrediction> implements Result {

    private final Status status;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> items) {
        super(items);
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
