package com.beltanor.cooper.utils.network;

/**
 * What a view model hands its screen: the data, the state of the request that fetches it, and a
 * message to show (usually the error).
 */
public class NetworkAwareData<T> {
    /**
     * This is null while loading and on error, as SkillsVM publishes it, so check the status
     * before reading it.
     */
    private T data;
    private NetworkStatus networkStatus;
    private String message;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(NetworkStatus networkStatus) {
        this.networkStatus = networkStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
