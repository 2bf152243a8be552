// Stand-in for the Google Places SDK's TypeFilter: limits autocomplete to cities or to
// establishments.
package com.google.android.libraries.places.api.model;

/**
 * The SDK's TypeFilter also has ADDRESS, GEOCODE and REGIONS.
 */
public enum TypeFilter {
    CITIES,
    ESTABLISHMENT
}
