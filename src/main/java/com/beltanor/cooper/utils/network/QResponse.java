/*
 * Generic envelope for API replies, filled by Gson from the data, error and meta keys. data holds
 * the payload of type T, and meta holds the pagination flag.
 */
package com.beltanor.cooper.utils.network;

import com.beltanor.cooper.data.model.SoftError;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response object for api call
 */
public class QResponse<T> {

    @SerializedName("data")
    @Expose
    private T data;

    @SerializedName("error")
    private SoftError softError;

    @SerializedName("meta")
    @Expose
    private Meta meta;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    public SoftError getSoftError() {
        return softError;
    }

    public void setSoftError(SoftError softError) {
        this.softError = softError;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

}
