/*
 * Package-private type whose id, start time and completion time are kept as strings from JSON. Its
 * fields are private and have no accessors here, so only reflection, as Gson uses, can fill them.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class _UserResourceTracker implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;


    @SerializedName("started_at")
    @Expose
    private String startedAt;

    @SerializedName("completed_at")
    @Expose
    private String completedAt;
}
