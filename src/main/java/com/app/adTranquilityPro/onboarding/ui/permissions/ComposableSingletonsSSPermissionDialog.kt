/*
 * Supplies three ColumnScope icon lambdas that each draw one 22dp drawable, pinned top-start
 * inside a box with 2dp padding. As top-level @JvmField values, each is a single shared instance,
 * exposed to Java as a static field. The layout matches the auto-start dialog's icon slots.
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

// Small icon contents shown inside the outlined cards of the SS permission dialog.

@JvmField
val ssPermissionWeatherIcon: @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.TopStart) {
        // The 2dp padding on every side makes a 26dp square around the 22dp image. The null
        // content description marks the image as decorative for accessibility.
        Image(
            painter = painterResource(R.drawable.image_weather),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}

@JvmField
val ssPermissionLogoIcon: @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.ic_logo),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}

/**
 * These slots differ only in their drawable, so any sizing change has to be repeated in all three.
 */
@JvmField
val ssPermissionAndroidAutoIcon: @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.image_android_auto),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}
