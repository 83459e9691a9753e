/*
 * Turns a legal-link tap into an auth UI action: mode 0 sends terms of service, and any other mode
 * sends privacy policy.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

class LegalLinkClickAction(private val mode: Int, private val uiAction: (AuthContract.UiAction) -> Unit) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> uiAction(AuthContract.UiAction.OnTermsOfServiceClick)
            else -> uiAction(AuthContract.UiAction.OnPrivacyPolicyClick)
        }
    }
}
