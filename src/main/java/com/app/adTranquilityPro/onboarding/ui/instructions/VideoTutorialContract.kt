/*
 * Groups the video tutorial screen's state, user actions and one-shot side effects as nested
 * types, with actions and effects as sealed sets of singleton objects.
 */
package com.app.adTranquilityPro.onboarding.ui.instructions

interface VideoTutorialContract {
    data class UiState(
        val isLoading: Boolean,
        val userEmail: String
    )

    sealed interface UiAction {
        data object HandleBackClick : UiAction
        data object OnSendGuideClick : UiAction
        data object OnVideoClick: UiAction

    }

    sealed interface SideEffect {
        data object OnGuideSuccessSend: SideEffect
        data object NavigateToPermission : SideEffect
        data object NavigateToHome: SideEffect
    }
}
