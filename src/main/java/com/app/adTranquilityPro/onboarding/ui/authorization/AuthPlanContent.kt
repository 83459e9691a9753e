package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsContract
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsScreen

@Suppress("UNCHECKED_CAST")
class AuthPlanContent private constructor(
    private val mode: Int,
    private val content: Any,
    private val action: () -> Unit,
    private val changed: Int
) {

    constructor(screenState: UserPlanDetailsContract.UiState, navigateBack: () -> Unit, changed: Int) :
        this(1, screenState, navigateBack, changed)

    /**
     * onPrivacyPolicyClick is stored in content and onTermsOfServiceClick in action. Mode 0 passes
     * action first, so AuthTermsText still receives terms, then privacy.
     */
    constructor(onTermsOfServiceClick: () -> Unit, onPrivacyPolicyClick: () -> Unit, changed: Int) :
        this(0, onPrivacyPolicyClick, onTermsOfServiceClick, changed)

    // The flags captured at construction are kept; Compose tracks the changes itself.
    @Composable
    operator fun invoke() {
        // Mode 1 shows the plan details screen and uses action as navigateBack.
        when (mode) {
            0 -> AuthTermsText(
                action,
                content as () -> Unit,
            )
            else -> UserPlanDetailsScreen(
                content as UserPlanDetailsContract.UiState,
                action,
            )
        }
    }
}
