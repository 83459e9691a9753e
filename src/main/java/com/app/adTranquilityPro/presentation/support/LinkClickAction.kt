/*
 * Turns a tap on a support link into a reported UI action and then opens the given URL through the
 * UriHandler. The integer branch only chooses which action is reported.
 */
package com.app.adTranquilityPro.presentation.support

import androidx.compose.ui.platform.UriHandler

internal class LinkClickAction(
    private val onAction: (SupportContract.UiAction) -> Unit,
    private val uriHandler: UriHandler,
    private val url: String,
    private val branch: Int
) : Function0<Unit> {
    override fun invoke() {
        // Branch 0 is terms, 1 is privacy policy and 2 is FAQ. Any other value, such as 3 or -1,
        // reports troubleshooting.
        when (branch) {
            0 -> {
                onAction(SupportContract.UiAction.OnTermsOfConditionClick)
                uriHandler.openUri(url)
            }

            1 -> {
                onAction(SupportContract.UiAction.OnPrivacyPolicyClick)
                uriHandler.openUri(url)
            }

            2 -> {
                onAction(SupportContract.UiAction.OnFAQClick)
                uriHandler.openUri(url)
            }

            else -> {
                onAction(SupportContract.UiAction.OnTroubleshootingClick)
                uriHandler.openUri(url)
            }
        }
    }
}
