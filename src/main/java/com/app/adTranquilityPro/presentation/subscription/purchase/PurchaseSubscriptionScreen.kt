/*
 * Hosts the purchase subscription screen. It turns the contract's side-effect flow into
 * navigation, dialog and toast callbacks, sends an opening action once after a short delay, and
 * lays out the header and the plan section in a LazyColumn. The same UiState, onAction and a
 * screen-level hasActivePlanState are passed down to the sections. Everything the user does flows
 * back out through onAction.
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.SideEffect
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiAction
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract.UiState
import com.app.adTranquilityPro.presentation.ui.White
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

@Composable
fun PurchaseSubscriptionScreen(
    state: UiState,
    trialAvailable: Boolean,
    onAction: (UiAction) -> Unit,
    sideEffect: Flow<SideEffect>,
    navigateNext: (ActiveSubscriptionsInfo, Boolean) -> Unit,
    navigateBack: () -> Unit,
    showDisableInternetDialog: () -> Unit,
    showCancelSubscriptionPopup: () -> Unit,
) {
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // The safe cast gives null when the context is not an Activity, and the header then has no
    // activity to finish.
    val activity = LocalContext.current as? Activity
    // This is resolved during composition because stringResource is composable and cannot be
    // called from the collecting coroutine that shows the toast.
    val defaultErrorText = stringResource(R.string.error_something_went_wrong)
    // The flag is remembered here so it survives recomposition, and it is handed to the plan
    // section, which sets it to true when it lists an active plan.
    val hasActivePlanState = remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once when the screen enters composition. After the 500 ms delay it
    // checks state as captured at that first composition, not any later value.
    LaunchedEffect(Unit) {
        delay(500)
        if (!state.hasActivePlans) onAction(UiAction.OnOpenScreen)
    }

    // Collects side effects for as long as the screen stays composed, restarting only if a
    // different flow instance is passed; each event maps to one callback or a toast.
    LaunchedEffect(sideEffect) {
        sideEffect.collect {
            when (it) {
                SideEffect.DisabledInternetDialog -> showDisableInternetDialog()
                SideEffect.ShowSubscriptionError -> {
                    Toast.makeText(context, defaultErrorText, Toast.LENGTH_LONG).show()
                }

                is SideEffect.NavigateToNext -> {
                    navigateNext(it.info, it.isNewBuy)
                }

                is SideEffect.ShowCancelSubscriptionPopup -> {
                    showCancelSubscriptionPopup()
                }
            }
        }
    }

    // The header and the plan section are two separate lazy items, and both receive the same
    // state.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(White)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        item {
            PurchaseScreenHeader(
                uiState = state,
                navigateBack = navigateBack,
                activity = activity
            )
        }

        item {
            PurchaseScreenPlans(
                uiState = state,
                trialAvailable = trialAvailable,
                onAction = onAction,
                hasActivePlanState = hasActivePlanState,
                uriHandler = uriHandler
            )
        }
    }
}
