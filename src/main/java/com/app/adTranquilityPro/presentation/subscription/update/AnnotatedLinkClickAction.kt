package com.app.adTranquilityPro.presentation.subscription.update

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

// Opens the terms of service and privacy policy links found at the clicked offset
fun annotatedLinkClickAction(
    annotatedString: AnnotatedString,
    uriHandler: UriHandler
): (Int) -> Unit = { offset ->
    annotatedString.getStringAnnotations("term_of_service", offset, offset)
        .firstOrNull()?.let { annotation ->
            uriHandler.openUri(annotation.item)
        }
    annotatedString.getStringAnnotations("privacy_policy", offset, offset)
        .firstOrNull()?.let { annotation ->
            uriHandler.openUri(annotation.item)
        }
}

// Opens the conditions link found at the clicked offset
fun autoRenewsLinkClickAction(
    annotatedString: AnnotatedString,
    uriHandler: UriHandler
): (Int) -> Unit = { offset ->
    annotatedString.getStringAnnotations("conditions_apply", offset, offset)
        .firstOrNull()?.let { annotation ->
            uriHandler.openUri(annotation.item)
        }
}
