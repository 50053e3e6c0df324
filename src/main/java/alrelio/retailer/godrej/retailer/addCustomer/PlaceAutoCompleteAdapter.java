/*
 * Supplies place suggestions to an auto-complete field by querying the Google Places autocomplete
 * API with the typed text. The field's Filter calls performFiltering off the UI thread, where
 * fetchPredictions blocks on the API and copies the results into PlaceAutocomplete items.
 * publishResults then runs on the UI thread and replaces the list that getCount and getItem read.
 * Each item keeps the place id, and its text is what appears in the dropdown and in the field when
 * the item is chosen.
 */
package alrelio.retailer.godrej.retailer.addCustomer;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.utils.ObjectUtil;

public class PlaceAutoCompleteAdapter extends ArrayAdapter<PlaceAutoCompleteAdapter.PlaceAutocomplete> implements Filterable {

  private GoogleApiClient googleApiClient;
  /**
   * Replaced as a whole by publishResults; null before the first query and after a query that
   * fetched nothing.
   */
  private ArrayList<PlaceAutocomplete> predictions;

  PlaceAutoCompleteAdapter(Activity activity, GoogleApiClient googleApiClient) {
    super(activity, R.layout.auto_complete_item);
    this.googleApiClient = googleApiClient;
  }

  @Override
  public PlaceAutocomplete getItem(int position) {
    // Valid only for positions below getCount, which is 0 while the list is null.
    return predictions.get(position);
  }

  @Override
  public int getCount() {
    if (ObjectUtil.isEmptyArrayList(predictions))
      return 0;

    return predictions.size();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null constraint or a failed fetch returns empty results with count 0, so the dropdown
        // is invalidated.
        if (constraint != null) {
          ArrayList<PlaceAutocomplete> predictions = fetchPredictions(constraint);
          if (predictions != null) {
            results.values = predictions;
            results.count = predictions.size();
          }
        }
        return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // The shown list changes here, on the UI thread. No matches invalidates the data instead
        // of reporting a change.
        predictions = (ArrayList<PlaceAutocomplete>) results.values;
        if (results != null && results.count > 0) {
          notifyDataSetChanged();
        } else {
          notifyDataSetInvalidated();
        }
      }
    };
  }

  /**
   * Returns null when the client is not connected or the API reports failure; otherwise it returns
   * one item per prediction, in the API's order.
   */
  private ArrayList<PlaceAutocomplete> fetchPredictions(CharSequence constraint) {
    if (googleApiClient.isConnected()) {
      PendingResult<AutocompletePredictionBuffer> result = Places.GeoDataApi.getAutocompletePredictions(googleApiClient, constraint.toString(), null, null);
      // Waits on the calling thread for up to 60 seconds, which is why this runs only from
      // performFiltering.
      AutocompletePredictionBuffer autocompletePredictions = result.await(60, TimeUnit.SECONDS);
      final Status status = autocompletePredictions.getStatus();

      if (!status.isSuccess()) {
        Toast.makeText(getContext(), "Error contacting API: " + status.toString(), Toast.LENGTH_SHORT).show();
        // The buffer must be released on every path; this failure path releases it before
        // returning.
        autocompletePredictions.release();
        return null;
      }

      Iterator<AutocompletePrediction> predictions = autocompletePredictions.iterator();
      ArrayList<PlaceAutocomplete> array = new ArrayList<>(autocompletePredictions.getCount());
      while (predictions.hasNext()) {
        AutocompletePrediction prediction = predictions.next();
        // A null style means the primary text comes back without highlight spans.
        array.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getPrimaryText(null)));
      }

      // The ids and texts have already been copied into the new items, so releasing the buffer
      // here does not affect the returned list.
      autocompletePredictions.release();
      return array;
    }
    return null;
  }

  public class PlaceAutocomplete {

    public CharSequence placeId;
    public CharSequence primaryText;

    PlaceAutocomplete(CharSequence placeId, CharSequence shortName) {
      this.placeId = placeId;
      primaryText = shortName;
    }

    @Override
    public String toString() {
      // The Filter does not override convertResultToString, so this text is also what gets written
      // into the field when an item is picked.
      return primaryText.toString();
    }
  }
}
