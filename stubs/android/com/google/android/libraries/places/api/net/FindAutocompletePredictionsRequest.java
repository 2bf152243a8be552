// Stand-in for the Google Places SDK's FindAutocompletePredictionsRequest: the query text and the
// options that narrow (country, type) or order (location bias) the predictions.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    private final Builder b;

    private FindAutocompletePredictionsRequest(Builder b) {
        this.b = b;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return b.query;
    }

    public String getCountry() {
        return b.country;
    }

    public RectangularBounds getLocationBias() {
        return b.locationBias;
    }

    public AutocompleteSessionToken getSessionToken() {
        return b.sessionToken;
    }

    public TypeFilter getTypeFilter() {
        return b.typeFilter;
    }

    public static final class Builder {
        private String query;
        private String country;
        private RectangularBounds locationBias;
        private AutocompleteSessionToken sessionToken;
        private TypeFilter typeFilter;

        private Builder() {
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setLocationBias(RectangularBounds locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            Builder copy = new Builder();
            copy.query = query;
            copy.country = country;
            copy.locationBias = locationBias;
            copy.sessionToken = sessionToken;
            copy.typeFilter = typeFilter;
            return new FindAutocompletePredictionsRequest(copy);
        }
    }
}
