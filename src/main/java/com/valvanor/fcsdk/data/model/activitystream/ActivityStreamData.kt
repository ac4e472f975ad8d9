/*
 * Describes one activity event with its actor, device context and optional properties; publishedAt
 * defaults to the ISO 8601 time at construction.
 */
package com.valvanor.fcsdk.data.model.activitystream

import com.valvanor.fcsdk.utils.getIso8601FormattedDate

data class ActivityStreamData(
    val activity: String,
    val publishedAt: String = getIso8601FormattedDate(),
    val context: ActivityContext,
    val actor: Actor,
    val properties: Map<String, Any?>? = null
)
