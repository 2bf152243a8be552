package com.beltanor.cooper.utils.network;

/**
 * Listener used for callback when making the network request when no internet
 * The event is called onInternetUnavailable()
 */
public interface InternetConnectionListener {

    /**
     * Called when a request starts while no connection is available.
     */
    void onInternetUnavailable();
}
