/*
 * Fills the support screen's lazy list with six items in a fixed order: a shared first item, legal
 * links, FAQ links, contact entries, the refund section and trailing padding. Every item is added
 * with a null key and a null content type, so items are identified only by position, and
 * reordering these calls changes what each index shows.
 */
package com.app.adTranquilityPro.presentation.support

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

/**
 * The captured values are only handed on to the section contents; nothing here reads or changes
 * them.
 */
internal class SupportContentLambda(
    private val onAction: (SupportContract.UiAction) -> Unit,
    private val uriHandler: UriHandler,
    private val termsAndConditionsUri: String,
    private val privacyPolicyUri: String,
    private val faqUri: String,
    private val troubleshootingFaqUri: String,
    private val navigateToContactUsScreen: () -> Unit,
    private val navigateToReportScreen: () -> Unit,
    private val uiState: SupportContract.UiState,
    private val navigateToCancelRefundScreen: () -> Unit,
    private val annotatedBodyMain: AnnotatedString,
    private val contentPadding: PaddingValues
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Uses the shared lambda-1 content from ComposableSingletons$SupportScreenKt, which takes
        // none of the captured values.
        scope.item(
            null, null, `ComposableSingletons$SupportScreenKt`.`lambda-1`
        )
        scope.item(
            null,
            null,
            composableLambdaInstance(
                -323884143,
                true,
                SupportScreenLegalLinksContent(
                    onAction,
                    uriHandler,
                    termsAndConditionsUri,
                    privacyPolicyUri
                )
            )
        )
        // The FAQ section gets the FAQ and troubleshooting URIs, together with onAction and the
        // UriHandler.
        scope.item(
            null,
            null,
            composableLambdaInstance(
                160752688,
                true,
                SupportScreenFaqLinksContent(
                    onAction,
                    uriHandler,
                    faqUri,
                    troubleshootingFaqUri
                )
            )
        )
        // The contact section gets onAction and both navigation callbacks, one for contact us and
        // one for report an issue.
        scope.item(
            null,
            null,
            composableLambdaInstance(
                645389519,
                true,
                SupportScreenContactContent(
                    onAction,
                    navigateToContactUsScreen,
                    navigateToReportScreen
                )
            )
        )
        // The refund section is the only one given uiState, along with its own navigation callback
        // and annotatedBodyMain.
        scope.item(
            null,
            null,
            composableLambdaInstance(
                1130026350,
                true,
                SupportScreenRefundContent(
                    uiState,
                    onAction,
                    navigateToCancelRefundScreen,
                    annotatedBodyMain
                )
            )
        )
        // The last item receives only contentPadding.
        scope.item(
            null, null, composableLambdaInstance(
                1614663181,
                true,
                SupportScreenPaddingContent(contentPadding)
            )
        )
    }
}
