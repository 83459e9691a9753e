/*
 * Holds the spam shield settings screen's fixed UI pieces as top-level composable lambdas: a
 * header title, a back arrow, and two settings-card rows for the whitelist and for blocked spam.
 * Each card row is a horizontal line with a tinted leading icon, a weighted column of label and
 * description, and a trailing arrow image. The three wrapper functions at the end only invoke
 * their stored lambda. The card wrappers are ColumnScope extensions, so they can only be called
 * inside a Column, such as a card's content slot.
 */
package com.app.adTranquilityPro.presentation.spamshield

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Primary

/**
 * Only size, weight, font and line height are set here. With no color given, the Material3 Text
 * takes its color from the surrounding content color.
 */
internal val headerLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.spam_shield_settings_header),
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = InterFontFamily,
        lineHeight = 25.sp
    )
}

/**
 * The auto-mirrored arrow flips in right-to-left layouts. The null content description leaves it
 * without a spoken label.
 */
internal val backIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Primary
    )
}

// Content of the whitelist settings card
internal val whitelistItemLambda: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint matches the label text color. The null description means accessibility services
        // skip the icon.
        Icon(
            painter = painterResource(R.drawable.ic_whitelist),
            contentDescription = null,
            tint = Neutral700
        )
        // This is an 8dp gap between the leading icon and the text column.
        Spacer(Modifier.size(8.dp))
        // weight(1f) gives the text column all width left over after the icon, spacer and arrow.
        // That keeps the arrow pinned at the row's end, and long text wraps rather than pushing
        // the arrow out.
        Column(Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.spam_shield_settings_whitelist_block_label),
                color = Neutral700,
                fontSize = 16.sp,
                fontFamily = InterFontFamily,
                lineHeight = 24.sp
            )
            // This is a 4dp gap between the label and the description.
            Spacer(Modifier.height(4.dp))
            // The description is smaller (14sp on 20sp) and uses the lighter Neutral600 so it
            // reads as secondary to the label.
            Text(
                text = stringResource(R.string.spam_shield_settings_whitelist_description),
                color = Neutral600,
                fontSize = 14.sp,
                fontFamily = InterFontFamily,
                lineHeight = 20.sp
            )
        }
        // An Image rather than an Icon applies no tint, so the arrow keeps the drawable's own
        // colors.
        Image(
            painter = painterResource(R.drawable.ic_arrows_n),
            contentDescription = null
        )
    }
}

// Content of the blocked spam settings card
internal val blockedSpamItemLambda: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This uses the same row layout as the whitelist card, and only the icon and string
        // resources differ.
        Icon(
            painter = painterResource(R.drawable.ic_spam_spam_settings),
            contentDescription = null,
            tint = Neutral700
        )
        Spacer(Modifier.size(8.dp))
        // As in the whitelist row, the weight keeps the trailing arrow at the row's end.
        Column(Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.spam_shield_settings_blocked_spam_block_label),
                color = Neutral700,
                fontSize = 16.sp,
                fontFamily = InterFontFamily,
                lineHeight = 24.sp
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.spam_shield_settings_blocked_spam_description),
                color = Neutral600,
                fontSize = 14.sp,
                fontFamily = InterFontFamily,
                lineHeight = 20.sp
            )
        }
        Image(
            painter = painterResource(R.drawable.ic_arrows_n),
            contentDescription = null
        )
    }
}

/** The top bar's title. */
@Composable
internal fun HeaderNotificationBlocker() = headerLambda()

/** The whitelist card's content. */
@Composable
internal fun ColumnScope.InteropWhitelist() = whitelistItemLambda()

/** The blocked-spam card's content. */
@Composable
internal fun ColumnScope.InteropBlockedSpam() = blockedSpamItemLambda()
