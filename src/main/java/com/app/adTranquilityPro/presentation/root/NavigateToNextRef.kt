/*
 * Bundles the context, the payment permission state, the NavHostController and a Boolean flag into
 * a two-argument function, so callers supply only the subscription info and a Boolean.
 */
package com.app.adTranquilityPro.presentation.root

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import com.google.accompanist.permissions.PermissionState

internal class NavigateToNextRef(
  private val context: Context,
  private val paymentPermissionState: PermissionState?,
  private val navController: NavHostController,
  private val state: MutableState<Boolean>
) : (ActiveSubscriptionsInfo, Boolean) -> Unit {
  override fun invoke(info: ActiveSubscriptionsInfo, skipPremium: Boolean) {
    // The stored dependencies go first, followed by both call arguments unchanged.
    navigateBySubscriptionState(context, paymentPermissionState, navController, state, info, skipPremium)
  }
}
