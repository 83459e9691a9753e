package com.app.adTranquilityPro.presentation.userplan

class InitPlansAction(private val viewModel: UserPlanDetailsViewModel) {
    fun run() {
        // If getPlans throws, setState is never reached. Otherwise the list is replaced whole.
        val list = viewModel.plansRepository.getPlans()
        viewModel.setState { copy(listSubscriptions = list) }
    }
}
