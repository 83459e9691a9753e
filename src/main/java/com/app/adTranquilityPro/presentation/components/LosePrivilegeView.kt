/*
 * Renders the text block that lists what the user loses on cancelling, chosen by two independent
 * flags. It emits its children without a layout of its own, so they stack according to the
 * caller's layout. The title and its 16dp gap always appear. `isPrivileged` adds one row, and
 * `showLoseWarning` adds two more rows. For example, with `isPrivileged = true` and
 * `showLoseWarning = false`, only the title, the gap and the first row appear, and the 12dp
 * separator is skipped.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Error
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700

@Composable
fun LosePrivilegeView(isPrivileged: Boolean, showLoseWarning: Boolean) {
    Text(text = stringResource(R.string.cancel_confirmation_lose_block_title), style = AppTypography.titleLarge)
    Spacer(modifier = Modifier.height(16.dp))

    // First row, shown only for privileged users. Each row has the same shape: a red close icon
    // and a column holding a medium-weight main line over a smaller secondary line.
    if (isPrivileged) {
        Row(verticalAlignment = Alignment.Top) {
            // A null content description marks the icon as decorative, so accessibility services
            // skip it and read only the texts beside it.
            Icon(Icons.Filled.Close, null, Modifier.size(20.dp), tint = Error)
            Spacer(modifier = Modifier.width(8.dp))
            // The explicit 14sp size and Medium weight take precedence over the values in
            // `bodyMedium`. The style still supplies everything else.
            Column (horizontalAlignment = Alignment.Start) {
                Text(
                    stringResource(R.string.cancel_and_refund_keeps_private_block_privilege_first_part),
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    style = AppTypography.bodyMedium,
                    color = Neutral700,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    stringResource(R.string.cancel_confirmation_lose_block_privilege_sub_first),
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTypography.bodySmall,
                    color = Neutral600,
                )
            }
        }
    }

    // Separates the two blocks only when both are shown
    if (isPrivileged && showLoseWarning) {
        Spacer(modifier = Modifier.height(12.dp))
    }

    // The second and third rows always appear together under this one flag. No spacer follows the
    // third row, so the space below the block is left to the caller.
    if (showLoseWarning) {
        Row(verticalAlignment = Alignment.Top) {
            Icon(Icons.Filled.Close, null, Modifier.size(20.dp), tint = Error)
            Spacer(modifier = Modifier.width(8.dp))
            Column (horizontalAlignment = Alignment.Start) {
                Text(
                    stringResource(R.string.cancel_and_refund_keeps_private_block_privilege_second_part),
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    style = AppTypography.bodyMedium,
                    color = Neutral700,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    stringResource(R.string.cancel_confirmation_lose_block_privilege_sub_second),
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTypography.bodySmall,
                    color = Neutral600,
                )
            }
        }

        // This matches the 12dp gap used between the first and second rows, so all visible rows
        // are evenly spaced.
        Spacer(modifier = Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.Top) {
            Icon(Icons.Filled.Close, null, Modifier.size(20.dp), tint = Error)
            Spacer(modifier = Modifier.width(8.dp))
            Column (horizontalAlignment = Alignment.Start) {
                Text(
                    stringResource(R.string.cancel_and_refund_keeps_private_block_privilege_third_part),
                    modifier = Modifier.fillMaxWidth(),
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    style = AppTypography.bodyMedium,
                    color = Neutral700,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    stringResource(R.string.cancel_confirmation_lose_block_privilege_sub_third),
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTypography.bodySmall,
                    color = Neutral600,
                )
            }
        }
    }
}
