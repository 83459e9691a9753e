/*
 * Keeps two composable lambdas as properties of a Kotlin object, so they are created once when the
 * object initializes and every read returns that same lambda instance.
 */
package com.app.adTranquilityPro.presentation.userplan

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.Primary

// Static composable content used by the user plan details screen.
object ComposableSingletons {

    /**
     * Bold 18sp title whose text comes from a string resource, looked up during composition so it
     * follows the current locale.
     */
    val subscriptionDetailsTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.subscription_details_header),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * A null contentDescription gives the icon no accessibility label; the AutoMirrored arrow
     * flips in right-to-left layouts.
     */
    val backArrowIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Primary,
        )
    }

}
