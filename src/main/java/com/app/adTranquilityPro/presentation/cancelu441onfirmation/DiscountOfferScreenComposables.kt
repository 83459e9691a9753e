/*
 * Defines a grey close icon and a lazy-item block listing three check-marked privileges. The list
 * is a padded column of three rows, each an icon beside a label and description, followed by a
 * 24dp spacer.
 */
package com.app.adTranquilityPro.presentation.cancelu441onfirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Primary

/**
 * The null content description leaves this decorative icon unlabelled for accessibility services.
 */
@JvmField

val closeIconLambda: @Composable
() -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = Neutral700
    )
}

/**
 * It can only be used inside a lazy list item, since its receiver is LazyItemScope.
 */
@JvmField

val privilegeListLambda: @Composable
    /**
     * The 20dp horizontal padding applies on both sides, taking 40dp from the item width before
     * any row is laid out.
     */
    LazyItemScope.() -> Unit = {
    Column(
        modifier =
            Modifier
                .padding(
                    horizontal = 20.dp,
                    vertical = 12.dp
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top alignment keeps the check icon beside the first line of the label even when the
        // description wraps over several lines.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The icon is fixed at 20dp, which with the 8dp gap after it reserves 28dp before the
            // text column starts.
            Icon(
                painter = painterResource(id = R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The Row gives this column only the width left after the icon and gap, so on a 360dp
            // item the text gets 360 − 40 − 28 = 292dp.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(R.string.discount_offer_why_keep_block_privilege_first_label),
                    modifier = Modifier,
                    style = AppTypography.labelLarge
                )
                // 4dp separates the label from its description, while rows are separated by 8dp.
                Spacer(modifier = Modifier.height(4.dp))
                // fillMaxWidth stretches the description across the remaining 292dp in that
                // example, so long text wraps there instead of overflowing.
                Text(
                    text = stringResource(R.string.discount_offer_why_keep_block_privilege_first_description),
                    style = AppTypography.titleSmall,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        // Gaps go only between rows, so the last row has no trailing 8dp and the column ends at
        // its bottom padding.
        Spacer(modifier = Modifier.height(8.dp))
        // The second row repeats the first row's layout with the second privilege strings, so a
        // spacing change must be made in all three rows.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Icon(
                painter = painterResource(id = R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(R.string.discount_offer_why_keep_block_privilege_second_label),
                    modifier = Modifier,
                    style = AppTypography.labelLarge
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.discount_offer_why_keep_block_privilege_second_description),
                    style = AppTypography.titleSmall,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        // This is the last inter-row gap, before the third privilege.
        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Icon(
                painter = painterResource(id = R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // This label omits the explicit modifier the other labels pass, which gives the
                // same result since Modifier is the default.
                Text(
                    text = stringResource(R.string.discount_offer_why_keep_block_privilege_third_label),
                    style = AppTypography.labelLarge
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.discount_offer_why_keep_block_privilege_third_description),
                    style = AppTypography.titleSmall,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
    Spacer(modifier = Modifier.height(24.dp))
}
