/*
 * Reads the logo's drawable name and size from the bundle that FenderConnectActivity provides,
 * looks the drawable up by name at runtime, and draws the logo above the title. When no logo
 * resolves, only the title shows.
 */
package com.valvanor.fcsdk.ui.picker

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valvanor.fcsdk.R
import com.valvanor.fcsdk.ui.common.LocalFenderConnectBundle

/** The starting screen's logo (by its drawable name and size) over the screen's title. */
@SuppressLint("DiscouragedApi")
@Composable
fun PickerHeader(origin: Int, isExpandedScreen: Boolean) {
    // Outside a provider this is the default bundle, whose fields are all null.
    val bundle = LocalFenderConnectBundle.current
    val context = LocalContext.current
    // getIdentifier returns 0 when no drawable has that name, and a null name also gives 0.
    val logo = bundle.headerLogoImageName?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
    // Entries 0 and 1 are width and height in dp, with 128 by 128 used when none was passed; an
    // array with fewer than two entries throws once a logo exists.
    val size = bundle.imageDimensions ?: intArrayOf(128, 128)
    Column(
        modifier = Modifier.padding(top = if (isExpandedScreen) 64.dp else 32.dp, bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no logo, its spacer is dropped too, so the title moves up.
        if (logo != 0) {
            Image(painter = painterResource(logo), contentDescription = null, modifier = Modifier.size(size[0].dp, size[1].dp))
            Spacer(Modifier.size(24.dp))
        }
        Text(
            text = stringResource(R.string.title_create_account_header),
            color = if (origin == 3) Color.White else Color.Black,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5
        )
    }
}
