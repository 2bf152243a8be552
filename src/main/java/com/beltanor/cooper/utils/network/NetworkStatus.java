package com.beltanor.cooper.utils.network;

/**
 * Helper class to communicate work (network call) status to UI
 */
public enum NetworkStatus {
    /**
     * LOADING while a call runs, then ERROR or SUCCESS once it ends.
     */
    LOADING,
    ERROR,
    SUCCESS
}
