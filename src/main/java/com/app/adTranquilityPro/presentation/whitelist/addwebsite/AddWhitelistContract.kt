/*
 * Defines the state, user actions and one-off events of the add-website screen.
 */
package com.app.adTranquilityPro.presentation.whitelist.addwebsite

public interface AddWhitelistContract {
    /**
     * error holds a string resource id for the message to show, or null when there is none.
     */
    public data class UiState(
        val isLoading: Boolean,
        val website: String,
        val error: Int?,
    )

    public sealed interface UiAction {
        public data class OnWebsiteChanged(
            val value: String,
        ) : UiAction

        public data object OnAddWebsiteClicked : UiAction

        public data object OnNavigateBack : UiAction
    }

    public sealed interface SideEffect {
        public data object NavigateBack : SideEffect
    }
}
