/*
 * Describes a promo tile fetched from Contentful: its headline and caption texts, a call to
 * action, the countries it is offered in, and phone and tablet background assets.
 */
package com.valvanor.tuner.mvp.model

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.TransformQuery

/**
 * Every property is a nullable var with a default, which gives the class a no-argument constructor
 * for the Contentful transform to fill.
 */
@TransformQuery.ContentfulEntryModel("tuneShopTilePromo")
data class TunePromo(@field:TransformQuery.ContentfulField var headlineText: String? = null,
                     @field:TransformQuery.ContentfulField var authdText: String? = null,
                     @field:TransformQuery.ContentfulField var unauthCaption: String? = null,
                     @field:TransformQuery.ContentfulField var callToAction: String? = null,
                     @field:TransformQuery.ContentfulField var availableCountries: List<String>? = null,
                     @field:TransformQuery.ContentfulField var backgroundImage: CDAAsset? = null,
                     @field:TransformQuery.ContentfulField var tabletBackgroundImage: CDAAsset? = null)
