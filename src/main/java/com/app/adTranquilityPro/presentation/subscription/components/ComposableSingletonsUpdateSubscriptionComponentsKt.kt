/*
 * Holds one shared composable lambda, `lambda-5`, exposed as a static field and run in a column
 * scope. It draws a string-resource text on a rectangular PrimaryContainerDark background with 8
 * dp of padding left and right. The text is set in 12 sp bold InterFontFamily and coloured
 * PrimaryDark.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.PrimaryContainerDark
import com.app.adTranquilityPro.presentation.ui.PrimaryDark

/**
 * As a property of an object, the lambda is created once, and every read returns that same
 * instance.
 */
internal object ComposableSingletonsUpdateSubscriptionComponentsKt {

    // "Popular" badge shown inside the outlined plan card
    @JvmField
    val `lambda-5`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.update_subscription_label_popular),
            modifier = Modifier
                .background(PrimaryContainerDark, RectangleShape)
                .padding(horizontal = 8.dp),
            color = PrimaryDark,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = InterFontFamily,
        )
    }
}
