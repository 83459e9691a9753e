/*
 * Draws the spam shield settings screen: a switch for notification blocking and, while blocking is
 * on, a whitelist card, a blocked-spam card and two statistics cards. State comes in only through
 * uiState, and the screen sends user input and lifecycle resume and pause events back through
 * uiAction. One-shot side effects are read from uiEffect and turned into navigation callbacks.
 * Card clicks, back navigation and the offline dialog are handed to lambdas supplied by the
 * caller, so the screen itself keeps no state beyond what Compose remembers.
 */
package com.app.adTranquilityPro.presentation.spamshield

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.app.adTranquilityPro.presentation.components.SettingsCardSwitcher
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldContract.SideEffect
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldContract.UiAction
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldContract.UiState
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.SecondaryContainerDark
import com.app.adTranquilityPro.presentation.ui.White
import kotlinx.coroutines.flow.Flow

/**
 * onNavigateToPermissions gets true when a NavigateToPermissions side effect arrives and false
 * from the back arrow, so the receiver tells the two paths apart by that flag alone. The three
 * action lambdas default to no-ops, but showDisableInternetDialog has no default and must always
 * be given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpamShieldSettingsScreen(
    uiState: UiState,
    uiEffect: Flow<SideEffect>,
    uiAction: (UiAction) -> Unit,
    onNavigateToPermissions: (Boolean) -> Unit = {},
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    showDisableInternetDialog: () -> Unit,
) {
    val context = LocalContext.current
    // This is a plain call made during composition, not observed state, so it is read again only
    // when the screen recomposes. A permission change made elsewhere shows up only once something,
    // such as a state update after OnResume, triggers a recomposition.
    val isNotificationAllowed = context.isNotificationsEnabled()

    // remember keyed on uiAction keeps the same handler instance across recompositions and swaps
    // it only when a different uiAction lambda is passed in. The effect fires on every ON_RESUME
    // of the current lifecycle owner, including a return from the settings app.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME, onEvent = remember(uiAction) {
        { uiAction(UiAction.OnResume) }
    })
    // Pairs with the resume handler above, so the state holder gets a pause for each time the
    // screen leaves the foreground.
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE, onEvent = remember(uiAction) {
        { uiAction(UiAction.OnPause) }
    })

    // Keyed on the flow instance: collection starts when the screen enters composition, is
    // cancelled when it leaves, and restarts only if a different flow object is passed.
    LaunchedEffect(uiEffect) {
        // collect suspends for the whole life of the effect, so each side effect emitted while the
        // screen is shown is handled once, in order.
        uiEffect.collect { effect ->
            when (effect) {
                is SideEffect.NavigateToPermissions -> {
                    onNavigateToPermissions(true)
                }
            }
        }
    }

    // The top bar and the divider sit in one Column inside topBar, so the list content is padded
    // below both of them by paddingValues.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column {
                TopAppBar(
                    title = {
                        HeaderNotificationBlocker()
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                onNavigateToPermissions(false)
                            },
                            modifier = Modifier.padding(start = 8.dp)
                        ) {
                            // The AutoMirrored icon flips for right-to-left layouts.
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Back"
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        titleContentColor = Neutral700
                    )
                )

                // The 1dp Neutral100 line separates the white app bar from the Neutral50 page
                // background.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100
                )
            }
        },
        containerColor = Neutral50
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // The first list item always shows, whatever the blocking flag or permission state.
            item {
                // The description resource depends only on the stored flag. The checked value
                // below also needs the notification permission, so with the flag true and the
                // permission off, the switch shows off while the "left" description is used.
                val toggleDescription = if (uiState.isNotificationBlockEnabled) {
                    R.string.spam_shield_settings_toggle_description_left
                } else {
                    R.string.spam_shield_settings_toggle_description_right
                }

                // checked is the flag AND the permission. For example, flag true with permission
                // false gives an unchecked switch, and flag false with permission true also gives
                // an unchecked switch. The displayed switch changes only after uiState changes,
                // because onToggle never writes it directly.
                SettingsCardSwitcher(
                    textRes = R.string.spam_shield_settings_toggle_label,
                    titleRes = toggleDescription,
                    checked = uiState.isNotificationBlockEnabled && isNotificationAllowed,
                    onToggle = { isChecked ->
                        if (NotificationNetworkReceiver.isConnected()) {
                            // Online, the new value (on or off) goes to the state holder.
                            uiAction(UiAction.OnNotificationBlockerSwitchChanged(isChecked))
                        } else {
                            // Offline nothing is dispatched: the stored setting stays as it is
                            // until whatever the dialog triggers changes it.
                            showDisableInternetDialog()
                        }
                    }
                )
            }
            // The second item holds all the cards below. It stays in the list even when it is
            // hidden, so its 24dp spacing slot remains.
            item {
                // Visibility follows only isNotificationBlockEnabled, not the permission, so the
                // cards can show while the switch above is drawn unchecked. Enter slides, expands
                // from the top and fades in from 0.3 alpha. Exit reverses this with default
                // settings.
                AnimatedVisibility(
                    visible = uiState.isNotificationBlockEnabled,
                    enter = slideInVertically() +
                        expandVertically(expandFrom = Alignment.Top) +
                        fadeIn(initialAlpha = 0.3f),
                    exit = slideOutVertically() + shrinkVertically() + fadeOut()
                ) {
                    // The shadow colour and border are built once per composition of this block
                    // and shared by all four cards, so changing either here restyles every card.
                    val shadowColor = Neutral500.copy(alpha = 0.3f)
                    val cardBorder = BorderStroke(1.dp, Neutral100)

                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The label string is uppercased at runtime, so the resource can stay in
                        // normal case. The same pattern is used for each section header.
                        Text(
                            text = stringResource(R.string.spam_shield_settings_whitelist_block_label).uppercase(),
                            fontFamily = InterFontFamily,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            color = Neutral600
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // This card and the next take onClick, so they use the clickable Card
                        // overload and forward taps to the caller. Their content comes from
                        // InteropWhitelist and InteropBlockedSpam.
                        Card(
                            modifier = Modifier
                                .shadow(
                                    elevation = 4.dp,
                                    shape = RoundedCornerShape(12.dp),
                                    clip = false,
                                    ambientColor = shadowColor,
                                    spotColor = shadowColor
                                ),
                            onClick = onPrimaryAction,
                            border = cardBorder
                        ) { InteropWhitelist() }
                        // Sections are 24dp apart, while a header sits 8dp above its card.
                        Spacer(modifier = Modifier.height(24.dp))
                        Text(
                            text = stringResource(R.string.spam_shield_settings_blocked_spam_block_label).uppercase(),
                            fontFamily = InterFontFamily,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            color = Neutral600
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // Taps here go to onSecondaryAction, the second of the two caller-supplied
                        // card handlers.
                        Card(
                            modifier = Modifier
                                .shadow(
                                    elevation = 4.dp,
                                    shape = RoundedCornerShape(12.dp),
                                    clip = false,
                                    ambientColor = shadowColor,
                                    spotColor = shadowColor
                                ),
                            onClick = onSecondaryAction,
                            border = cardBorder
                        ) { InteropBlockedSpam() }
                        Spacer(modifier = Modifier.height(24.dp))
                        Text(
                            text = stringResource(R.string.spam_shield_settings_statistic_block_label).uppercase(),
                            fontFamily = InterFontFamily,
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            color = Neutral600
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // This statistics card and the last one pass no onClick, so they are
                        // display-only.
                        Card(
                            modifier = Modifier
                                .shadow(
                                    elevation = 4.dp,
                                    shape = RoundedCornerShape(12.dp),
                                    clip = false,
                                    ambientColor = shadowColor,
                                    spotColor = shadowColor
                                ),
                            border = cardBorder
                        ) {
                            // A null savedTimeData shows 0, because the elvis falls back to 0L
                            // before toString.
                            val blockedStatCount = uiState.savedTimeData?.notifCountBlocked ?: 0L

                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                ) {
                                    // The bold weight, colour and 18sp text size apply to the
                                    // whole string. The spans below only override the size where
                                    // they set it.
                                    Text(
                                        buildAnnotatedString {
                                            // The label is set to 14sp, so only the count stands
                                            // out at 18sp.
                                            withStyle(SpanStyle(fontSize = 14.sp)) {
                                                append(stringResource(R.string.spam_shield_settings_blocked_statistic_label))
                                            }
                                            // The separating space sits outside both spans, so it
                                            // takes the Text's own 18sp.
                                            append(" ")
                                            // The count is a Long and is printed unformatted, for
                                            // example 1234 appears as "1234" with no grouping
                                            // separators.
                                            withStyle(SpanStyle(fontSize = 18.sp)) { append(blockedStatCount.toString()) }
                                        },
                                        fontFamily = InterFontFamily,
                                        color = SecondaryContainerDark,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 18.sp
                                    )
                                }
                                Spacer(modifier = Modifier.height(5.dp))
                                Text(
                                    text = stringResource(R.string.spam_shield_settings_blocked_statistic_description),
                                    fontFamily = InterFontFamily,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp,
                                    color = Neutral600
                                )
                            }
                        }
                        // Only 8dp separates the two statistics cards, so they read as one group
                        // under the single statistics header.
                        Spacer(modifier = Modifier.height(8.dp))
                        Card(
                            modifier = Modifier
                                .shadow(
                                    elevation = 4.dp,
                                    shape = RoundedCornerShape(12.dp),
                                    clip = false,
                                    ambientColor = shadowColor,
                                    spotColor = shadowColor
                                ),
                            border = cardBorder
                        ) {
                            // With no savedTimeData, the fallback "0m" is still passed through the
                            // same format string, so the card never shows an empty value.
                            val savedTime = uiState.savedTimeData?.savedTime ?: "0m"
                            // savedTime is inserted as a format argument of the resource, so the
                            // final text is whatever the resource template produces around it.
                            val formattedTime = stringResource(
                                R.string.spam_shield_settings_duration_free_statistic_label,
                                savedTime
                            )
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                ) {
                                    // The string is split one character at a time, so any digit in
                                    // the result is enlarged, including digits that come from the
                                    // resource template rather than from savedTime.
                                    Text(
                                        buildAnnotatedString {
                                            // Digits are drawn larger than the rest of the label
                                            for (char in formattedTime) {
                                                // For example, with the fallback "0m" the 0 is drawn
                                                // at 18sp and the m at 14sp. A value like "12m"
                                                // gives two 18sp digits followed by a 14sp m.
                                                if (char.isDigit()) {
                                                    withStyle(SpanStyle(fontSize = 18.sp)) {
                                                        append(char.toString())
                                                    }
                                                } else {
                                                    // Letters, spaces and punctuation all fall here at
                                                    // 14sp, matching the label size used in the
                                                    // blocked-count card.
                                                    withStyle(SpanStyle(fontSize = 14.sp)) {
                                                        append(char.toString())
                                                    }
                                                }
                                            }
                                        },
                                        fontFamily = InterFontFamily,
                                        color = SecondaryContainerDark,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 18.sp
                                    )
                                }
                                // The description under each statistic uses the same 5dp gap, 14sp
                                // size and Neutral600 colour as the blocked-count card, so the two
                                // cards line up.
                                Spacer(modifier = Modifier.height(5.dp))
                                Text(
                                    text = stringResource(R.string.spam_shield_settings_duration_free_statistic_description),
                                    fontFamily = InterFontFamily,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp,
                                    color = Neutral600
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
