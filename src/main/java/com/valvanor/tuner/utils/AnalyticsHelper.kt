package com.valvanor.tuner.utils

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.valvanor.tuner.TunerApp
import java.util.Locale
import java.util.UUID

/**
 * Screen and event tracking through Segment, and the session id that the song events carry.
 */
object AnalyticsHelper {

    /** A new id each time the home screen is created. */
    @get:JvmName("currentUserSessionId")
    var userSessionId: String? = null
        private set

    @JvmStatic
    fun getUserSessionId(): String? = userSessionId

    @JvmStatic
    fun setNewSessionId() {
        userSessionId = UUID.randomUUID().toString()
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(event: String, properties: Properties = Properties()) {
        Analytics.with(TunerApp.getContext()).track(event, properties)
    }

    @JvmStatic
    @JvmOverloads
    fun trackScreen(screen: String, properties: Properties = Properties()) {
        Analytics.with(TunerApp.getContext()).screen(screen, properties)
    }

    @JvmStatic
    fun getCurrentLocale(context: Context): Locale? = context.resources.configuration.locales[0]
}
