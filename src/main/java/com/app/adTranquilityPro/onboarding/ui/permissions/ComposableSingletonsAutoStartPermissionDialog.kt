/*
 * Provides three icon slots. Each is a composable lambda with a ColumnScope receiver that places
 * one drawable in a box with 2dp padding, aligned to the top-start corner. As top-level @JvmField
 * values, each icon is one lambda instance shared by every caller and reachable from Java as a
 * static field.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R

// Small icon contents shown inside the outlined cards of the auto-start permission dialog.

@JvmField
val autoStartWeatherIcon: @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.TopStart) {
        // At 22dp plus 2dp padding on each side, the icon takes a 26dp square. The null content
        // description keeps it out of screen-reader output.
        Image(
            painter = painterResource(R.drawable.image_weather),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}

@JvmField
val autoStartLogoIcon: @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}

/**
 * The three slots differ only in their drawable, so a size or padding change must be made in each
 * of them.
 */
@JvmField
val autoStartAndroidAutoIcon: @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.image_android_auto),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}
