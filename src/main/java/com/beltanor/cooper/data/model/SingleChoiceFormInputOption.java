package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a single choice form input.
 */
public class SingleChoiceFormInputOption implements Serializable {
    /**
     * Only the value is mapped. The option has no id of its own.
     */
    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
