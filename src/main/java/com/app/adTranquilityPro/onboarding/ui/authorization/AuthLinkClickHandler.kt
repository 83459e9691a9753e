package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

/**
 * Handles a tap offset on the legal text: the terms and privacy ranges each report their click,
 * then open their link.
 */
class AuthLinkClickHandler(
    private val annotatedStringGooglePlay: AnnotatedString,
    private val onTermsOfServiceClick: () -> Unit,
    private val uriHandler: UriHandler,
    private val onPrivacyPolicyClick: () -> Unit
) : (Int) -> Unit {

    override fun invoke(offset: Int) {
        // The range offset..offset matches annotations that cover the tapped character. Both tags
        // are checked, so overlapping spans open both links. Each callback runs before its URI
        // opens.
        annotatedStringGooglePlay.getStringAnnotations("term_of_service", offset, offset).firstOrNull()?.let {
            onTermsOfServiceClick()
            uriHandler.openUri(it.item)
        }
        annotatedStringGooglePlay.getStringAnnotations("privacy_policy", offset, offset).firstOrNull()?.let {
            onPrivacyPolicyClick()
            uriHandler.openUri(it.item)
        }
    }
}
