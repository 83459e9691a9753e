package com.app.adTranquilityPro.onboarding.ui.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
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
import androidx.compose.runtime.MutableState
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
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Onboarding permission cards. Each card is shown only while its permission is missing, and it is
 * re-checked on every resume so it updates after the user comes back from system settings.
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
    // System back goes through the view model, the same as the toolbar arrow, rather than popping
    // the screen directly.
    BackHandler { onAction.invoke(PermissionContract.UiAction.BackPress) }
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val faqLink = stringResource(id = R.string.faq_link)
    val coroutineScope = rememberCoroutineScope()
    // POST_NOTIFICATIONS exists only on API 33+, so below that the state is null and every read of
    // it must be null-safe.
    val notificationPermissionState =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) rememberPermissionState(
            Manifest.permission.POST_NOTIFICATIONS
        ) else null
    // Below API 33 notifications count as granted, so the notification card never shows there.
    var notificationPermissionGranted = remember {
        mutableStateOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) notificationPermissionState?.status?.isGranted == true else true
        )
    }
    // The switch starts on when the permission is already granted. Otherwise it stays off until
    // the card is tapped or the resume check sees a grant.
    var notificationPermissionClicked = remember { mutableStateOf(notificationPermissionGranted.value) }
    var dialogVisibility = remember { mutableStateOf(false) }
    // This and the next state start from the same check, so the switch matches the current setting
    // on first frame.
    val isShieldTurnOnPermissionGranted = remember { mutableStateOf(isNotificationsEnabled(context)) }
    val dialogSwitchClicked = remember { mutableStateOf(isNotificationsEnabled(context)) }
    // This is true on devices that are not a known OEM, which hides the autostart card there.
    val isBatteryOptimizationIgnored = remember { mutableStateOf(isBatteryOptimizationIgnored(context)) }
    val autoStartSwitchClicked = remember { mutableStateOf(false) }
    val autoStartDialogVisibility = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) {
        // The granted flag is ignored here. The notification card is refreshed by the resume check
        // instead.
        onAction.invoke(PermissionContract.UiAction.ResetNtfWarningDialogShownState)
    }
    //Ask permission on launch
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The constant key makes this run once when the screen enters composition, not on every
        // recomposition.
        LaunchedEffect(true) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // Keyed on the flow instance, so collection restarts only if a different flow is passed in.
    LaunchedEffect(key1 = uiEffect) {
        uiEffect.collect{effect ->
            when(effect){
                PermissionContract.SideEffect.NavigateToHomeScreen -> navigateToHome()
                PermissionContract.SideEffect.NavigateBack -> navigateBack()
            }
        }
    }

    // Runs on every resume, including the return from the permission prompt or any settings screen
    // opened below.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        checkPermissionsOnResume(
            notificationPermissionState,
            notificationPermissionGranted,
            notificationPermissionClicked,
            isShieldTurnOnPermissionGranted,
            dialogSwitchClicked,
            dialogVisibility,
            context,
            onAction = onAction,
            isBatteryOptimizationIgnored,
            autoStartSwitchClicked
        )
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = { onAction.invoke(PermissionContract.UiAction.BackPress) },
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
                        onClick = {
                            uriHandler.openUri(faqLink)
                        }, textRes = R.string.permission_cta_help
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
            // Once the resume check sees a grant, this card disappears.
            if (notificationPermissionGranted.value == false) {
                SettingsCardSwitcher(
                    textRes = R.string.permission_notification_permission_title,
                    titleRes = R.string.permission_notification_permission_description,
                    onToggle = {
                        notificationPermissionClicked.value = true
                        coroutineScope.launch {
                            // The switch is set on before this runs, so it shows on during the
                            // fallback's delay whichever path the fallback takes.
                            requestNotificationPermissionFallback(
                                notificationPermissionState,
                                launcher,
                                context
                            )
                        }
                    },
                    showAsterisk = true,
                    checked = notificationPermissionClicked.value,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Needs both a missing setting and a spam plan. Without the plan the card never shows,
            // even if the setting is off.
            if (isShieldTurnOnPermissionGranted.value == false && uiState.hasSpamPlan) {
                SettingsCardSwitcher(
                    textRes = R.string.permission_ss_permission_title,
                    titleRes = R.string.permission_ss_permission_description,
                    showAsterisk = true,
                    onToggle = {
                        coroutineScope.launch {
                            // Flips the switch on first, then shows the dialog 300 ms later.
                            revealDialogsAfterDelay(dialogSwitchClicked, dialogVisibility)
                        }
                    },
                    checked = dialogSwitchClicked.value,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Hidden for good on devices that are not a known OEM, because the check returns true
            // there.
            if (isBatteryOptimizationIgnored.value == false) {
                SettingsCardSwitcher(
                    textRes = R.string.permission_autostart_permission_title,
                    titleRes = R.string.permission_autostart_permission_description,
                    showAsterisk = true,
                    onToggle = {
                        autoStartSwitchClicked.value = !autoStartSwitchClicked.value
                        autoStartDialogVisibility.value = true
                    },
                    checked = autoStartSwitchClicked.value,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

        }
    }

    AutoStartPermissionDialog(
        visible = autoStartDialogVisibility.value,
        onDismiss = {
            autoStartDialogVisibility.value = false
            isBatteryOptimizationIgnored.value = isBatteryOptimizationIgnored(context)
            autoStartSwitchClicked.value = isBatteryOptimizationIgnored.value
            onAction.invoke(PermissionContract.UiAction.CheckAutoStartPermission)
        },
        isMiui = isMiuiDevice(),
        onClick = {
            autoStartDialogVisibility.value = false
            coroutineScope.launch {
                // Sends the autostart status event even when no settings screen could be opened.
                launchAutoStartSettings(context, onAction)
            }
        }
    )

    // Dismissal re-reads the setting, so the switch drops back off if the user left it unchanged.
    SSPermissionDialog(visible = dialogVisibility.value, onDismiss = {
        dialogVisibility.value = false
        isShieldTurnOnPermissionGranted.value = isNotificationsEnabled(context)
        dialogSwitchClicked.value = isShieldTurnOnPermissionGranted.value
    }, onClick = {
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            ).putExtra(
                Settings.EXTRA_APP_PACKAGE, context.packageName
            )
        )
    })
}

/**
 * Refreshes every card from the system, since any of them may have changed while the app was in
 * the background.
 */
@OptIn(ExperimentalPermissionsApi::class)
fun checkPermissionsOnResume(
    notificationPermissionState: PermissionState?,
    notificationPermissionGranted: MutableState<Boolean>,
    notificationPermissionClicked: MutableState<Boolean>,
    isShieldTurnOnPermissionGranted: MutableState<Boolean>,
    dialogSwitchClicked: MutableState<Boolean>,
    dialogVisibility: MutableState<Boolean>,
    context: Context,
    onAction: (PermissionContract.UiAction) -> Unit,
    isBatteryOptimizationIgnored: MutableState<Boolean>,
    autoStartSwitchClicked: MutableState<Boolean>
) {
    // check notification permission for Android 13+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Runs only on API 33+. Below that both flags keep their initial true.
        notificationPermissionGranted.value =
            notificationPermissionState?.status?.isGranted == true
        notificationPermissionClicked.value = notificationPermissionGranted.value
    }

    // check shield turn ON notification
    isShieldTurnOnPermissionGranted.value = isNotificationsEnabled(context)
    dialogSwitchClicked.value = isShieldTurnOnPermissionGranted.value

    onAction.invoke(PermissionContract.UiAction.CheckForUnblock)

    // Skipped while the notification-settings dialog is open, so that dialog is not reset under
    // the user.
    if (!dialogVisibility.value) onAction.invoke(PermissionContract.UiAction.ResetVisibility)

    // check auto start
    if (isBatteryOptimizationIgnored.value == false) {
        isBatteryOptimizationIgnored.value = isBatteryOptimizationIgnored(context)
        autoStartSwitchClicked.value = isBatteryOptimizationIgnored.value

        if(isBatteryOptimizationIgnored.value){
            // Clears the warning-dialog flag once, when the exemption is first seen.
            onAction.invoke(PermissionContract.UiAction.ResetNtfWarningDialogShownState)
        }
    }


}

/**
 * True on devices that are not a known OEM, so no prompt is shown there. A null package or any
 * thrown exception gives false.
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
