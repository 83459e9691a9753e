/*
 * Builds a click handler that takes a character offset in the annotated text, finds string
 * annotations covering it, and opens the first match's item as a URI. Type 0 checks only
 * "conditions_apply". Any other type checks "term_of_service" and then "privacy_policy".
 */
package com.app.adTranquilityPro.presentation.subscription.purchase

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

fun annotatedLinkClickAction(
    type: Int,
    annotatedString: AnnotatedString,
    uriHandler: UriHandler
): (Int) -> Unit = { offSet : Int ->
    when (type) {
        // Start and end equal to the offset select only annotations spanning that one character.
        // With no match, firstOrNull gives null and nothing opens.
        0 -> annotatedString.getStringAnnotations(
            tag = "conditions_apply",
            start = offSet,
            end = offSet
        ).firstOrNull()?.let { stringAnnotation ->
            uriHandler.openUri(stringAnnotation.item)
        }


        else -> {
            annotatedString.getStringAnnotations(
                tag = "term_of_service",
                start = offSet,
                end = offSet
            ).firstOrNull()?.let { stringAnnotation ->
                uriHandler.openUri(stringAnnotation.item)
            }

            annotatedString.getStringAnnotations(
                tag = "privacy_policy",
                start = offSet,
                end = offSet
            ).firstOrNull()?.let { stringAnnotation ->
                uriHandler.openUri(stringAnnotation.item)
            }
        }
    }

}
