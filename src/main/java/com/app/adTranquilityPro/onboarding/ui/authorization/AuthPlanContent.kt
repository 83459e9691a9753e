package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsContract
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsScreen

@Suppress("UNCHECKED_CAST")
class AuthPlanContent private constructor(
    private val mode: Int,
    private val content: Any,
    private val action: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {

    constructor(screenState: UserPlanDetailsContract.UiState, navigateBack: () -> Unit, changed: Int) :
        this(1, screenState, navigateBack, changed)

    /**
     * onPrivacyPolicyClick is stored in content and onTermsOfServiceClick in action. Mode 0 passes
     * action first, so TermsAndPrivacyText still receives terms, then privacy.
     */
    constructor(onTermsOfServiceClick: () -> Unit, onPrivacyPolicyClick: () -> Unit, changed: Int) :
        this(0, onPrivacyPolicyClick, onTermsOfServiceClick, changed)

    // The flags captured at construction are used instead of changedFlags.
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Mode 1 shows the plan details screen and uses action as navigateBack.
        when (mode) {
            0 -> TermsAndPrivacyText(
                action,
                content as () -> Unit,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> UserPlanDetailsScreen(
                content as UserPlanDetailsContract.UiState,
                action,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
