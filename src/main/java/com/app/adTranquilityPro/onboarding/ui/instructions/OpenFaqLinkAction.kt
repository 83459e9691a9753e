package com.app.adTranquilityPro.onboarding.ui.instructions

import androidx.compose.ui.platform.UriHandler

// Lambda Class for openUri (avoid lambdas in composables)
internal class OpenFaqLinkAction(private val uriHandler: UriHandler, private val faqLink: String) : () -> Unit {
  /**
   * faqLink goes to openUri as given and is not checked here.
   */
  override fun invoke() = uriHandler.openUri(faqLink)
}
