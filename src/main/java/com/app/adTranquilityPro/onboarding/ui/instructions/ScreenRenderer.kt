/*
 * Picks one of four screens by an integer code and passes it untyped state, action, side-effect
 * and navigation values, casting each to the types that screen expects. Code 0 is the video
 * tutorial, 1 is purchase, 2 is retain, and any other value is update subscription. The fields are
 * typed Any, so the caller must pair each code with state, flow and callback shapes that match it.
 * A mismatch shows up only as a cast failure during composition.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionContract
import com.app.adTranquilityPro.presentation.subscription.purchase.PurchaseSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionContract
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionScreen
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionContract
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionScreen
import kotlinx.coroutines.flow.Flow

// Lambda Class for screen content rendering
internal class ScreenRenderer(
  private val screenType: Int,
  private val navigateBack: () -> Unit,
  private val state: Any,
  private val onAction: (Any) -> Unit,
  private val sideEffects: Flow<Any>,
  private val navigateNext: Any,
  private val showDisableInternetDialog: () -> Unit,
  private val showCancelSubscriptionPopup: () -> Unit,
  private val isEnabled: Boolean,
  private val navigateToHome: (() -> Unit)? = null,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    when (screenType) {
      // The tutorial takes a no-argument navigateNext and needs navigateToHome, so a renderer
      // built with code 0 and a null navigateToHome throws when it composes.
      0 -> @Suppress("UNCHECKED_CAST") VideoTutorialScreen(
        navigateBack,
        state as VideoTutorialContract.UiState,
        onAction as (VideoTutorialContract.UiAction) -> Unit,
        sideEffects as Flow<VideoTutorialContract.SideEffect>,
        navigateNext as () -> Unit,
        showDisableInternetDialog,
        isEnabled,
        navigateToHome!!,
      )

      // The three subscription screens share one argument order and expect navigateNext as a
      // two-argument function, unlike the tutorial's no-argument one.
      1 -> @Suppress("UNCHECKED_CAST") PurchaseSubscriptionScreen(
        state as PurchaseSubscriptionContract.UiState,
        isEnabled,
        onAction as (Any) -> Unit,
        sideEffects as Flow<PurchaseSubscriptionContract.SideEffect>,
        navigateNext as (Any?, Any?) -> Unit,
        navigateBack,
        showDisableInternetDialog,
        showCancelSubscriptionPopup,
      )

      2 -> @Suppress("UNCHECKED_CAST") RetainSubscriptionScreen(
        state as RetainSubscriptionContract.UiState,
        isEnabled,
        onAction as (Any) -> Unit,
        sideEffects as Flow<RetainSubscriptionContract.SideEffect>,
        navigateNext as (Any?, Any?) -> Unit,
        navigateBack,
        showDisableInternetDialog,
        showCancelSubscriptionPopup,
      )

      else -> @Suppress("UNCHECKED_CAST") UpdateSubscriptionScreen(
        state as UpdateSubscriptionContract.UiState,
        isEnabled,
        onAction as (Any) -> Unit,
        sideEffects as Flow<UpdateSubscriptionContract.SideEffect>,
        navigateNext as (Any?, Any?) -> Unit,
        navigateBack,
        showDisableInternetDialog,
        showCancelSubscriptionPopup,
      )
    }
  }
}
