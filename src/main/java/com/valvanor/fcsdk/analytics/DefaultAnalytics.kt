/*
 * Sends the SDK's analytics calls straight to the Segment client obtained from the context,
 * building a Properties map for each call. Track and screen events are stamped with the site id
 * from the SITE_ID string resource, while auth and identify use the site id passed in by the
 * caller. Invalid-form events are dropped.
 */
package com.valvanor.fcsdk.analytics

import android.content.Context
import com.valvanor.fcsdk.R
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits

class DefaultAnalytics(val context: Context) : FCAnalytics {
  override fun track(event: String, screen: String) {
    val properties = trackProperties(screen)
    Analytics.with(context).track(event, properties)
  }

  override fun trackInvalidForm(event: String, screen: String, message: String) {
    // No-op in default analytics implementation
  }

  override fun screen(event: String, screen: String) {
    val properties = screenProperties(screen)
    Analytics.with(context).screen(event, properties)
  }

  /**
   * Each id is written under both snake_case and camelCase keys, so readers of either spelling get
   * the value; null arguments go into the map as they are.
   */
  override fun auth(event: String, userId: String, siteId: String?, identitySource: String?) {
    val properties = Properties()
    properties.put("site_id", siteId)
    properties.put("siteId", siteId)
    properties.put("fc_id", userId)
    properties.put("fcId", userId)
    properties.put("identity_source", identitySource)
    Analytics.with(context).track(event, properties)
  }

  override fun identify(fcId: String?, identitySource: String?, siteId: String?, countryCode: String?) {
    val traits = Traits()
    traits.put("fcId", fcId)
    traits.put("identity_source", identitySource)
    traits.put("siteId", siteId)
    traits.put("countryCode", countryCode)
    // fcId is also the Segment user id; the null third argument passes no extra options.
    Analytics.with(context).identify(fcId, traits, null)
  }

  private fun trackProperties(screen: String): Properties {
    val properties = Properties()
    // Only the exact, case-sensitive screen name "SignUp" makes account_create true.
    properties.put("account_create", screen == "SignUp")
    properties.put("screen", screen)
    properties.put("siteId", context.getString(R.string.SITE_ID))
    properties.put("site_id", context.getString(R.string.SITE_ID))
    return properties
  }

  private fun screenProperties(screen: String): Properties {
    val properties = Properties()
    properties.put("name", screen)
    properties.put("siteId", context.getString(R.string.SITE_ID))
    properties.put("site_id", context.getString(R.string.SITE_ID))
    return properties
  }
}
