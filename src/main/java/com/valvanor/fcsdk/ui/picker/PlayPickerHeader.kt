/*
 * Draws a screen header: a cropped background image, a back button overlaid at its top-left, and
 * two centered lines of white text. The isExpandedScreen flag chooses both the drawable and the
 * bottom padding. Back taps go straight to the caller's onBackPressed, and the preview shows the
 * compact variant inside the app theme.
 */
package com.valvanor.fcsdk.ui.picker

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.ui.common.contentMaxWidth
import com.valvanor.fcsdk.ui.theme.FenderConnectTheme

@Composable
fun PlayPickerHeader(
    isExpandedScreen: Boolean = false,
    onBackPressed: () -> Unit
) {
    // Expanded screens get their own drawable, and either one is drawn by the same Image call
    // below.
    val painter = when (isExpandedScreen) {
        true -> painterResource(id = R.drawable.picker_header_expanded)
        false -> painterResource(id = R.drawable.picker_header)
    }

    // The space below the header depends on the layout: 82.dp when expanded and 32.dp otherwise.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = if (isExpandedScreen) 82.dp else 32.dp
            )
    ) {
        // Covers half of the available height; Crop scales the image to fill that area, and
        // BottomCenter trims any overflow from the top and evenly from the sides, keeping the
        // bottom edge.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Crop
        )

        // back button
        IconButton(onClick = onBackPressed) {
            // Box places children at its top-start corner by default, so this button sits over the
            // image's top-left corner.
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = "Back",
                tint = Color.White
            )
        }

        // header texts
        Column (
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(contentMaxWidth)
                .padding(start = 32.dp, end = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.label_join_now),
                color = Color.White,
                letterSpacing = 3.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
            // Fixed 32.dp gap between the small, widely spaced label and the large title.
            Spacer(Modifier.size(32.dp))
            Text(
                text = stringResource(R.string.title_create_account_header),
                color = Color.White,
                fontSize = 32.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1
            )
        }

    }

}

@Preview
@Composable
fun PlayPickerHeaderPreview(
) {
    FenderConnectTheme {
        // The trailing lambda becomes a no-op onBackPressed, and isExpandedScreen keeps its
        // default of false, so the preview shows the compact drawable with 32.dp padding.
        PlayPickerHeader {

        }
    }
}
