/*
 * Holds the account-deletion screen's header text, back arrow and close icon as composable
 * lambdas, each created once in a private property of this object. The nested
 * AccountDeletionScreenKt object exposes them through getters, and each getter returns the same
 * stored instance on every read.
 */
package com.app.adTranquilityPro.presentation.accountdeletion

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Primary

@Suppress("unused")
object ComposableSingletons {
    private val headerTextContent: @Composable () -> Unit = {
        Text(
            text = stringResource(
                id = R.string.account_deletion_header
            ),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
    private val arrowBackIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Primary)
    }
    private val closeIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            tint = Neutral700
        )
    }

    object AccountDeletionScreenKt {
        val headerTextLambda get() = headerTextContent

        val arrowBackIconLambda get() = arrowBackIconContent

        val closeIconLambda get() = closeIconContent
    }
}
