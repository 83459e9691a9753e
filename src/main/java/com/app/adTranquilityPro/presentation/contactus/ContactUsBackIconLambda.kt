/*
 * A reusable composable lambda that draws the back arrow, tinted Primary and mirrored for
 * right-to-left layouts.
 */
package com.app.adTranquilityPro.presentation.contactus

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.ui.Primary

object ContactUsBackIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null description leaves the icon unannounced by accessibility services.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Primary
        )
    }
}
