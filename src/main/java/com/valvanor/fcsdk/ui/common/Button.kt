/*
 * Draws a full-width, pill-shaped Compose Material button whose border, colours and content depend
 * on its arguments and on the origin read from LocalFenderConnectBundle. While showProgress is
 * true, a spinner replaces the icon and label. Otherwise it shows an optional drawable icon, an
 * 8dp gap and a one-line label. A preview renders it with the email icon.
 */
package com.valvanor.fcsdk.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.ui.theme.ButtonOutlineColor
import com.valvanor.fcsdk.ui.theme.DisabledButtonColor
import com.valvanor.fcsdk.ui.theme.DisabledButtonContentColor
import com.valvanor.fcsdk.ui.theme.FuturaPT
import com.valvanor.fcsdk.ui.theme.ToneBackground

@Composable
fun Button(
    testTag: String = "",
    primary: Color = Color.White,
    contentColor: Color = Color.Black,
    label: String,
    icon: Int? = null,
    enabled: Boolean = true,
    showProgress: Boolean = false,
    action: () -> Unit = {},
) {

    val origin = LocalFenderConnectBundle.current.origin
    // isOrigin is true only when origin equals 3, and it matters only for the ToneBackground
    // border case below.
    val isOrigin = origin == 3

    // A 1dp outline is drawn for a white background, or for ToneBackground only when isOrigin
    // holds. For example, ToneBackground with origin 2 gets no border, and any other colour never
    // gets one.
    val border = if (primary == Color.White || (primary == ToneBackground && isOrigin)) BorderStroke(1.dp, ButtonOutlineColor) else null

    // When enabled is false, the disabled colours replace primary and contentColor, so the passed
    // colours are not seen on a disabled button.
    val colors = androidx.compose.material.ButtonDefaults.buttonColors(
        backgroundColor = primary,
        contentColor = contentColor,
        disabledBackgroundColor = DisabledButtonColor,
        disabledContentColor = DisabledButtonContentColor
    )

    Box(
        contentAlignment = Alignment.TopStart
    ) {

        // The call is fully qualified to reach the Material Button rather than this same-named
        // function, which would call itself. The 24dp corners on a 48dp height make both ends
        // fully round, and a null elevation draws no shadow.
        androidx.compose.material.Button(
            modifier = Modifier
                .fillMaxWidth(ContentMaxWidth)
                .height(48.dp)
                .testTag(testTag),
            onClick = action,
            enabled = enabled,
            elevation = null,
            shape = RoundedCornerShape(24.dp),
            border = border,
            colors = colors
        ) {

            if (showProgress) {
                // The spinner is fixed at white and 24dp, whatever contentColor is passed.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color.White,
                    strokeWidth = 3.dp
                )
            } else {

                // icon is a drawable resource id; when it is null the image is skipped but the
                // spacer below still comes first.
                icon?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp, end = 4.dp)
                    )
                }

                // The gap is always present outside progress mode, so a label without an icon is
                // offset by 8dp.
                Spacer(
                    modifier = Modifier.size(8.dp)
                )

                // Long labels are cut to one line with an ellipsis instead of growing past the
                // fixed 48dp height.
                Text(
                    text = label, style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W900,
                        fontFamily = FuturaPT
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

            }
        }
    }
}

@Composable
@Preview
fun ButtonPreview() {
    // The preview keeps the defaults: a white background with an outline, black content, and the
    // button enabled.
    Button(
        label = "Continue with Email",
        icon = R.drawable.ic_email
    )
}
