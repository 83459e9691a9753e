/*
 * Hosts the app's three main tabs (Home, Support, Settings) in a nested navigation graph inside a
 * Scaffold, with a bottom bar that switches between them. Full-screen flows go to the root graph
 * through rootNavController, while decisions that need app-wide handling go up as RootContract
 * actions through rootAction. The tabs share state held here: two flags for the connectivity
 * pop-ups and four MutableState dialog flags. Screens and SettingsTab set these flags to open
 * dialogs, and the dialogs drawn after the Scaffold read them, clear them on dismiss and forward
 * any confirmation to the root.
 */
package com.app.adTranquilityPro.presentation.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.BackHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import org.koin.androidx.compose.koinViewModel
import kotlinx.coroutines.delay
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.app.ui.RootContract
import com.app.adTranquilityPro.presentation.dialog.AccountDeletionDialog
import com.app.adTranquilityPro.presentation.dialog.DisableAllProtectionDialog
import com.app.adTranquilityPro.presentation.dialog.StripeConfirmAccountDeletion
import com.app.adTranquilityPro.presentation.dialog.StripeSupportDialog
import com.app.adTranquilityPro.presentation.root.popups.AnimatedPopUpWithAutoHiding
import com.app.adTranquilityPro.presentation.root.popups.PopUpWithCloseButton
import com.app.adTranquilityPro.presentation.root.RootNavGraph
import com.app.adTranquilityPro.presentation.settings.SettingsTab
import com.app.adTranquilityPro.presentation.support.SupportScreen
import com.app.adTranquilityPro.presentation.support.SupportViewModel
import com.app.adTranquilityPro.presentation.ui.DividerColor
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White

/**
 * Root-level state arrives in rootUiState, which sets the start tab, the user email shown in the
 * support dialog and the account-deletion dialog's visibility and loading state.
 */
@Composable
fun HomeGraph(
    rootNavController: NavController,
    rootAction: (RootContract.UiAction) -> Unit,
    rootUiState: RootContract.UiState
) {
    val context = LocalContext.current
    // This controller is separate from rootNavController and covers only the three tabs, so a tab
    // switch never touches the root back stack. remember keeps the same controller across
    // recompositions.
    val navController = rememberNavController()

    // Internet connection state
    var isInternetRestoredPopUpEnabled by remember { mutableStateOf(false) }
    // The two pop-up flags are kept mutually exclusive by the connectivity callback below: each
    // branch turns one flag off before turning the other on.
    var isNoInternetPopUpEnabled by remember { mutableStateOf(false) }
    // This is true while either pop-up is up. For example, with no-internet true and restored
    // false, it is true. Recomposition happens only when this combined value changes, not on every
    // flag write.
    val isInternetPopUpVisible by remember {
        derivedStateOf {
            isInternetRestoredPopUpEnabled || isNoInternetPopUpEnabled
        }
    }

    // These are held as MutableState objects rather than delegated vars because SettingsTab
    // receives three of them and writes .value itself. The dialogs at the end of HomeGraph observe
    // that write.
    val shouldShowAccountDeletionDialog = remember { mutableStateOf(false) }
    val shouldShowStripeSupportDialog = remember { mutableStateOf(false) }
    val shouldShowStripeConfirmAccountDeletionDialog = remember { mutableStateOf(false) }
    val shouldShowStripeConfirmDisableAllProtectionDialog = remember { mutableStateOf(false) }

    // The tab content and both pop-ups share the content slot, and the pop-ups are drawn after the
    // NavHost so they overlay it. The start tab is rootUiState.startHomeDestination, or Home when
    // that is null.
    Scaffold(
        content = { contentPadding ->
            NavHost(
                navController = navController,
                startDestination = rootUiState.startHomeDestination ?: HomeGraphDestinations.Home,
                modifier = Modifier,
                builder = {
                    composable<HomeGraphDestinations.Home> {
                        // Inside a NavHost destination, koinViewModel resolves against the back
                        // stack entry, so this view model lasts as long as the Home entry.
                        val viewModel = koinViewModel<HomeViewModel>()
                        val state by viewModel.state.collectAsStateWithLifecycle()

                        val onAction = viewModel::handleAction
                        val flow = viewModel.sideEffectFlow
                        // This call runs during composition, so it is sent again every time this
                        // block recomposes, not only when Home is first shown.
                        rootAction(RootContract.UiAction.OnSupportScreenOpened(false))

                        HomeScreen(
                            uiState = state,
                            uiEffect = flow,
                            uiAction = onAction,
                            navigateToSpamShield = {
                                isNoInternetPopUpEnabled = false
                                isInternetRestoredPopUpEnabled = false
                                rootNavController.navigate(RootNavGraph.SpamShieldScreen) { launchSingleTop = true }
                            },
                            navigateToPrivacyShield = {
                                isNoInternetPopUpEnabled = false
                                isInternetRestoredPopUpEnabled = false
                                rootNavController.navigate(RootNavGraph.PrivacyShieldScreen) { launchSingleTop = true }
                            },
                            checkAndShowRateDialogIfNeeded = { rootAction(RootContract.UiAction.CheckRateDialog) },
                            homeScreenOpened = { rootAction(RootContract.UiAction.OnHomeScreenOpened) },
                            // Shows the matching pop-up on a connectivity change; the restored one hides after 5 s
                            showInternetConnectionState = { isConnected ->
                                when (isConnected) {
                                    // Lost connection: the restored pop-up is cleared first, so
                                    // only the no-internet pop-up shows.
                                    false -> {
                                        isInternetRestoredPopUpEnabled = false
                                        isNoInternetPopUpEnabled = true
                                    }
                                    // Restored connection: the no-internet pop-up is swapped for
                                    // the restored one, which is shown for 5000 ms.
                                    true -> {
                                        isNoInternetPopUpEnabled = false
                                        isInternetRestoredPopUpEnabled = true
                                        // delay makes this callback a suspending one, so the flag
                                        // is reset only if the calling coroutine is still running
                                        // after 5 s. If the no-internet branch has already cleared
                                        // the flag, setting it false again changes nothing.
                                        delay(5000L)
                                        isInternetRestoredPopUpEnabled = false
                                    }
                                }
                            },
                            hideLoseInternetConnectionPopUp = {
                                if (isInternetPopUpVisible) {
                                    // The check skips the writes when neither pop-up is up. Both
                                    // flags are cleared because either one may be the visible one.
                                    isNoInternetPopUpEnabled = false
                                    isInternetRestoredPopUpEnabled = false
                                }
                            },
                            showStripeSubscriptionDialog = { shouldShowStripeSupportDialog.value = true },
                            showDisableAllProtectionDialog = {
                                shouldShowStripeConfirmDisableAllProtectionDialog.value = true
                            },
                            showCanceledPlan = false,
                            showCanceledPlanPopup = {},
                            showDisableInternetDialog = { rootAction(RootContract.UiAction.OnDisabledInternetDialog) },
                            navigateToPermissionScreen = { rootNavController.navigate(RootNavGraph.PermissionsScreen) { launchSingleTop = true } }
                        )
                    }
                    composable<HomeGraphDestinations.Support> {
                        // This is resolved the same way as Home's view model, so it is scoped to
                        // the Support back stack entry.
                        val viewModel = koinViewModel<SupportViewModel>()
                        val state by viewModel.state.collectAsStateWithLifecycle()
                        val onAction = viewModel::handleAction
                        val flow = viewModel.sideEffectFlow

                        // System back reports the support screen as closed before popping. The
                        // callbacks below open root screens and send no root
                        // action.
                        BackHandler {
                            rootAction(RootContract.UiAction.OnSupportScreenOpened(false))
                            // This pops the inner controller only, returning to the entry below
                            // Support in this graph. The root graph is not changed.
                            navController.popBackStack()
                        }

                        SupportScreen(
                            uiState = state,
                            uiEffect = flow,
                            uiAction = onAction,
                            navigateToContactUsScreen = { rootNavController.navigate(RootNavGraph.ContactUsScreen) },
                            navigateToReportScreen = { rootNavController.navigate(RootNavGraph.ReportScreen) },
                            navigateToCancelRefundScreen = { rootNavController.navigate(RootNavGraph.CancelRefundScreen) },
                        )
                    }
                    composable<HomeGraphDestinations.Settings> {
                        // SettingsTab gets the Scaffold padding and three shared dialog flags.
                        // Setting any of them opens the matching dialog drawn at the end of
                        // HomeGraph.
                        SettingsTab(rootNavController, rootAction, context, contentPadding, shouldShowStripeSupportDialog, shouldShowAccountDeletionDialog, shouldShowStripeConfirmAccountDeletionDialog)
                    }
                }
            )

            AnimatedPopUpWithAutoHiding(
                isShowed = isInternetRestoredPopUpEnabled,
                title = stringResource(R.string.home_popup_internet_restored_title),
                message = stringResource(R.string.home_popup_internet_restored_message_paragraph_first),
                secondaryMessage = stringResource(R.string.home_popup_internet_restored_message_paragraph_second),
                painter = painterResource(R.drawable.ic_info),
                onDismissed = { isInternetRestoredPopUpEnabled = false }
            )
            PopUpWithCloseButton(
                title = stringResource(R.string.home_popup_no_internet_connection_title),
                message = stringResource(R.string.home_popup_no_internet_connection_message),
                visible = isNoInternetPopUpEnabled,
                onCloseClick = { isNoInternetPopUpEnabled = false }
            )
        },
        bottomBar = {
            Column {
                // This draws a full-width line between the tab content and the bar, with the
                // divider first in the Column so it sits above the bar.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    color = DividerColor
                )
                // The bar gets the inner controller, so both its highlighting and its navigation
                // follow this graph's back stack.
                BottomNavigationBar(navController = navController)
            }
        }
    )

    // The dialogs are placed after the Scaffold, so they draw over the tabs and the bottom bar.
    // This one shows rootUiState.userEmail and is opened by Home or SettingsTab.
    StripeSupportDialog(
        message = rootUiState.userEmail,
        visible = shouldShowStripeSupportDialog.value,
        onDismiss = { shouldShowStripeSupportDialog.value = false }
    )

    // Confirming closes the dialog before asking the root to turn off all features. Dismissing
    // only closes it.
    DisableAllProtectionDialog(
        visible = shouldShowStripeConfirmDisableAllProtectionDialog.value,
        onConfirm = {
            shouldShowStripeConfirmDisableAllProtectionDialog.value = false
            rootAction(RootContract.UiAction.OnConfirmDisableAllFeatures)
        },
        onDismiss = { shouldShowStripeConfirmDisableAllProtectionDialog.value = false },
    )

    // This dialog is visible if either the local flag or rootUiState.showDeleteAccountDialog is
    // true. It stays up until both are false, which is why confirm and dismiss both clear the
    // local flag and also notify the root.
    AccountDeletionDialog(
        visible = shouldShowAccountDeletionDialog.value || rootUiState.showDeleteAccountDialog,
        isLoading = rootUiState.isDeleteAccountLoading,
        onConfirm = {
            shouldShowAccountDeletionDialog.value = false
            rootAction(RootContract.UiAction.OnDeleteAccountConfirm)
        },
        onDismiss = {
            shouldShowAccountDeletionDialog.value = false
            rootAction(RootContract.UiAction.OnDeleteAccountDismiss)
        },
    )

    // This is opened only through the flag passed to SettingsTab. Confirming closes it and sends
    // OnStripeDeleteConfirmation to the root.
    StripeConfirmAccountDeletion(
        visible = shouldShowStripeConfirmAccountDeletionDialog.value,
        onConfirm = {
            shouldShowStripeConfirmAccountDeletionDialog.value = false
            rootAction(RootContract.UiAction.OnStripeDeleteConfirmation)
        },
        onDismiss = { shouldShowStripeConfirmAccountDeletionDialog.value = false },
    )
}

/**
 * Each MainBottomNavItem becomes one tab. The highlighted tab is derived from the controller's
 * current back stack entry, so it updates on any navigation, including back presses.
 */
@Composable
fun BottomNavigationBar(navController: NavController) {
    // navigationBarsPadding lifts the bar above the system navigation bar, so the tabs are not
    // drawn under it.
    BottomNavigation(
        modifier = Modifier.navigationBarsPadding(),
        backgroundColor = White,
        elevation = 0.dp,
        content = {
            val currentBackStackEntry by navController.currentBackStackEntryAsState()
            val currentDestination = currentBackStackEntry?.destination?.route
                ?: HomeGraphDestinations.Home::class.qualifiedName ?: ""

            MainBottomNavItem.entries.forEachIndexed { _, item ->
                val selected by remember(currentDestination) {
                    // Before any back stack entry exists, currentDestination falls back to Home's
                    // qualified class name (its route). It is the empty string only if that name is null. An item
                    // is highlighted only when its route equals this string exactly.
                    derivedStateOf { currentDestination == item.route::class.qualifiedName }
                }
                // The selected flag sets both the icon tint and the label colour: Primary when
                // selected, Neutral500 otherwise.
                BottomNavigationItem(
                    selected = selected,
                    selectedContentColor = Primary,
                    // A tab replaces the one above the start destination and is never stacked on
                    // itself, so back from any tab returns to the start, then leaves.
                    onClick = { navController.navigate(item.route) { popUpTo(navController.graph.findStartDestination().id); launchSingleTop = true } },
                    icon = {
                        Icon(
                            painter = painterResource(item.icon),
                            contentDescription = null,
                            tint = if (selected) Primary else Neutral500
                        )
                    },
                    label = {
                        Text(
                            text = stringResource(item.title),
                            color = if (selected) Primary else Neutral500,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = InterFontFamily,
                            letterSpacing = 0.5.sp,
                            lineHeight = 16.sp,
                        )
                    }
                )
            }
        }
    )
}
