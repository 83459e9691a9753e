/*
 * Opens the given FAQ link through Compose's UriHandler when invoked, for use as a click callback.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import androidx.compose.ui.platform.UriHandler

class OpenFaqLinkAction(private val uriHandler: UriHandler, private val faqLink: String) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri(faqLink)
    }
}
