/*
 * Renders the privacy shield settings screen as a stateless Compose UI. It is driven by a UiState,
 * a flow of one-off side effects, and a uiAction callback that receives user and lifecycle events.
 * On each resume it sends OnResume. When the effect flow emits CheckVpnPermission, it asks the
 * platform whether VPN consent is needed and reports OnPermissionGranted or OnPermissionDenied
 * through uiAction, either directly or through an activity-result launcher. The list shows a
 * toggle that follows isVpnSettingsOn. Only while that flag is true, it also shows an animated
 * block with the selected country's flag and name and a card that opens the location picker.
 */
package com.app.adTranquilityPro.presentation.privacyshield

import android.app.Activity
import android.content.Context
import android.net.VpnService
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import co.gistech.libs.countrieskit.LibCK
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.SettingsCardSwitcher
import com.app.adTranquilityPro.presentation.ui.AppFontFamily
import com.app.adTranquilityPro.presentation.ui.CardBackground
import com.app.adTranquilityPro.presentation.ui.DividerColor
import com.app.adTranquilityPro.presentation.ui.SectionTitleColor
import com.app.adTranquilityPro.presentation.ui.ShadowColor
import com.app.adTranquilityPro.presentation.ui.TopBarBackground
import com.app.adTranquilityPro.presentation.ui.TopBarContent
import com.garleria.notificationmodule.NotificationBuilder
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import kotlinx.coroutines.flow.Flow

/**
 * The opt-in is needed because Material3 marks TopAppBar and TopAppBarDefaults as experimental.
 * The screen holds no UI state of its own beyond the remembered launcher and the switch handler,
 * so every visible change comes from a new uiState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyShieldScreen(
    uiState: PrivacyShieldContract.UiState,
    uiEffect: Flow<PrivacyShieldContract.SideEffect>,
    uiAction: (PrivacyShieldContract.UiAction) -> Unit,
    navigateToChangingLocation: () -> Unit,
    navigateBack: () -> Unit,
    showDisableInternetDialog: () -> Unit
) {
    val context = LocalContext.current
    // The launcher is registered on every composition, before the effect collector that launches
    // it. Any result code other than RESULT_OK, including a cancelled dialog, is reported as
    // OnPermissionDenied.
    val vpnPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            uiAction(PrivacyShieldContract.UiAction.OnPermissionGranted)
        } else {
            uiAction(PrivacyShieldContract.UiAction.OnPermissionDenied)
        }
    }

    // This fires each time the screen returns to the foreground, including after the system VPN
    // consent activity or the location screen closes.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        uiAction(PrivacyShieldContract.UiAction.OnResume)
    }
    // Collect one-off side effects
    LaunchedEffect(uiEffect) {
        // Because the effect is keyed on the uiEffect instance, collection restarts only when a
        // different flow object is passed in. It then runs for as long as this composable stays in
        // composition.
        uiEffect.collect { effect ->
            when (effect) {
                // VpnService.prepare returns an Intent only when the user still has to approve
                // this app as the VPN provider.
                PrivacyShieldContract.SideEffect.CheckVpnPermission -> {
                    // A null intent means the VPN permission is already granted
                    val intent = VpnService.prepare(context)
                    // Both paths end in the same OnPermissionGranted action, so the handler cannot
                    // tell a prior grant from a fresh one.
                    if (intent == null) {
                        uiAction(PrivacyShieldContract.UiAction.OnPermissionGranted)
                    } else {
                        // The result comes back to the launcher above; RESULT_OK sends
                        // OnPermissionGranted, and a declined dialog sends OnPermissionDenied.
                        vpnPermissionLauncher.launch(intent)
                    }
                }
            }
        }
    }

    // Main UI - Scaffold with top bar and content
    Scaffold(
        topBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The bar and divider are stacked in one Column inside the topBar slot. The 1dp
                // divider therefore counts toward the padding that Scaffold hands to the list
                // below.
                TopAppBar(
                    title = {
                        Text(text = stringResource(R.string.privacy_shield_title))
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = navigateBack,
                            modifier = Modifier.padding(start = 8.dp)
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = TopBarBackground,
                        titleContentColor = TopBarContent
                    )
                )
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = DividerColor
                )
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentPadding = PaddingValues(20.dp)
        ) {
            // The list always has exactly two items, so the toggle keeps its position whether or
            // not the location block is visible.
            item {
                SettingsToggleItem(
                    uiState = uiState,
                    uiAction = uiAction,
                    showDisableInternetDialog = showDisableInternetDialog
                )
            }
            // This item is added even when VPN settings are off. Its content collapses to nothing
            // through AnimatedVisibility rather than being removed from the list.
            item {
                VpnExceededCard(
                    uiState = uiState,
                    context = context,
                    navigateToChangingLocation = navigateToChangingLocation
                )
            }
        }
    }
}

/**
 * Builds the VPN toggle card from uiState.isVpnSettingsOn. The title string goes to textRes and
 * the chosen description goes to titleRes of SettingsCardSwitcher.
 */
@Composable
private fun SettingsToggleItem(
    uiState: PrivacyShieldContract.UiState,
    uiAction: (PrivacyShieldContract.UiAction) -> Unit,
    showDisableInternetDialog: () -> Unit,
) {
    // For example, isVpnSettingsOn = true selects the _left description and false selects the
    // _right one, so the text flips together with the switch.
    val toggleDesc = if (uiState.isVpnSettingsOn) R.string.privacy_shield_settings_toggle_description_left else R.string.privacy_shield_settings_toggle_description_right
    // The remember call is keyed on both callbacks, so VpnSettingsSwitchHandler is rebuilt only
    // when either lambda instance changes and otherwise survives recomposition.
    SettingsCardSwitcher(
        textRes = R.string.privacy_shield_settings_toggle_title,
        titleRes = toggleDesc,
        onToggle = remember(uiAction, showDisableInternetDialog) { VpnSettingsSwitchHandler(showDisableInternetDialog, uiAction) },
        checked = uiState.isVpnSettingsOn
    )
}

/**
 * Shows the current location block and the change-location card only while isVpnSettingsOn is
 * true. The context is needed here to load the flag drawable and resolve the country name.
 */
@Composable
private fun VpnExceededCard(
    uiState: PrivacyShieldContract.UiState,
    context: Context,
    navigateToChangingLocation: () -> Unit,
) {
    // On enter, the block slides in, expands downward from its top edge, and fades in from 30%
    // alpha. On exit, it slides out, shrinks, and fades out.
    AnimatedVisibility(
        visible = uiState.isVpnSettingsOn,
        enter = slideInVertically() + expandVertically(expandFrom = Alignment.Top) + fadeIn(initialAlpha = 0.3f),
        exit = slideOutVertically() + shrinkVertically() + fadeOut()
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // This spacer sits inside the animated content, so the 24dp gap below the toggle
            // disappears together with the block.
            Spacer(Modifier.height(24.dp))
            // Card content for connected location
            Text(
                text = stringResource(id = R.string.privacy_shield_settings_block_current_location_title).uppercase(),
                color = SectionTitleColor,
                fontSize = 14.sp,
                fontFamily = AppFontFamily,
                lineHeight = 20.sp
            )
            Spacer(Modifier.height(8.dp))

            OutlinedCard(
                modifier = Modifier,
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(
                    1.dp,
                    colorResource(R.color.neutral_50)
                )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(CardBackground)
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Lowercasing gives one form to both the flag loader and the name lookup. The
                    // value is null when no country is selected.
                    val countryCode = uiState.selectedCountryCode?.lowercase()
                    // The flag needs only a non-null code. A blank code still reaches
                    // loadFlagDrawable, while the name text below requires a non-blank code.
                    if (countryCode != null) {
                        Image(
                            painter = rememberDrawablePainter(NotificationBuilder.loadFlagDrawable(context, countryCode)),
                            contentDescription = null,
                            modifier = Modifier
                                .height(15.dp)
                                .width(21.dp)
                        )
                    }
                    // This spacer is drawn even without a flag, so the name always starts 8dp
                    // after the row padding.
                    Spacer(Modifier.width(8.dp))
                    // A code of "us" uses a dedicated string resource, and any other code is
                    // resolved by LibCK. For example, "US" becomes "us" and shows
                    // home_ps_connected_to_country_usa, while "DE" becomes "de" and shows
                    // LibCK.getCountryNameByCode(context, "de"). weight(1f) lets the name take the
                    // rest of the row.
                    if (!countryCode.isNullOrBlank()) {
                        Text(
                            text = if (countryCode == "us")
                                context.getString(R.string.home_ps_connected_to_country_usa)
                            else LibCK.getCountryNameByCode(context, countryCode),
                            modifier = Modifier.weight(1f),
                            color = colorResource(R.color.neutral_600),
                            fontSize = 16.sp,
                            fontFamily = AppFontFamily,
                            lineHeight = 24.sp
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))

            // The shadow is applied before clickable, and with clip = true the content and press
            // ripple are clipped to the same 12dp rounded shape. Tapping anywhere on the card
            // calls navigateToChangingLocation.
            OutlinedCard(
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, colorResource(R.color.neutral_50)),
                modifier = Modifier
                    .shadow(
                        elevation = 4.dp,
                        ambientColor = ShadowColor.copy(alpha = 0.4f),
                        spotColor = ShadowColor.copy(alpha = 0.4f),
                        shape = RoundedCornerShape(12.dp),
                        clip = true
                    )
                    .clickable { navigateToChangingLocation.invoke() }
            ) {
                // The Row fills the card width and centers its children, so the icon and label sit
                // together in the middle.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 12.dp)
                ) {
                    // The icon is drawn at a fixed 13 by 16dp rather than its 24dp asset size.
                    Icon(
                        painter = painterResource(R.drawable.ic_public_network_location_24),
                        contentDescription = null,
                        modifier = Modifier.size(width = 13.dp, height = 16.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.privacy_shield_settings_block_current_location_change),
                        fontFamily = AppFontFamily
                    )
                }
            }
        }
    }
}
