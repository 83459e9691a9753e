/*
 * Defines two composable lambdas that draw the same 20 dp power icon and differ only in tint,
 * Neutral600 or SecondaryDark, so a caller picks one to set the colour.
 */
package com.app.adTranquilityPro.presentation.root.popups

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.SecondaryDark

// Power icon content for the pop-up's close button, tinted for its two states.
val powerIconLambda1: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_power),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = Neutral600
    )
}

/**
 * Same as powerIconLambda1 except for the SecondaryDark tint; the String parameter is never read
 * by either lambda, so any value passed in has no effect.
 */
val powerIconLambda2: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_power),
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = SecondaryDark
    )
}
