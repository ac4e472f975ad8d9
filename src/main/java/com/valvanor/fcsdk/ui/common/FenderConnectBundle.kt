package com.valvanor.fcsdk.ui.common

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * What the starting screen asked the account screen for (its intent extras).
 */
data class FenderConnectBundle(
    val backgroundColor: String? = null,
    val theme: String? = null,
    val imageDimensions: IntArray? = null,
    val headerLogoImageName: String? = null,
    val initialScreen: String? = null,
    val origin: Int = 0
)

val LocalFenderConnectBundle = staticCompositionLocalOf { FenderConnectBundle() }

// Share of the screen's width that buttons and header texts take.
const val ContentMaxWidth = 1f
const val contentMaxWidth = ContentMaxWidth
