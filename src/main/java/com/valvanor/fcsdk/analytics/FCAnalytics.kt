/*
 * Contract shared by the analytics backends: DefaultAnalytics reports to Segment, and
 * PlayAnalytics sends events as in-process local broadcasts.
 */
package com.valvanor.fcsdk.analytics

interface FCAnalytics {
    fun track(event: String, screen: String)
    fun screen(event: String, screen: String)
    fun auth(event: String, userId: String, siteId: String?, identitySource: String?)
    fun identify(fcId: String?, identitySource: String?, siteId: String?, countryCode: String?)
    fun trackInvalidForm(event: String, screen: String, message: String)
}
