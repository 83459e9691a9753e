/*
 * A reusable composable lambda that draws the contact screen's header string in the titleLarge
 * style, reading the text from resources so it follows the current locale.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography

object ContactUsHeaderTextLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = stringResource(R.string.contact_us_header),
            style = AppTypography.titleLarge
        )
    }
}
