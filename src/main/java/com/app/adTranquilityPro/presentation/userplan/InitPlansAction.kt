package com.app.adTranquilityPro.presentation.userplan

class InitPlansAction(private val viewModel: UserPlanDetailsViewModel) {
    fun run() {
        // If getPlans throws, updateState is never reached. Otherwise the list is replaced whole.
        val list = viewModel.getPlans()
        viewModel.updateState { copy(isLoading = false, listSubscriptions = list) }
    }
}
