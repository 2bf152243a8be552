/*
 * Holds a user's progress on one resource: an id plus start and completion times, as strings,
 * mapped from JSON by Gson.
 */
package com.beltanor.cooper.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserResourceTracker : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = 0

    @SerializedName("started_at")
    @Expose
    var startedAt: String? = null

    @SerializedName("completed_at")
    @Expose
    var completedAt: String? = null
}
