/*
 * Supplies place predictions to a filterable dropdown list. Each filter pass runs getAutocomplete
 * on the filter's worker thread, which builds a Places prediction request and blocks until it
 * answers. publishResults then swaps the returned list into mResultList, which getCount, getItem
 * and getView all read. Each row shows the prediction's primary and secondary text in the built-in
 * two-line layout. The isOnlyCities flag set at construction picks the type filter for every
 * request.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AutoCompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {
    /**
     * Latest published prediction list; it is null until the first non-empty filter result, so
     * getCount reports 0 until then.
     */
    private ArrayList<AutocompletePrediction> mResultList;


    private PlacesClient placesClient;
    /**
     * True limits requests to cities, false to establishments.
     */
    private boolean isOnlyCities;

    public AutoCompleteAdapter(Context context, PlacesClient placesClient, boolean isOnlyCities) {
        // The base class gets no item list, so item counts and lookups come from the overrides
        // below rather than ArrayAdapter's own storage.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.placesClient = placesClient;
        this.isOnlyCities = isOnlyCities;

    }

    @Override
    public int getCount() {
        return mResultList == null ? 0 : mResultList.size();
    }

    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call reuses convertView when given and fills text1 from the item's toString,
        // which the lines below replace.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        TextView textView1 = row.findViewById(android.R.id.text1);
        TextView textView2 = row.findViewById(android.R.id.text2);
        if (item != null) {
            // A null style span returns the text without any highlighting of the matched part.
            textView1.setText(item.getPrimaryText(null));
            textView2.setText(item.getSecondaryText(null));
        }
        return row;
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList<AutocompletePrediction> autocompletePredictions = new ArrayList<>();
                // A null constraint skips the network call, so an empty list is published.
                if (charSequence != null) {
                    autocompletePredictions = getAutocomplete(charSequence);
                }
                filterResults.values = autocompletePredictions;
                // getAutocomplete returns null when the request fails or times out, so the count
                // falls back to 0.
                if (autocompletePredictions != null) {
                    filterResults.count = autocompletePredictions.size();
                } else {
                    filterResults.count = 0;
                }
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Empty or missing results only invalidate the view, and mResultList keeps its
                // previous contents.
                if (filterResults == null || filterResults.count <= 0) {
                    notifyDataSetInvalidated();
                    return;
                }

                // Raw cast; values is always the list built in performFiltering.
                mResultList = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Choosing a suggestion inserts the prediction's full text rather than the
                // object's toString.
                if ((resultValue instanceof AutocompletePrediction)) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else
                    return super.convertResultToString(resultValue);
            }
        };
    }


    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {


        // Fixed rectangle passed as a location bias, which favours results inside it without
        // excluding others.
        RectangularBounds bounds = RectangularBounds.newInstance(
                new LatLng(-33.880490, 151.184363),
                new LatLng(-33.858754, 151.229596));



        final TypeFilter typeFilter =
                isOnlyCities ? TypeFilter.CITIES : TypeFilter.ESTABLISHMENT;



        // A new session token is created on each call, so no two queries share a session.
        FindAutocompletePredictionsRequest.Builder requestBuilder =
                FindAutocompletePredictionsRequest.builder()
                .setQuery(constraint.toString())
                .setCountry("")
                .setLocationBias(bounds)
                .setSessionToken(AutocompleteSessionToken.newInstance())
                .setTypeFilter(typeFilter);



        // Blocks the filtering thread until the Places request finishes or times out
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(requestBuilder.build());
        try {
            // Waits at most 60 seconds. Any exception is only logged, and the status check below
            // decides the outcome.
            Tasks.await(task, 60, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        // A failed, cancelled or still-running task gives null here, which performFiltering turns
        // into a count of 0.
        if (task.isSuccessful() && task.getResult() != null) {
            FindAutocompletePredictionsResponse result = task.getResult();

            // Copies the response's predictions into a new ArrayList, which becomes the adapter's
            // list once published.
            return new ArrayList<AutocompletePrediction>(result.getAutocompletePredictions());
        }
        return null;
    }

}
