/*
 * Gives several screens and parts a plain-function entry that takes an explicit Composer and
 * change mask, so restart lambdas can re-run them outside a composable body. Each entry wraps the
 * real call in a composable lambda and hands it to replay together with the caller's Composer and
 * mask. The inner call resolves to the composable overload because it passes fewer arguments than
 * the wrapper declares. Entries that take defaults substitute Modifier when the parameter's bit is
 * set.
 */
package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.app.adTranquilityPro.presentation.contactus.ContactUsContract
import com.app.adTranquilityPro.presentation.contactus.ContactUsScreen
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldContract
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldScreen
import com.app.adTranquilityPro.presentation.refund.RefundContract
import com.app.adTranquilityPro.presentation.refund.RefundScreen
import com.app.adTranquilityPro.presentation.review.InternalReviewContract
import com.app.adTranquilityPro.presentation.review.InternalReviewScreen
import com.app.adTranquilityPro.presentation.subscription.components.AutoSwipeablePager
import com.app.adTranquilityPro.presentation.support.SupportContract
import com.app.adTranquilityPro.presentation.support.SupportScreen
import com.app.adTranquilityPro.presentation.whitelist.WhitelistContract
import com.app.adTranquilityPro.presentation.whitelist.WhitelistItem
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity
import com.app.adTranquilityPro.subscriptions.ui.verify.ActiveSubscriptionsInfo
import kotlinx.coroutines.flow.Flow

/*
 * The (Composer, changed) forms of the composables that this folder's restart lambdas
 * (AuthScreenContent, AuthScreenLambda) replay from plain code. Each runs its composable in a
 * composable lambda under the given Composer. A set bit i of defaults leaves parameter i at its
 * default, as in the compiler's own calls.
 */

@Suppress("UNCHECKED_CAST")
private fun replay(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed)

/** The login card, the name under which the restart lambda calls [AuthScreenAuthCard]. */
fun AuthScreenContent(
    modifier: Modifier, uiState: AuthContract.UiState, uiAction: (AuthContract.UiAction) -> Unit,
    showDisableInternetDialog: () -> Unit, composer: Composer, changed: Int, defaults: Int,
) = replay(composer, changed) {
    // Bit 0 of defaults stands for modifier, the first parameter: defaults 1 gives Modifier, and
    // defaults 0 passes the caller's modifier on.
    AuthScreenAuthCard(if (defaults and 1 != 0) Modifier else modifier, uiState, uiAction, showDisableInternetDialog)
}

/**
 * Shares its name with the composable it wraps but takes two more parameters, so the six-argument
 * inner call resolves to the composable and not back to this function.
 */
fun AuthScreen(
    uiState: AuthContract.UiState, uiEffect: Flow<AuthContract.SideEffect>, uiAction: (AuthContract.UiAction) -> Unit,
    navigateToNext: (ActiveSubscriptionsInfo) -> Unit, navigateToPlans: () -> Unit, showDisableInternetDialog: () -> Unit,
    composer: Composer, changed: Int,
) = replay(composer, changed) {
    AuthScreen(uiState, uiEffect, uiAction, navigateToNext, navigateToPlans, showDisableInternetDialog)
}

/**
 * Unlike the two auth entries, this and the entries after it are internal, so only code in this
 * module can reach them.
 */
internal fun ContactUsScreen(
    uiState: ContactUsContract.UiState, uiAction: (ContactUsContract.UiAction) -> Unit,
    sideEffect: Flow<ContactUsContract.SideEffect>, onSuccessSubmit: () -> Unit, navigateBack: () -> Unit,
    showDisableInternetDialog: () -> Unit, composer: Composer, changed: Int,
) = replay(composer, changed) {
    ContactUsScreen(uiState, uiAction, sideEffect, onSuccessSubmit, navigateBack, showDisableInternetDialog)
}

internal fun PrivacyShieldScreen(
    uiState: PrivacyShieldContract.UiState, uiEffect: Flow<PrivacyShieldContract.SideEffect>,
    uiAction: (PrivacyShieldContract.UiAction) -> Unit, navigateToChangingLocation: () -> Unit,
    navigateBack: () -> Unit, showDisableInternetDialog: () -> Unit, composer: Composer, changed: Int,
) = replay(composer, changed) {
    PrivacyShieldScreen(uiState, uiEffect, uiAction, navigateToChangingLocation, navigateBack, showDisableInternetDialog)
}

internal fun RefundScreen(
    uiState: RefundContract.UiState, uiEffect: Flow<RefundContract.SideEffect>, uiAction: (RefundContract.UiAction) -> Unit,
    navigateBack: () -> Unit, onSuccessRefund: (String?, String, Boolean?) -> Unit, showDisableInternetDialog: () -> Unit,
    composer: Composer, changed: Int,
) = replay(composer, changed) {
    RefundScreen(uiState, uiEffect, uiAction, navigateBack, onSuccessRefund, showDisableInternetDialog)
}

internal fun InternalReviewScreen(
    uiState: InternalReviewContract.UiState, uiAction: (InternalReviewContract.UiAction) -> Unit,
    sideEffect: Flow<InternalReviewContract.SideEffect>, handleAppRatedSuccess: () -> Unit, navigateBack: () -> Unit,
    showDisableInternetDialog: () -> Unit, composer: Composer, changed: Int,
) = replay(composer, changed) {
    InternalReviewScreen(uiState, uiAction, sideEffect, handleAppRatedSuccess, navigateBack, showDisableInternetDialog)
}

internal fun SupportScreen(
    uiState: SupportContract.UiState, uiEffect: Flow<SupportContract.SideEffect>, uiAction: (SupportContract.UiAction) -> Unit,
    navigateToContactUsScreen: () -> Unit, navigateToReportScreen: () -> Unit, navigateToCancelRefundScreen: () -> Unit,
    composer: Composer, changed: Int,
) = replay(composer, changed) {
    SupportScreen(uiState, uiEffect, uiAction, navigateToContactUsScreen, navigateToReportScreen, navigateToCancelRefundScreen)
}

/**
 * Only modifier has a default here, and the three resource-id lists are passed through as given.
 */
internal fun AutoSwipeablePager(
    modifier: Modifier, listOfIcons: List<Int>, listOfTitles: List<Int>, listOfStrings: List<Int>,
    composer: Composer, changed: Int, defaults: Int,
) = replay(composer, changed) {
    // The same bit 0 rule as the login card applies.
    AutoSwipeablePager(if (defaults and 1 != 0) Modifier else modifier, listOfIcons, listOfTitles, listOfStrings)
}

/**
 * The composable takes modifier last, so this entry keeps that order ahead of the Composer
 * arguments.
 */
internal fun WhitelistItem(
    entity: WhitelistWebsiteEntity, searchTerm: String, handleActions: (WhitelistContract.UiAction) -> Unit,
    modifier: Modifier, composer: Composer, changed: Int, defaults: Int,
) = replay(composer, changed) {
    // Modifier is the fourth parameter, so its default flag is bit 3, value 8. Defaults 8 or 9
    // substitute Modifier, and defaults 1 does not.
    WhitelistItem(entity, searchTerm, handleActions, if (defaults and 8 != 0) Modifier else modifier)
}
