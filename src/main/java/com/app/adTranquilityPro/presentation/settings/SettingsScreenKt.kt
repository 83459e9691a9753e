/*
 * Provides two settings rows as composable ColumnScope content, one for updating the subscription
 * and one for the payment method. Both build the same full-width row with 12 dp horizontal and 16
 * dp vertical padding. Each row holds a neutral-tinted icon, a label that fills the free width and
 * a trailing arrow image, all centered vertically.
 */
package com.app.adTranquilityPro.presentation.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R

val updateSubscriptionLambda: @Composable ColumnScope.() -> Unit = {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null contentDescription hides the icon from accessibility services, and the label text
        // carries the meaning.
        Icon(
            painter = painterResource(id = R.drawable.ic_update_subscription_new),
            contentDescription = null,
            tint = colorResource(id = R.color.neutral_600)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) lets the label take all the width left after the icon, the arrow and the two
        // 8 dp spacers, which pushes the arrow to the right edge.
        Text(text = stringResource(id = R.string.settings_cta_update_subscription), modifier = Modifier.weight(1f), color = colorResource(id = R.color.neutral_600), fontSize = 16.sp)
        Spacer(modifier = Modifier.width(8.dp))
        Image(painter = painterResource(id = R.drawable.ic_arrows_n), contentDescription = null)
    }
}

/**
 * Uses the same layout as updateSubscriptionLambda and changes only the icon and label, so style
 * edits must be made in both rows.
 */
val paymentMethodLambda: @Composable ColumnScope.() -> Unit = {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 16.dp),verticalAlignment = Alignment.CenterVertically) {
        Icon(painter = painterResource(id = R.drawable.ic_payment_methods_n), contentDescription = null, tint = colorResource(id = R.color.neutral_600))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = stringResource(id = R.string.settings_cta_payment_method), modifier = Modifier.weight(1f), color = colorResource(id = R.color.neutral_600), fontSize = 16.sp)
        Spacer(modifier = Modifier.width(8.dp))
        Image(painter = painterResource(id = R.drawable.ic_arrows_n), contentDescription = null)
    }
}
