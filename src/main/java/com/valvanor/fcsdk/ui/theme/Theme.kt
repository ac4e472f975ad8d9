/*
 * Supplies the shared colors and font family, and wraps content in MaterialTheme with the stock
 * light or dark palette.
 */
package com.valvanor.fcsdk.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/**
 * Hex values are ARGB with full alpha.
 */
val ButtonOutlineColor = Color(0xFF8A8A8A)
val DisabledButtonColor = Color(0xFFD6D6D6)
val DisabledButtonContentColor = Color(0xFF6E6E6E)
val ToneBackground = Color(0xFF1E1E24)
/**
 * Without the JvmName, Java callers would see two getters both named getToneBackground.
 */
@get:JvmName("toneBackground") val toneBackground = ToneBackground

val FuturaPT: FontFamily = FontFamily.SansSerif

@Composable
fun FenderConnectTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // The stock Material palettes are used unchanged.
    MaterialTheme(colors = if (darkTheme) darkColors() else lightColors(), content = content)
}
