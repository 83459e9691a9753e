package com.app.adTranquilityPro.presentation.root

import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferContract
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferViewModel

private class LastChanceOfferActionRef(
  private val viewModel: LastChanceOfferViewModel
) : (LastChanceOfferContract.UiAction) -> Unit {
  override fun invoke(action: LastChanceOfferContract.UiAction) {
    viewModel.handleAction(action)
  }
}
