/*
 * Wraps one event so Gson writes it under a top-level "Data" key.
 */
package com.valvanor.fcsdk.data.model.activitystream

import com.google.gson.annotations.SerializedName

data class ActivityStreamRequest(
    @SerializedName("Data")
    val data: ActivityStreamData
)
