/*
 * An ArrayAdapter for place autocomplete, whose rows come from mResultList rather than from the
 * base adapter's own list. Filtering replaces mResultList, publishResults notifies the view, and
 * getCount and getItem read the new list. As shown, getPredictions returns null, so every filter
 * pass leaves the adapter with no rows.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {

  private ArrayList<PlaceAutocomplete> mResultList;
  private LatLngBounds mBounds;
  private PlacesClient placesClient;

  public PlaceArrayAdapter(Context context,
                           PlacesClient placesClient,
                           int resource,
                           LatLngBounds bounds) {

    super(context, resource);
    this.placesClient = placesClient;
    mBounds = bounds;
  }

  @Override
  public int getCount() {
    // A null list counts as zero rows, so the view asks for no items before any filtering or after
    // a pass that returned null.
    return mResultList == null ? 0 : mResultList.size();
  }

  @Override
  public PlaceAutocomplete getItem(int position) {
    // Callers must stay below getCount, which the adapter view does.
    return mResultList.get(position);
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Skip the lookup if no constraints are given.
        if (constraint != null) {
          // A null result sets mResultList to null and leaves count at 0, which publishResults
          // treats as "no results".
          mResultList = getPredictions(constraint);
          if (mResultList != null) {
            results.values = mResultList;
            results.count = mResultList.size();
          }
        }
        return results;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Any positive count refreshes the rows. Zero or null results invalidate the data set
        // instead.
        if (results != null && results.count > 0) {
          // At least one result, update the data.
          notifyDataSetChanged();
        } else {
          // No results, invalidate the data set.
          notifyDataSetInvalidated();
        }
      }
    };
  }

  private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
    return null;
  }


  /**
   * ArrayAdapter shows each item as its toString text, which is the description, so description
   * must be non-null.
   */
  public class PlaceAutocomplete {
    public CharSequence placeId;
    public CharSequence description;

    PlaceAutocomplete(CharSequence placeId, CharSequence description) {
      this.placeId = placeId;
      this.description = description;
    }

    @Override
    public String toString() {
      return description.toString();
    }
  }
}
