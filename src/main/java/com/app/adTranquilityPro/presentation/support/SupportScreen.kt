/*
 * Builds the support tab as one LazyColumn of six items, each drawn by a private helper from
 * values resolved once at the top of SupportScreen. String resources, the link URIs and the
 * UriHandler are read during composition and passed down as plain values, because the click
 * lambdas run later, outside composition. Rows go through SupportRow, which can grey out and
 * disable a row. The Scaffold's bottom inset becomes a trailing spacer rather than padding.
 */
package com.app.adTranquilityPro.presentation.support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral400
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.utils.annotatedTextWithSingleStyle
import kotlinx.coroutines.flow.Flow

/**
 * The support tab: the user's e-mail, the legal and FAQ links (opened in the browser), and the
 * rows that lead to contact us, report an issue and cancel & refund. Each resume re-reads the
 * stored values.
 */
@Composable
fun SupportScreen(
    uiState: SupportContract.UiState,
    uiEffect: Flow<SupportContract.SideEffect>,
    uiAction: (SupportContract.UiAction) -> Unit,
    navigateToContactUsScreen: () -> Unit,
    navigateToReportScreen: () -> Unit,
    navigateToCancelRefundScreen: () -> Unit,
) {
    // LifecycleEventEffect runs the callback on every ON_RESUME while the screen is composed, the
    // first resume included, and stops listening once SupportScreen leaves composition; the
    // callback is built from uiAction with the argument 1.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME, onEvent = ResumeNavigateAction(uiAction, 1))

    // CompositionLocal reads and stringResource work only inside a composable, so the handler and
    // every URI are captured here rather than inside the click lambdas that later open them.
    val uriHandler = LocalUriHandler.current
    val termsAndConditionsUri = stringResource(R.string.support_terms_and_conditions_link)
    val privacyPolicyUri = stringResource(R.string.support_privacy_policy_link)
    val faqUri = stringResource(R.string.support_faq_link)
    val troubleshootingFaqUri = stringResource(R.string.support_troubleshooting_link)
    val cancelledPhrase = stringResource(R.string.support_cancel_and_refund_marked_phrase)
    // The phrase is both the format argument inserted into the sentence and the text handed to
    // annotatedTextWithSingleStyle with Primary and medium weight, so one resource feeds both and
    // they cannot drift apart.
    val annotatedBodyMain = stringResource(R.string.support_cancel_and_refund_marked, cancelledPhrase)
        .annotatedTextWithSingleStyle(Primary, FontWeight.Medium, cancelledPhrase)

    // Only the top inset is applied as padding; the bottom one becomes the spacer of the last
    // item, so rows scroll behind a bottom bar yet the last row can still scroll clear of it.
    Scaffold(modifier = Modifier.fillMaxSize()) { contentPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(top = contentPadding.calculateTopPadding())) {
            item { SupportScreenHeader(uiState.userEmail) }
            item {
                SupportScreenLegalLinksContent(uiAction, uriHandler, termsAndConditionsUri, privacyPolicyUri)
            }
            item { SupportScreenFaqLinksContent(uiAction, uriHandler, faqUri, troubleshootingFaqUri) }
            item {
                SupportScreenContactContent(uiAction, navigateToContactUsScreen, navigateToReportScreen)
            }
            item {
                SupportScreenRefundContent(uiState, uiAction, navigateToCancelRefundScreen, annotatedBodyMain)
            }
            item { SupportScreenPaddingContent(contentPadding) }
        }
    }
}

@Composable
private fun SupportScreenHeader(email: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp)) {
        Text(text = stringResource(R.string.support_header), style = AppTypography.titleLarge, color = Neutral800)
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = email, style = AppTypography.bodyMedium, color = Neutral700)
    }
}

/**
 * clickable sits before padding, so the whole padded area takes the tap; with enabled false the
 * text turns Neutral400 and taps are ignored, but the row keeps the same size.
 */
@Composable
private fun SupportRow(titleRes: Int, enabled: Boolean = true, onClick: () -> Unit) {
    Text(
        text = stringResource(titleRes),
        style = AppTypography.bodyLarge,
        color = if (enabled) Neutral800 else Neutral400,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
    )
    // Every row ends with a divider, the last row of a group too, so consecutive groups are
    // separated by a single line.
    HorizontalDivider(thickness = 1.dp, color = Neutral100)
}

@Composable
private fun SupportScreenLegalLinksContent(
    onAction: (SupportContract.UiAction) -> Unit,
    uriHandler: androidx.compose.ui.platform.UriHandler,
    termsAndConditionsUri: String,
    privacyPolicyUri: String,
) {
    Column {
        // Each link row passes a different trailing number, 0 and 1 here and 2 and 3 in the FAQ
        // group, together with the handler and the URI it opens.
        SupportRow(R.string.support_terms_and_conditions, onClick = LinkClickAction(onAction, uriHandler, termsAndConditionsUri, 0))
        SupportRow(R.string.support_privacy_policy, onClick = LinkClickAction(onAction, uriHandler, privacyPolicyUri, 1))
    }
}

@Composable
private fun SupportScreenFaqLinksContent(
    onAction: (SupportContract.UiAction) -> Unit,
    uriHandler: androidx.compose.ui.platform.UriHandler,
    faqUri: String,
    troubleshootingFaqUri: String,
) {
    Column {
        SupportRow(R.string.support_faq, onClick = LinkClickAction(onAction, uriHandler, faqUri, 2))
        SupportRow(R.string.support_troubleshooting, onClick = LinkClickAction(onAction, uriHandler, troubleshootingFaqUri, 3))
    }
}

@Composable
private fun SupportScreenContactContent(
    onAction: (SupportContract.UiAction) -> Unit,
    navigateToContactUsScreen: () -> Unit,
    navigateToReportScreen: () -> Unit,
) {
    Column {
        // The navigation rows use the numbers 0 and 1 here and 2 for cancel & refund; each
        // NavigateAction gets both uiAction and the row's navigation lambda.
        SupportRow(R.string.support_contact_us, onClick = NavigateAction(onAction, navigateToContactUsScreen, 0))
        SupportRow(R.string.support_report_an_issue, onClick = NavigateAction(onAction, navigateToReportScreen, 1))
    }
}

@Composable
private fun SupportScreenRefundContent(
    uiState: SupportContract.UiState,
    onAction: (SupportContract.UiAction) -> Unit,
    navigateToCancelRefundScreen: () -> Unit,
    annotatedBodyMain: AnnotatedString,
) {
    Column {
        // isDisableCancelAndRefund and isMarkedForCancellationPaddle are read separately: the row
        // can be disabled while the note below it shows, or enabled with no note.
        SupportRow(
            R.string.support_cancel_and_refund,
            enabled = !uiState.isDisableCancelAndRefund,
            onClick = NavigateAction(onAction, navigateToCancelRefundScreen, 2),
        )
        if (uiState.isMarkedForCancellationPaddle) {
            Text(
                text = annotatedBodyMain,
                style = AppTypography.bodyMedium,
                color = Neutral700,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            )
        }
    }
}

@Composable
private fun SupportScreenPaddingContent(contentPadding: PaddingValues) {
    // Bottom inset plus 20 dp: with a 56 dp bottom inset the spacer is 76 dp, and with no inset it
    // is 20 dp.
    Spacer(modifier = Modifier.height(contentPadding.calculateBottomPadding() + 20.dp))
}
