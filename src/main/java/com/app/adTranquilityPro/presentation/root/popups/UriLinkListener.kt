/*
 * Opens uri through the given UriHandler when a link annotation is clicked, for every kind value;
 * a null uri makes the click do nothing.
 */
package com.app.adTranquilityPro.presentation.root.popups

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class UriLinkListener(val uri: String?, val uriHandler: UriHandler, val kind: Int) :
    LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        when (kind) {
            0 -> uri?.let { uriHandler.openUri(it) }
            else -> uri?.let { uriHandler.openUri(it) }
        }
    }
}
