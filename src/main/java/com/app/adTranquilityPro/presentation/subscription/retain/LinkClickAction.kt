/*
 * Turns a tapped character offset in annotated text into a URI open, using the string item of the
 * first annotation that covers that offset.
 */
package com.app.adTranquilityPro.presentation.subscription.retain

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

class LinkClickAction(
    private val annotatedString: AnnotatedString,
    private val uriHandler: UriHandler
) : (Int) -> Unit {
    override fun invoke(intValue: Int) {
        annotatedString.getStringAnnotations("term_of_service", intValue, intValue).firstOrNull()
            ?.let { uriHandler.openUri(it.item) }
        // Both tags are checked in turn, so an offset covered by both annotations opens two URIs.
        annotatedString.getStringAnnotations("privacy_policy", intValue, intValue).firstOrNull()
            ?.let { uriHandler.openUri(it.item) }
    }
}
