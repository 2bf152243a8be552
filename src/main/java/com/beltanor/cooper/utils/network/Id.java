package com.beltanor.cooper.utils.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reply that carries only the id of what was created, such as a like or an attendance.
 */
public class Id implements Serializable {
    /**
     * The id is null when the reply lacks it.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
