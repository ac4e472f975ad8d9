/*
 * Each public function packs its arguments into key–value pairs under a literal event name and
 * passes them to send, the only place that touches Segment. send turns the pairs into a Properties
 * map, drops null values and writes enum constants by name, then tracks the event through the
 * application context. So a nullable argument that is null leaves its key out of the event instead
 * of sending an empty value. Nothing is kept between calls, and every function sends exactly one
 * event.
 */
package com.valvanor.tuner

import com.segment.analytics.Analytics
import com.segment.analytics.Properties

/**
 * The app's analytics events, each with its fixed set of properties, sent through Segment.
 */
object Avo {

    /**
     * The sole constant, so every event records the site id text TUNE_ANDROID.
     */
    enum class SiteId { TUNE_ANDROID }

    /**
     * Goes out as the constant's name under categoryName, e.g. AMPS_AUDIO, so renaming a constant
     * changes the recorded value.
     */
    enum class CategoryName {
        ACCESSORIES, ACOUSTASONIC, ACOUSTICS, AMPS_AUDIO, BASSES, EFFECTS_PEDALS, ELECTRICS,
        LIFESTYLE, PARTS, SHOP_ALL, SQUIER
    }

    /**
     * Sent under instrumentType by Picked Instrument and Save Custom Tuning, as ACOUSTIC,
     * ELECTRIC, BASS or UKULELE.
     */
    enum class InstrumentType { ACOUSTIC, ELECTRIC, BASS, UKULELE }

    /**
     * The vararg keeps the callers' order; values that are not enums, such as Boolean and Int, go
     * into the map unchanged.
     */
    private fun send(event: String, vararg properties: Pair<String, Any?>) {
        val props = Properties()
        // Enums go out by name; absent values are left out.
        properties.forEach { (key, value) ->
            if (value != null) props.putValue(key, if (value is Enum<*>) value.name else value)
        }
        // TunerApp.getContext reads the static application set in TunerApp.onCreate, so events can
        // only be sent after that has run.
        Analytics.with(TunerApp.getContext()).track(event, props)
    }

    fun shop(screenName: String, categoryId: String?, siteId: SiteId) =
        send("Shop", "screenName" to screenName, "categoryId" to categoryId, "siteId" to siteId)

    /**
     * The sessionId argument is sent under the key fcSessionId, as in every event below that takes
     * a session id; section and theme are non-null and always present.
     */
    fun songsList(categoryId: String?, siteId: SiteId, sessionId: String?, section: String, searchTerm: String?, theme: String) =
        send("Songs List", "categoryId" to categoryId, "siteId" to siteId, "fcSessionId" to sessionId,
            "section" to section, "searchTerm" to searchTerm, "theme" to theme)

    fun tapOnVideoTips(fcId: String?, siteId: SiteId) = send("Tap on Video Tips", "fcId" to fcId, "siteId" to siteId)

    fun pickedInstrument(fcId: String?, instrumentType: InstrumentType, siteId: SiteId) =
        send("Picked Instrument", "fcId" to fcId, "instrumentType" to instrumentType, "siteId" to siteId)

    /**
     * One key per string slot, and a null slot drops only its key: a four-string tuning with
     * string5 and string6 null sends string1 to string4 only.
     */
    fun saveCustomTuning(
        string1: String?, string2: String?, string3: String?, string4: String?, string5: String?, string6: String?,
        fcId: String?, instrumentType: InstrumentType, siteId: SiteId
    ) = send("Save Custom Tuning", "string1" to string1, "string2" to string2, "string3" to string3,
        "string4" to string4, "string5" to string5, "string6" to string6, "fcId" to fcId,
        "instrumentType" to instrumentType, "siteId" to siteId)

    fun tipsStartFreeTrial(fcId: String?, siteId: SiteId) = send("Tips Start Free Trial", "fcId" to fcId, "siteId" to siteId)

    /**
     * isLoggedOut is a non-null Boolean, so the key is present when it is false too.
     */
    fun shopDiscountBannerClicked(fcId: String?, siteId: SiteId, isLoggedOut: Boolean) =
        send("Shop Discount Banner Clicked", "fcId" to fcId, "siteId" to siteId, "isLoggedOut" to isLoggedOut)

    fun shopBannerAdClicked(fcId: String?, siteId: SiteId) = send("Shop Banner Ad Clicked", "fcId" to fcId, "siteId" to siteId)

    fun shopBeginnerGuideClicked(fcId: String?, siteId: SiteId) =
        send("Shop Beginner Guide Clicked", "fcId" to fcId, "siteId" to siteId)

    fun shopCategoryClicked(fcId: String?, siteId: SiteId, categoryName: CategoryName) =
        send("Shop Category Clicked", "fcId" to fcId, "siteId" to siteId, "categoryName" to categoryName)

    fun playAdPinnedClicked(fcId: String?, siteId: SiteId, sessionId: String?) =
        send("Play Ad Pinned Clicked", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId)

    fun playAdBannerClicked(fcId: String?, siteId: SiteId, sessionId: String?) =
        send("Play Ad Banner Clicked", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId)

    fun playAdVideoClicked(fcId: String?, siteId: SiteId, sessionId: String?) =
        send("Play Ad Video Clicked", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId)

    fun playAdDemoClicked(fcId: String?, siteId: SiteId, sessionId: String?) =
        send("Play Ad Demo Clicked", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId)

    fun songClicked(fcId: String?, siteId: SiteId, sessionId: String?, songName: String?, artistName: String?) =
        send("Song Clicked", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId,
            "songName" to songName, "artistName" to artistName)

    /**
     * screenName is non-null here, so unlike the ids it is always in the event.
     */
    fun playAdInterstitial(fcId: String?, siteId: SiteId, sessionId: String?, screenName: String) =
        send("Play Ad Interstitial", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId, "screenName" to screenName)

    fun playAdInterstitialClicked(fcId: String?, siteId: SiteId, sessionId: String?, songName: String?, artistName: String?) =
        send("Play Ad Interstitial Clicked", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId,
            "songName" to songName, "artistName" to artistName)

    fun playAdInterstitialDismissed(fcId: String?, siteId: SiteId, sessionId: String?) =
        send("Play Ad Interstitial Dismissed", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId)

    fun songDetailCtaClicked(fcId: String?, siteId: SiteId, sessionId: String?, songName: String?, artistName: String?) =
        send("Song Detail CTA Clicked", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId,
            "songName" to songName, "artistName" to artistName)

    fun songDetailLockedFeaturesClicked(fcId: String?, siteId: SiteId, sessionId: String?) =
        send("Song Detail Locked Features Clicked", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId)

    /**
     * Both counts are non-null Ints sent as given; no range is applied here, so percentViewed is
     * whatever the caller computed.
     */
    fun songDetailVideoViewed(
        fcId: String?, siteId: SiteId, sessionId: String?, songName: String?, artistName: String?,
        secondsViewed: Int, percentViewed: Int
    ) = send("Song Detail Video Viewed", "fcId" to fcId, "siteId" to siteId, "fcSessionId" to sessionId,
        "songName" to songName, "artistName" to artistName, "secondsViewed" to secondsViewed,
        "percentViewed" to percentViewed)
}
