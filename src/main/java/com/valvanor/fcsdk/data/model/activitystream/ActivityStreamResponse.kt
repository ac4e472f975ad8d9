/*
 * Holds the sequence number and shard id returned after sending an event; Gson reads them from
 * "SequenceNumber" and "ShardId", and either may be null.
 */
package com.valvanor.fcsdk.data.model.activitystream

import com.google.gson.annotations.SerializedName

data class ActivityStreamResponse(
    @SerializedName("SequenceNumber")
    val sequenceNumber: String?,
    @SerializedName("ShardId")
    val shardId: String?
)
