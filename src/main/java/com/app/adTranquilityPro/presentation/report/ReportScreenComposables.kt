/*
 * Holds two composable lambdas for the report screen: a semibold header text and a back arrow
 * tinted Primary; because they are object properties, every use shares one lambda instance.
 */
package com.app.adTranquilityPro.presentation.report

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Primary

object ReportScreenComposables {
    /**
     * The header string is looked up at composition, so it follows the current locale.
     */
    val headerLambda = @Composable {
        Text(
            text = stringResource(R.string.report_an_issue_header),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = InterFontFamily
        )
    }

    /**
     * With a null content description, accessibility services skip the arrow as decorative.
     */
    val backIconLambda =  @Composable {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Primary,
        )
    }
}
