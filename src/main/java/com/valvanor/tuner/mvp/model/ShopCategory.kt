/*
 * Holds a shop category's name and url with an Int background value.
 */
package com.valvanor.tuner.mvp.model

data class ShopCategory(
        val background: Int,
        val name: String,
        val url: String)
