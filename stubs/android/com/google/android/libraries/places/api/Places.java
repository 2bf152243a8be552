// Stand-in for the Google Places SDK (com.google.android.libraries.places.api.Places): the client
// answers from a small list of real places kept here, with no network. Autocomplete matches the
// query as a substring of a place's name or address.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    /**
     * Both arguments are ignored. The key is never checked or used, because no network call is
     * made.
     */
    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places.initialize must be called before createClient.");
        }
        return new LocalClient();
    }

    /**
     * One known place: id, name, whole address, country code, position, and whether it is a city.
     * A prediction's secondary text is the address without the name it starts with.
     */
    private static final class Known {
        final String id, name, address, secondary, country;
        final LatLng latLng;
        final boolean city;

        Known(String id, String name, String address, String country, double lat, double lng, boolean city) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.secondary = address.startsWith(name) ? address.substring(name.length()).replaceFirst("^,? ", "") : address;
            this.country = country;
            this.latLng = new LatLng(lat, lng);
            this.city = city;
        }
    }

    private static final Known[] KNOWN = {
            new Known("local-sydney", "Sydney", "Sydney NSW, Australia", "AU", -33.8688, 151.2093, true),
            new Known("local-melbourne", "Melbourne", "Melbourne VIC, Australia", "AU", -37.8136, 144.9631, true),
            new Known("local-london", "London", "London, UK", "GB", 51.5074, -0.1278, true),
            new Known("local-new-york", "New York", "New York, NY, USA", "US", 40.7128, -74.0060, true),
            new Known("local-san-francisco", "San Francisco", "San Francisco, CA, USA", "US", 37.7749, -122.4194, true),
            new Known("local-istanbul", "Istanbul", "Istanbul, Türkiye", "TR", 41.0082, 28.9784, true),
            new Known("local-opera-house", "Sydney Opera House", "Bennelong Point, Sydney NSW 2000, Australia", "AU", -33.8568, 151.2153, false),
            new Known("local-qvb", "Queen Victoria Building", "455 George St, Sydney NSW 2000, Australia", "AU", -33.8718, 151.2067, false),
            new Known("local-taronga", "Taronga Zoo", "Bradleys Head Rd, Mosman NSW 2088, Australia", "AU", -33.8436, 151.2411, false),
            new Known("local-british-museum", "British Museum", "Great Russell St, London WC1B 3DG, UK", "GB", 51.5194, -0.1270, false),
            new Known("local-central-park", "Central Park", "New York, NY, USA", "US", 40.7829, -73.9654, false),
            new Known("local-ferry-building", "Ferry Building", "1 Ferry Building, San Francisco, CA 94111, USA", "US", 37.7955, -122.3937, false),
    };

    private static final class LocalClient implements PlacesClient {
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            // The session token is never read. A null or blank query becomes empty, which every
            // name contains, so it matches every place that passes the type and country tests.
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
            String country = request.getCountry();
            TypeFilter filter = request.getTypeFilter();
            List<Known> found = new ArrayList<>();
            for (Known k : KNOWN) {
                // Any filter other than CITIES, ESTABLISHMENT included, keeps only the entries
                // marked as not cities.
                boolean typeOk = filter == null || (filter == TypeFilter.CITIES) == k.city;
                boolean countryOk = country == null || country.isEmpty() || country.equalsIgnoreCase(k.country);
                boolean textOk = k.name.toLowerCase(Locale.ROOT).contains(query)
                        || k.address.toLowerCase(Locale.ROOT).contains(query);
                if (typeOk && countryOk && textOk) {
                    found.add(k);
                }
            }
            // The location bias orders the matches: nearest to the centre of the bounds first.
            RectangularBounds bias = request.getLocationBias();
            if (bias != null) {
                double lat = (bias.getSouthwest().latitude + bias.getNortheast().latitude) / 2;
                double lng = (bias.getSouthwest().longitude + bias.getNortheast().longitude) / 2;
                found.sort(Comparator.comparingDouble(k -> Math.hypot(k.latLng.latitude - lat, k.latLng.longitude - lng)));
            }
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (Known k : found) {
                predictions.add(new AutocompletePrediction(k.id, k.name, k.secondary, query));
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (Known k : KNOWN) {
                if (k.id.equals(request.getPlaceId())) {
                    // Only the requested fields are filled in; the others stay null.
                    List<Place.Field> fields = request.getPlaceFields();
                    Place place = new Place(
                            fields.contains(Place.Field.ID) ? k.id : null,
                            fields.contains(Place.Field.NAME) ? k.name : null,
                            fields.contains(Place.Field.ADDRESS) ? k.address : null,
                            fields.contains(Place.Field.LAT_LNG) ? k.latLng : null);
                    return Tasks.forResult(new FetchPlaceResponse(place));
                }
            }
            // An unknown id fails with IllegalArgumentException, where the SDK fails with an
            // ApiException.
            return Tasks.forException(new IllegalArgumentException("No place has the id " + request.getPlaceId()));
        }
    }
}
