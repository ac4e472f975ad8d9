package com.valvanor.fcsdk.data.model

import java.util.Calendar
import java.util.Date

data class User(
    val idToken: String,
    val fcId: String,
    val email: String,
    val givenName: String = "",
    val familyName: String = "",
    val dateCreated: Date? = Date(),
    val providerName: String?
) {
    // Checks the creation date against a point five minutes in the past.
    fun isNewUser(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.MINUTE, -5)
        // A null creation date gives false; otherwise true only when it lies strictly after that
        // cutoff.
        return dateCreated?.after(calendar.time) ?: false
    }
}
