/*
 * Turns analytics calls into local broadcasts with action ACTION, so receivers registered with
 * LocalBroadcastManager in the same process can observe them; only identify goes to Segment. Each
 * public method builds a HashMap of event fields, and sendIntent copies the entries into intent
 * extras. The event name travels under "name", except for screen events: there "name" holds the
 * screen, and the event goes under "screenEventName".
 */
package com.valvanor.fcsdk.analytics

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valvanor.fcsdk.R
import com.segment.analytics.Analytics
import com.segment.analytics.Traits
import java.util.HashMap

class PlayAnalytics(val context: Context) : FCAnalytics {
  companion object {
    const val ACTION = "com.valvanor.fcsdk.EVENT"
  }

  override fun track(event: String, screen: String) {
    sendIntent(trackProperties(event, screen))
  }

  override fun trackInvalidForm(event: String, screen: String, message: String) {
    sendIntent(trackInvalidFormProperties(event, screen, message))
  }

  override fun screen(event: String, screen: String) {
    sendIntent(screenProperties(event, screen))
  }

  override fun auth(event: String, userId: String, siteId: String?, identitySource: String?) {
    // A null siteId or identitySource is stored here, but sendIntent drops it, so the broadcast
    // lacks that extra rather than carrying a null.
    val intentMap = HashMap<String, Any?>()
    intentMap["name"] = event
    intentMap["site_id"] = siteId
    intentMap["siteId"] = siteId
    intentMap["fc_id"] = userId
    intentMap["fcId"] = userId
    intentMap["identity_source"] = identitySource
    sendIntent(intentMap)
  }

  override fun identify(fcId: String?, identitySource: String?, siteId: String?, countryCode: String?) {
    val traits = Traits()
    traits.put("fcId", fcId)
    traits.put("identity_source", identitySource)
    traits.put("siteId", siteId)
    traits.put("countryCode", countryCode)
    Analytics.with(context).identify(fcId, traits, null)
  }

  // Only String and Boolean values are carried as extras; others are skipped
  private fun sendIntent(values: HashMap<String, Any?>) {
    val intent = Intent()
      .apply {
        action = ACTION
      }
    // A null value matches neither branch, so that key never reaches the intent.
    values.forEach {
      when (val value = it.value) {
        is String -> intent.putExtra(it.key, value)
        is Boolean -> intent.putExtra(it.key, value)
      }
    }
    // Delivery stays inside this app's process; other apps never receive these events.
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
  }

  private fun trackProperties(event: String, screen: String): HashMap<String, Any?> {
    val properties = HashMap<String, Any?>()
    properties["name"] = event
    // Stored as a Boolean, so it arrives as a boolean extra; it is true only for the screen
    // "SignUp".
    properties["account_create"] = screen == "SignUp"
    properties["screen"] = screen
    properties["siteId"] = context.getString(R.string.SITE_ID)
    properties["site_id"] = context.getString(R.string.SITE_ID)
    return properties
  }

  private fun screenProperties(event: String, screen: String): HashMap<String, Any?> {
    val properties = HashMap<String, Any?>()
    properties["screenEventName"] = event
    properties["name"] = screen
    properties["siteId"] = context.getString(R.string.SITE_ID)
    properties["site_id"] = context.getString(R.string.SITE_ID)
    return properties
  }

  private fun trackInvalidFormProperties(event: String, screen: String, message: String): HashMap<String, Any?> {
    val properties = HashMap<String, Any?>()
    properties["name"] = event
    properties["screen"] = screen
    // Unlike track and screen events, invalid-form events carry no site id extras.
    properties["error_message"] = message
    return properties
  }
}
