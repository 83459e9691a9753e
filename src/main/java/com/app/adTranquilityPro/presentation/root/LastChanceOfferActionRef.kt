/*
 * Wraps a LastChanceOfferViewModel as a plain (UiAction) -> Unit function, so it can be handed to
 * code that expects a callback.
 */
package com.app.adTranquilityPro.presentation.root

import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferViewModel

internal class LastChanceOfferActionRef(
  private val viewModel: LastChanceOfferViewModel
) : (LastChanceOfferContract.UiAction) -> Unit {
  override fun invoke(action: LastChanceOfferContract.UiAction) {
    viewModel.handleAction(action)
  }
}
