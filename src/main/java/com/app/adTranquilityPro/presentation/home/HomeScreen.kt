/*
 * Renders the home screen from a HomeContract.UiState and reports user input and lifecycle events
 * back through uiAction, so state flows in as a parameter and actions flow out. A collector on the
 * SideEffect flow handles one-off work that state cannot express: navigation, the VPN consent
 * flow, a broadcast, a service start and dialogs. Most popups are delegated to callbacks supplied
 * by the caller. The layout stacks a tinted gradient and map image, then a bottom-anchored block
 * with the main toggle, status label and shield list, then a top column with the logo and stats
 * cards. Warning popups are picked from uiState.warningType and composed last.
 */
package com.app.adTranquilityPro.presentation.home

import android.content.Intent
import android.net.VpnService
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.navigation.NavHostController
import co.gistech.libs.countrieskit.LibCK
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.ui.LocalNavHostController
import com.app.adTranquilityPro.app.ui.views.TurnShieldButton
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.presentation.root.popups.PopUpWithCloseButton
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.Neutral600
import com.app.adTranquilityPro.presentation.ui.Tertiary
import com.app.adTranquilityPro.presentation.ui.White
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.utils.annotatedTextWithSingleStyle
import com.app.adTranquilityPro.vpn.service.ExceededConnectService
import com.garleria.notificationmodule.NotificationBuilder
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.Flow

/**
 * Every screen value comes from uiState. The callback parameters are invoked only from the
 * side-effect collector, the lifecycle effects or the warning branches, apart from uiAction, which
 * clicks also call. showCanceledPlan is read only to suppress the AllFeaturesDisabled popup.
 * Because the screen is driven entirely by its parameters, it can be previewed or tested by
 * passing a fixed state and an empty flow.
 */
@Composable
fun HomeScreen(
    uiState: HomeContract.UiState,
    uiEffect: Flow<HomeContract.SideEffect>,
    uiAction: (HomeContract.UiAction) -> Unit,
    navigateToSpamShield: () -> Unit,
    navigateToPrivacyShield: () -> Unit,
    checkAndShowRateDialogIfNeeded: () -> Unit,
    showDisableInternetDialog: () -> Unit,
    showInternetConnectionState: suspend (Boolean) -> Unit,
    hideLoseInternetConnectionPopUp: () -> Unit,
    showStripeSubscriptionDialog: () -> Unit,
    showDisableAllProtectionDialog: () -> Unit,
    showCanceledPlan: Boolean,
    showCanceledPlanPopup: (String) -> Unit,
    homeScreenOpened: () -> Unit,
    navigateToPermissionScreen: () -> Unit,
) {
    val context = LocalContext.current
    val navController: NavHostController = LocalNavHostController.current

    // Survives recomposition through remember but resets if the composable leaves the composition;
    // it is set only by the ShowNoConnectionDialog effect.
    var showNoConnectionState by remember { mutableStateOf(false) }
    // Screen height in dp as a float; the shield panel below uses 30% of it as its minimum height,
    // so an 800dp screen gives 240dp.
    val deviceHeight = LocalConfiguration.current.screenHeightDp.toFloat()

    // Restarts only when the connectivity value changes and skips null, so an unknown state sends
    // nothing. A change from true to false sends exactly one OnInternetConnectedChange(false).
    LaunchedEffect(uiState.isInternetConnected) {
        uiState.isInternetConnected?.let {
            uiAction(HomeContract.UiAction.OnInternetConnectedChange(it))
        }
    }

    // Receives the result of the system VPN consent screen launched from PrepareStartVPN and
    // forwards the raw ActivityResult as OnVpnResult, leaving the decision on whether consent was
    // granted to the action handler.
    val vpnLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        uiAction(HomeContract.UiAction.OnVpnResult(it))
    }

    // Keyed on the flow instance, so collection restarts only if a different flow is passed in.
    // Effects are handled one at a time in order: a branch that suspends, such as
    // showInternetConnectionState, holds back every later effect until it returns.
    LaunchedEffect(uiEffect) {
        uiEffect.collect { sideEffect ->
            when (sideEffect) {
                // Broadcasts a bare action string with no extras or target package. Whatever
                // registers a receiver for that action decides what enabling the CTA means.
                HomeContract.SideEffect.SendCTAEnabledIntent -> {
                    context.sendBroadcast(
                        Intent("action_cta_enabled")
                    )
                }
                // Both paths lead to the VPN being started by the action handler: directly through
                // OnStartVPN, or through OnVpnResult once the user answers the consent screen.
                HomeContract.SideEffect.PrepareStartVPN -> {
                    // VpnService.prepare returns null when this app already holds VPN consent, and
                    // otherwise returns the Intent for the system consent activity.
                    val prepareIntent = VpnService.prepare(context)
                    if (prepareIntent == null) {
                        uiAction(HomeContract.UiAction.OnStartVPN)
                    } else {
                        vpnLauncher.launch(prepareIntent)
                    }
                }
                HomeContract.SideEffect.NavigateToPrivacyShield -> {
                    navigateToPrivacyShield()
                }
                HomeContract.SideEffect.NavigateToSpamShield -> {
                    navigateToSpamShield()
                }
                // Plain navigation that pushes the purchase screen onto the current back stack,
                // unlike OpenSubscriptionPlans below.
                HomeContract.SideEffect.NavigateToSubscriptionPlans -> {
                    navController.navigate(RootNavGraph.PurchaseSubscriptionScreen())
                }
                HomeContract.SideEffect.ShowStripeSubscriptionDialog -> {
                    showStripeSubscriptionDialog()
                }
                HomeContract.SideEffect.ShowErrorStripeSubscription -> Unit
                // Starts ExceededConnectService as a started service with an empty explicit
                // Intent; nothing here stops it.
                HomeContract.SideEffect.StartExceededConnectService -> {
                    context.startService(Intent(context, ExceededConnectService::class.java))
                }
                // popUpTo the graph's start destination removes every entry above the start
                // destination before the purchase screen is pushed. Back from that screen then
                // returns to the start destination, not to whatever sat above it.
                HomeContract.SideEffect.OpenSubscriptionPlans -> {
                    navController.navigate(RootNavGraph.PurchaseSubscriptionScreen()) {
                        popUpTo(navController.graph.startDestinationId)
                    }
                }
                // Built as a View-based dialog outside Compose state, so recomposition never shows
                // it again. setCancelable(false) means back or an outside tap cannot close it;
                // only the OK button dismisses it.
                HomeContract.SideEffect.ShowSubscriptionPausedDialog -> {
                    MaterialAlertDialogBuilder(context)
                        .setCancelable(false)
                        .setTitle(R.string.home_dialog_plan_paused_title)
                        .setMessage(R.string.home_dialog_plan_paused_message)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
                // Delegates the dialog to the caller and also raises the local no-connection flag.
                HomeContract.SideEffect.ShowNoConnectionDialog -> {
                    showDisableInternetDialog()
                    showNoConnectionState = true
                }
                HomeContract.SideEffect.ShowDisableAllFeaturesConfirmDialog -> {
                    showDisableAllProtectionDialog()
                }
                // OnDismissInfoPopUp is sent before the connection popup is shown, so any info
                // popup picked from warningType is cleared first. The suspend call then blocks the
                // collector until it returns.
                HomeContract.SideEffect.InternetDisabledPopUp -> {
                    uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                    showInternetConnectionState(false)
                }
                // Same order as the disabled case, with true passed to the caller's connection
                // popup.
                HomeContract.SideEffect.InternetEnabledPopUp -> {
                    uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                    showInternetConnectionState(true)
                }
                is HomeContract.SideEffect.HideInternetPopUp -> {
                    hideLoseInternetConnectionPopUp()
                }
                is HomeContract.SideEffect.ShowCanceledPlanPopUp -> {
                    // Forwards the date carried on this effect instance, which is why this branch
                    // uses an is-check instead of matching a singleton.
                    showCanceledPlanPopup(sideEffect.originalDateUTM)
                }
                HomeContract.SideEffect.HomeScreenOpened -> {
                    homeScreenOpened()
                }
                HomeContract.SideEffect.NavigateToPermissionScreen -> {
                    navigateToPermissionScreen()
                }
            }
        }
    }

    // Fires on each resume, including returns from the VPN consent screen or the purchase screen.
    // OnResume is sent before the rate-dialog check.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        uiAction(HomeContract.UiAction.OnResume)
        checkAndShowRateDialogIfNeeded()
    }

    // Paired with the resume effect so the action handler sees each pause.
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        uiAction(HomeContract.UiAction.OnPause)
    }

    Scaffold(
        containerColor = White
    ) { innerPadding ->
        val backgroundGradient =
            if (uiState.mainCtaButtonState.buttonState == HomeContract.MainButtonState.Active) {
                // An end of Float.POSITIVE_INFINITY on both axes makes the gradient run from the
                // top-left to the bottom-right of whatever area it fills. The colours switch
                // between the two brushes only when the main button state is Active.
                Brush.linearGradient(
                    listOf(Color(Tertiary.value), Color(0xFFA1DBFA)),
                    start = Offset(0f, 0f),
                    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
                )
            } else {
                Brush.linearGradient(
                    listOf(Color(0xFFF9F9FA), Color(0xFFDDE1E4)),
                    start = Offset(0f, 0f),
                    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
                )
            }
        // Covers the full width and the top 80% of the screen at 40% opacity. It is composed
        // first, so the later siblings in the Scaffold content draw over it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f)
                .alpha(0.4f)
                .background(backgroundGradient)
        )
        // Fixed 562dp by 367dp with Crop scaling, so on narrower screens part of the map extends
        // past the right edge.
        Image(
            painter = painterResource(id = R.drawable.bg_main_world_map),
            modifier = Modifier
                .padding(top = 16.dp)
                .alpha(0.8f)
                .height(367.dp)
                .width(562.dp),
            contentScale = ContentScale.Crop,
            contentDescription = null,
        )
        // Fills the screen and is padded at the bottom by the Scaffold inset. The weighted spacer
        // inside takes all leftover height, which pins the shield block and shield list to the
        // bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.Transparent, shape = RectangleShape)
                .padding(bottom = innerPadding.calculateBottomPadding()),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(color = Color.Transparent, shape = RectangleShape)
            )
            // Overlays three children in one Box: a backdrop column, the toggle button centred on
            // it, and a status label aligned to its bottom centre.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The same mainCtaButtonState picks both the backdrop shadow and the gradient
                // above, so both change together.
                val shieldState = uiState.mainCtaButtonState
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val active = shieldState.buttonState == HomeContract.MainButtonState.Active
                    // Only the Active state adds a 50dp shadow with 24dp top corners behind the
                    // union image; otherwise the image is drawn flat.
                    if (active) {
                        val cornerRadius = 24f
                        Image(
                            modifier = Modifier.shadow(
                                50.dp,
                                RoundedCornerShape(topStart = cornerRadius.dp, topEnd = cornerRadius.dp)
                            ),
                            painter = painterResource(id = R.drawable.union_bg),
                            contentDescription = null
                        )
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.union_bg),
                            contentDescription = null
                        )
                    }
                    // A white strip 124dp tall under the union image. It gives the backdrop a
                    // fixed minimum height beneath the centred button and label.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(124.dp)
                            .background(
                                color = White,
                                shape = RectangleShape
                            )
                    )
                }
                // isLoading is taken from uiState.mainButtonPlan. A tap sends only
                // OnMainButtonClicked, and the action handler decides whether to connect, ask for
                // consent or disable.
                TurnShieldButton(
                    state = shieldState,
                    isLoading = uiState.mainButtonPlan,
                    onToggle = {
                        uiAction(HomeContract.UiAction.OnMainButtonClicked)
                    },
                )
                // Exactly one label is composed for the current state. Every branch places it 16dp
                // above the bottom centre of the backdrop, and only Connecting and
                // AllProtectionDisabled use the Primary colour.
                when (uiState.labelState) {
                    HomeContract.LabelState.Connecting -> {
                        Text(
                            text = stringResource(R.string.home_cta_label_connecting),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 16.dp),
                            color = Primary,
                            fontSize = 14.sp,
                            lineHeight = 20.sp
                        )
                    }

                    HomeContract.LabelState.AllProtectionEnabled -> {
                        Text(
                            text = stringResource(R.string.home_cta_label_all_protection_enabled),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 16.dp),
                            color = Neutral700,
                            fontSize = 14.sp,
                            lineHeight = 20.sp
                        )
                    }

                    HomeContract.LabelState.OnlyVpnEnabled -> {
                        Text(
                            text = stringResource(R.string.home_cta_label_only_vpn_enabled),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 16.dp),
                            color = Neutral700,
                            fontSize = 14.sp,
                            lineHeight = 20.sp
                        )
                    }

                    HomeContract.LabelState.OnlySpamProtectionEnabled -> {
                        Text(
                            text = stringResource(R.string.home_cta_label_only_spam_protection_enabled),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 16.dp),
                            color = Neutral700,
                            fontSize = 14.sp,
                            lineHeight = 20.sp
                        )
                    }

                    // The only label with an inline icon. The power icon is placed inside the
                    // translated sentence at the position marked in the string resource.
                    HomeContract.LabelState.AllProtectionDisabled -> {
                        val iconId = "disabled_button_icon"
                        val iconSize = 24.dp
                        // Reserves a 20sp by 20sp slot, vertically centred on the text line, in
                        // which the 24dp icon is drawn; the text measures around the placeholder
                        // size.
                        val inlineContent = InlineTextContent(
                            Placeholder(20.sp, 20.sp, PlaceholderVerticalAlign.Center)
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_power),
                                contentDescription = null,
                                modifier = Modifier.size(iconSize),
                                tint = Primary
                            )
                        }
                        // Splits the label at the marker. A label "A {disabled_button_icon} B"
                        // gives parts "A " and " B", and the icon goes between them.
                        val label = stringResource(R.string.home_cta_label_all_protection_disabled)
                        // The label marks where the power icon goes with a "{disabled_button_icon}" token
                        val parts = label.split("{disabled_button_icon}")
                        // appendInlineContent takes the id and the alternate text. The id must
                        // equal the key in the inlineContent map passed to Text, or no icon is
                        // drawn.
                        val annotatedLabel = buildAnnotatedString {
                            append(parts[0])
                            appendInlineContent(iconId, iconId)
                            append(parts[1])
                        }
                        // The explicit fontSize of 14sp overrides the 18sp in style, because Text
                        // applies its own parameters over the style.
                        Text(
                            text = annotatedLabel,
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 16.dp),
                            color = Primary,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                            inlineContent = mapOf(iconId to inlineContent),
                            style = TextStyle(fontSize = 18.sp)
                        )
                    }
                }
            }
            // White panel holding the shield buttons; its minimum height is 30% of the screen
            // height, and it grows further if the list needs more.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = White, shape = RectangleShape)
                    .heightIn(min = (deviceHeight * 0.3f).dp)
                    .padding(start = 20.dp, top = 8.dp, end = 20.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 120.dp)
                ) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // One ShieldButton per entry in uiState.shields. All of them are enabled or
                    // disabled together by uiState.plan, and a click sends the clicked shield back
                    // in OnShieldClicked.
                    uiState.shields.forEachIndexed { index, shield ->
                        ShieldButton(
                            state = shield,
                            onShieldClick = {
                                uiAction(HomeContract.UiAction.OnShieldClicked(shield))
                            },
                            enabled = uiState.plan,
                        )
                        // Adds an 8dp gap only between items, never after the last: three shields
                        // get gaps after index 0 and 1.
                        if (index != uiState.shields.size - 1) {
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                    Spacer(
                        modifier = Modifier.height(20.dp),
                    )
                    // Adds the system bar bottom inset after the 20dp gap so the last shield
                    // clears the navigation bar.
                    Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
                }
            }
        }
        // Composed after the main column, so the logo and cards draw on top of the backdrop near
        // the top of the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
                .padding(horizontal = 20.dp),
        ) {
            // Pushes the content below the status bar, on top of the 24dp top padding.
            Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.systemBars))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_logo),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Image(
                    modifier = Modifier.size(130.dp, 24.dp),
                    painter = painterResource(R.drawable.home_screen_logo),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The stats card appears only when the state asks for it. It shows the
            // blocked-notification count, converted with toString, and the distraction-free time
            // string as given.
            if (uiState.showSpamShieldStats) {
                OutlinedCard(
                    border = BorderStroke(1.dp, Neutral100),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // IntrinsicSize.Min makes the row as tall as its taller column, so the divider
                    // spans the full card height. The two weighted columns split the width
                    // equally.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                            .height(IntrinsicSize.Min)
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = uiState.notificationsBlockedCount.toString(),
                                color = Primary,
                                fontFamily = InterFontFamily,
                                fontWeight = FontWeight.Bold,
                                fontSize = 16.sp,
                                lineHeight = 24.sp
                            )
                            Text(
                                text = stringResource(R.string.home_ss_notifications_blocked),
                                color = Neutral600,
                                fontFamily = InterFontFamily,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                        }
                        VerticalDivider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = Neutral100
                        )
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = uiState.distractionFreeTime,
                                color = Primary,
                                fontFamily = InterFontFamily,
                                fontWeight = FontWeight.Bold,
                                fontSize = 16.sp,
                                lineHeight = 24.sp
                            )
                            Text(
                                text = stringResource(R.string.home_ss_distraction_free),
                                color = Neutral600,
                                fontFamily = InterFontFamily,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            )
                        }
                    }
                }
            }
            // The 8dp spacer belongs to this card, so there is no gap above the card when it shows
            // alone.
            if (uiState.showPrivacyShieldInfo) {
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedCard(
                    modifier = Modifier.shadow(
                        elevation = 4.dp,
                        ambientColor = Color(0x14747E92),
                        spotColor = Color(0x14747E92)
                    ),
                    border = BorderStroke(1.dp, Neutral100),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                            .height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.home_ps_connected_to),
                            color = Neutral600,
                            fontFamily = InterFontFamily,
                            fontSize = 14.sp,
                            lineHeight = 20.sp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // A null or blank country code shows only the connected-to text, with no
                        // flag and no name. The code is lowercased for the flag lookup, so "DE" is
                        // looked up as "de".
                        uiState.countryCode?.let { country ->
                            if (country.isNotBlank()) {
                                Image(
                                    painter = rememberDrawablePainter(
                                        drawable = NotificationBuilder.loadFlagDrawable(
                                            context,
                                            country.lowercase()
                                        )
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier.size(21.dp, 15.dp)
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                        // The same null and blank check guards the country name, so the flag and
                        // the name appear or disappear together.
                        uiState.countryCode?.let { country ->
                            if (country.isNotBlank()) {
                                // "us" in any letter case uses the app's own string resource;
                                // every other code is resolved by LibCK from its lowercase form.
                                var countryName =
                                    if (country.lowercase() == "us") stringResource(R.string.home_ps_connected_to_country_usa)
                                    else LibCK.getCountryNameByCode(
                                        context,
                                        country.lowercase()
                                    )
                                Text(
                                    text = countryName,
                                    color = Primary,
                                    fontFamily = InterFontFamily,
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                            }
                        }
                    }
                }
            }
        }

        // At most one warning popup is composed at a time. Each branch here except None also calls
        // hideLoseInternetConnectionPopUp during composition, so it runs again on every
        // recomposition while that warning is set.
        when (uiState.warningType) {
            HomeContract.WarningType.None -> Unit

            // The connection popup is hidden even when the canceled-plan flag suppresses this
            // popup.
            HomeContract.WarningType.AllFeaturesDisabled -> {
                hideLoseInternetConnectionPopUp()
                // When showCanceledPlan is true this warning shows nothing here, leaving the
                // screen to the canceled-plan popup.
                if (!showCanceledPlan) {
                    val title = stringResource(R.string.home_popup_all_features_disabled_title)
                    val semiBoldPhrase =
                        stringResource(R.string.home_popup_all_features_disabled_semi_bold_phrase_tap)
                    // The semi-bold phrase is substituted into the message as a format argument
                    // and is also passed to the popup on its own.
                    val message = stringResource(
                        R.string.home_popup_all_features_disabled_message,
                        semiBoldPhrase
                    )
                    PopUpWithCloseButton(
                        visible = true,
                        title = title,
                        message = message,
                        semiBoldPhrase = semiBoldPhrase,
                        onCloseClick = {
                            uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                        }
                    )
                }
            }

            // The close and positive buttons both send OnDismissInfoPopUp, so either one clears
            // the warning.
            HomeContract.WarningType.PrivacyShieldDisabled -> {
                hideLoseInternetConnectionPopUp()
                val title = stringResource(R.string.home_popup_ps_disabled_title)
                val message = stringResource(R.string.home_popup_ps_disabled_message)
                PopUpWithCloseButton(
                    visible = true,
                    title = title,
                    message = message,
                    onCloseClick = {
                        uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                    },
                    onPositiveClick = {
                        uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                    }
                )
            }

            HomeContract.WarningType.SpamShieldDisabled -> {
                hideLoseInternetConnectionPopUp()
                val title = stringResource(R.string.home_popup_ss_disabled_title)
                val message = stringResource(R.string.home_popup_ss_disabled_message)
                PopUpWithCloseButton(
                    visible = true,
                    title = title,
                    message = message,
                    onCloseClick = {
                        uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                    },
                    onPositiveClick = {
                        uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                    }
                )
            }

            // Only a close button callback is given; closing sends OnDismissInfoPopUp.
            HomeContract.WarningType.VpnUsageExceeded -> {
                hideLoseInternetConnectionPopUp()
                val title = stringResource(R.string.home_popup_vpn_usage_exceeded_title)
                val message = stringResource(R.string.home_popup_vpn_usage_exceeded_message)
                PopUpWithCloseButton(
                    visible = true,
                    title = title,
                    message = message,
                    onCloseClick = {
                        uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                    }
                )
            }

            // Gives the popup both the plain message and an annotated copy in which two phrases
            // are styled in Primary with medium weight.
            HomeContract.WarningType.SpamShieldNeedsPermission -> {
                hideLoseInternetConnectionPopUp()
                val message = stringResource(R.string.home_popup_need_ss_permission_message)
                val annotatedMessage = message.annotatedTextWithSingleStyle(
                    Primary,
                    FontWeight.Medium,
                    stringResource(R.string.home_popup_need_ss_permission_message_semi_bold_phrase_first),
                    stringResource(R.string.home_popup_need_ss_permission_message_semi_bold_phrase_second),
                )
                val title = stringResource(R.string.home_popup_need_ss_permission_title)
                // visible is fixed to true in every branch; whether a popup shows depends only on
                // which warning branch is composed.
                PopUpWithCloseButton(
                    visible = true,
                    title = title,
                    message = message,
                    annotatedMessage = annotatedMessage,
                    onCloseClick = {
                        uiAction(HomeContract.UiAction.OnDismissInfoPopUp)
                    }
                )
            }
        }
    }
}
