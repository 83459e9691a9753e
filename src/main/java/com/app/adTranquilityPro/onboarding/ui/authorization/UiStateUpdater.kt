package com.app.adTranquilityPro.onboarding.ui.authorization

// Kinds 0 and 1 clear the loading flag, any other kind sets it.
class UiStateUpdater(private val kind: Int) : (AuthContract.UiState) -> AuthContract.UiState {

    /**
     * copy keeps every other field, so only isLoading can differ from the input.
     */
    override fun invoke(value: AuthContract.UiState): AuthContract.UiState {
        return when (kind) {
            0 -> value.copy(isLoading = false)

            1 -> value.copy(isLoading = false)

            else -> value.copy(isLoading = true)
        }
    }
}
