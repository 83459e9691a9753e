/*
 * Holds two composable lambdas for the internal review screen. One is a header text from a string
 * resource in an 18sp semibold Inter style, and the other is a back-arrow icon tinted with the
 * primary color and given no content description. Because each lambda is stored once in an object,
 * callers reuse the same instance on every use.
 */
package com.app.adTranquilityPro.presentation.review

import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Primary

object ComposableSingletons {

    object InternalReviewScreenKt {

        val headerLambda: @Composable () -> Unit = {
            Text(
                text = stringResource(id = R.string.rate_the_app_header),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = InterFontFamily
            )
        }

        val backIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = Primary
            )
        }
    }
}
