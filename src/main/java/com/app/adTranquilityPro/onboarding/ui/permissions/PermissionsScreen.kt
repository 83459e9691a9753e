/*
 * Drives the onboarding permissions screen and supplies its battery-exemption check.
 * PermissionsScreen seeds its state holders once from the system and hands the same holders to the
 * action objects behind each card switch, each dialog and the resume check, so changes made there
 * show up in the cards and dialogs. From Android 13 up, a runtime notification request fires once
 * on entry. Navigation happens only through the side-effect flow, which maps its two effects to
 * the two navigation lambdas. isBatteryOptimizationIgnored gives the autostart card its starting
 * value.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.extensions.isKnownOemDevice
import com.app.adTranquilityPro.app.extensions.isMiuiDevice
import com.app.adTranquilityPro.app.extensions.isNotificationsEnabled
import com.app.adTranquilityPro.presentation.components.SelectableButton
import com.app.adTranquilityPro.presentation.components.SettingsCardSwitcher
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.White
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.flow.Flow

/**
 * Onboarding permission cards. Each permission keeps a pair of states: Real is what the system
 * reports, Hint is what the card's switch shows while a request is under way. Each card is shown
 * only while its permission is missing, and every Real value is read again on each resume, so the
 * screen updates after the user comes back from system settings.
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
@Composable
fun PermissionsScreen(
    uiState: PermissionContract.UiState,
    uiEffect: Flow<PermissionContract.SideEffect>,
    onAction: (PermissionContract.UiAction) -> Unit,
    navigateBack: () -> Unit,
    navigateToHome: () -> Unit
) {
    // System back and the toolbar arrow both use BackClickAction, with 0 here and 1 there.
    // remember(onAction) keeps one instance across recompositions until onAction changes.
    BackHandler(onBack = remember(onAction) { BackClickAction(0, onAction) })
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // This is read during composition, because stringResource is composable, and then captured by
    // OpenFaqLinkAction for the help button.
    val faqLink = stringResource(id = R.string.faq_link)
    // Jobs that the toggle and dialog actions launch in this scope are cancelled when the screen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // This is null below Android 13, where POST_NOTIFICATIONS needs no runtime grant, so the
    // helpers that receive it take a nullable state.
    val notificationPermissionState =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) rememberPermissionState(
            Manifest.permission.POST_NOTIFICATIONS
        ) else null
    // Below Android 13 this starts true, which hides the notification card. The explicit SDK
    // branch is needed because a null state would make the ?. chain give false.
    val isNotificationPermissionGrantedReal = remember {
        mutableStateOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) notificationPermissionState?.status?.isGranted == true else true
        )
    }
    // This is copied once from Real. remember never runs again, so the two values only line up
    // again when an action or the resume check sets them.
    val isNotificationPermissionGrantedHint = remember { mutableStateOf(isNotificationPermissionGrantedReal.value) }
    // Notification-listener access, which the spam shield needs.
    val isSSSwitchSelectedReal = remember { mutableStateOf(context.isNotificationsEnabled()) }
    val isSSSwitchSelectedHint = remember { mutableStateOf(isSSSwitchSelectedReal.value) }
    // Controls SSPermissionDialog. It starts hidden and is shared by the spam toggle and the
    // dialog's dismiss action.
    val isSSPermissionDialogShowingReal = remember { mutableStateOf(false) }
    // On devices that isKnownOemDevice() rejects, this is true from the start, so the autostart
    // card never appears there.
    val isAutostartSwitchSelectedReal = remember { mutableStateOf(isBatteryOptimizationIgnored(context)) }
    val isAutostartSwitchSelectedHint = remember { mutableStateOf(isAutostartSwitchSelectedReal.value) }
    // Controls AutoStartPermissionDialog. It is shared by the autostart toggle, the dialog's
    // dismiss action and its button action.
    val isAutostartPermissionDialogShowingReal = remember { mutableStateOf(false) }
    // The result reports the notification status and, once granted, lets a privacy-only plan
    // move on.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted -> PermissionStateUpdater(1, onAction).invoke(isGranted) }
    //Ask permission on launch
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The key is a constant, so this runs once each time the screen enters composition, not on
        // recomposition. The result then goes to PermissionStateUpdater through the launcher
        // callback.
        LaunchedEffect(true) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // Collects for as long as the screen is composed and restarts only if a different flow
    // instance is passed. Each effect calls exactly one navigation lambda.
    LaunchedEffect(key1 = uiEffect) {
        uiEffect.collect{effect ->
            when(effect){
                PermissionContract.SideEffect.NavigateToHomeScreen -> navigateToHome()
                PermissionContract.SideEffect.NavigateBack -> navigateBack()
            }
        }
    }

    // Fires on every ON_RESUME, including the first one after the screen starts. It hands
    // ResumePermissionCheck every Real and Hint holder plus the spam dialog flag, but not the
    // autostart dialog flag.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        ResumePermissionCheck(
            notificationPermissionState,
            context,
            onAction,
            isNotificationPermissionGrantedReal,
            isNotificationPermissionGrantedHint,
            isSSSwitchSelectedReal,
            isSSSwitchSelectedHint,
            isSSPermissionDialogShowingReal,
            isAutostartSwitchSelectedReal,
            isAutostartSwitchSelectedHint,
        ).invoke()
    }

    // The top padding comes from the scaffold and the bottom from navigationBarsPadding. The
    // column scrolls vertically, so all three cards stay reachable on short screens.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = remember(onAction) { BackClickAction(1, onAction) },
                        modifier = Modifier
                            .padding(start = 8.dp),
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_arrow_back),
                            alignment = Alignment.CenterStart,
                            contentDescription = "shield on",
                            modifier = Modifier.size(24.dp),
                        )
                    }
                },
                actions = {
                    SelectableButton(
                        onClick = remember(uriHandler, faqLink) { OpenFaqLinkAction(uriHandler, faqLink) },
                        textRes = R.string.permission_cta_help
                    )
                    Spacer(Modifier.width(8.dp))
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = White,
                    titleContentColor = Neutral700
                )
            )
        },
        containerColor = White
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .padding(top = innerPadding.calculateTopPadding())
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Image(painterResource(R.drawable.image_permissions_placeholder), contentDescription = "")
            }
            Spacer(Modifier.height(40.dp))
            Text(
                stringResource(R.string.permission_header),
                color = Neutral800,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = InterFontFamily,
                lineHeight = 30.sp
            )
            Spacer(Modifier.height(16.dp))
            // The card is removed entirely once Real turns true, so a granted permission never
            // shows a checked card. Until then the switch shows Hint.
            if (!isNotificationPermissionGrantedReal.value) {
                // The handler's arguments match those of requestNotificationPermissionFallback,
                // plus the scope and the Hint holder.
                SettingsCardSwitcher(
                    textRes = R.string.permission_notification_permission_title,
                    titleRes = R.string.permission_notification_permission_description,
                    onToggle = NotificationPermissionResultHandler(
                        coroutineScope,
                        isNotificationPermissionGrantedHint,
                        notificationPermissionState,
                        launcher,
                        context
                    ),
                    showAsterisk = true,
                    checked = isNotificationPermissionGrantedHint.value,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Needs both a missing listener access and a spam plan. Without the plan the card never
            // shows, even if the access is off.
            if (!isSSSwitchSelectedReal.value && uiState.hasSpamPlan) {
                SettingsCardSwitcher(
                    textRes = R.string.permission_ss_permission_title,
                    titleRes = R.string.permission_ss_permission_description,
                    showAsterisk = true,
                    onToggle = SpamBlockingToggleAction(
                        coroutineScope,
                        isSSSwitchSelectedHint,
                        isSSPermissionDialogShowingReal
                    ),
                    checked = isSSSwitchSelectedHint.value,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Unlike the other two toggles, the autostart toggle gets no scope or context, only
            // the Hint holder and the dialog flag. The action that takes context and onAction is
            // the dialog's button handler instead.
            if (!isAutostartSwitchSelectedReal.value) {
                SettingsCardSwitcher(
                    textRes = R.string.permission_autostart_permission_title,
                    titleRes = R.string.permission_autostart_permission_description,
                    showAsterisk = true,
                    onToggle = AutostartSwitchToggleAction(
                        isAutostartSwitchSelectedHint,
                        isAutostartPermissionDialogShowingReal
                    ),
                    checked = isAutostartSwitchSelectedHint.value,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

        }
    }

    // MIUI's autostart screen is a list of apps with switches, which the dialog's sample list
    // shows; the other makers get the two-part explanation for their battery settings.
    AutoStartPermissionDialog(
        isVisible = isAutostartPermissionDialogShowingReal.value,
        isEnabled = isMiuiDevice(),
        onDismiss = PermissionDialogDismissAction(
            context,
            onAction,
            isAutostartPermissionDialogShowingReal,
            isAutostartSwitchSelectedReal,
            isAutostartSwitchSelectedHint,
            0
        ),
        onButtonClick = AutostartDialogLaunchAction(
            coroutineScope,
            isAutostartPermissionDialogShowingReal,
            context,
            onAction
        )
    )

    // Dismissal re-reads the access, so the switch drops back off if the user left it unchanged.
    // The button opens the notification-listener settings.
    SSPermissionDialog(
        visible = isSSPermissionDialogShowingReal.value,
        onDismiss = PermissionDialogDismissAction(
            context,
            onAction,
            isSSPermissionDialogShowingReal,
            isSSSwitchSelectedReal,
            isSSSwitchSelectedHint,
            1
        ),
        onButtonClick = PermissionButtonAction(2, context)
    )
}

/**
 * Devices that isKnownOemDevice() rejects count as exempt. On the others PowerManager decides. A
 * null package name, or any exception from the cast or the call, gives false, so a failed check
 * leaves the card shown.
 */
fun isBatteryOptimizationIgnored(context: Context): Boolean {
    if (!isKnownOemDevice()) return true

    return runCatching {
        context.packageName?.let { pkg ->
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            pm.isIgnoringBatteryOptimizations(pkg)
        } ?: false
    }.getOrDefault(false)
}
