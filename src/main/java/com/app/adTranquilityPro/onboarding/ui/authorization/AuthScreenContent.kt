/*
 * Wraps one of six screen composables as a (Composer, Int) -> Unit so it can be invoked later with
 * the arguments captured now. Each constructor packs its callbacks into the same shared fields.
 * invoke picks the screen by mode, casts those fields back to the types that screen expects, and
 * passes the stored content2 flags in place of the flags it is called with. A content value that
 * does not match the mode fails with a ClassCastException at the state cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.app.adTranquilityPro.presentation.contactus.ContactUsContract
import com.app.adTranquilityPro.presentation.contactus.ContactUsScreen
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldContract
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldScreen
import com.app.adTranquilityPro.presentation.refund.RefundContract
import com.app.adTranquilityPro.presentation.refund.RefundScreen
import com.app.adTranquilityPro.presentation.review.InternalReviewContract
import com.app.adTranquilityPro.presentation.review.InternalReviewScreen
import com.app.adTranquilityPro.presentation.support.SupportContract
import com.app.adTranquilityPro.presentation.support.SupportScreen
import kotlinx.coroutines.flow.Flow

/**
 * Restarts one of several screens with the arguments captured at construction.
 * [mode] selects the screen: 0 auth, 1 contact us, 2 privacy shield, 3 refund,
 * 4 internal review, otherwise support.
 */
@Suppress("UNCHECKED_CAST")
class AuthScreenContent private constructor(
    private val mode: Int,
    private val content: Any?,
    private val uiEffect: Flow<*>,
    private val uiAction: Function1<*, *>,
    private val onLifecycleEffect: Function<*>,
    private val onNoInternetClicked: () -> Unit,
    private val onShowDisableInternet: () -> Unit,
    private val content2: Int
) : (Composer, Int) -> Unit {

    /**
     * Mode 0 keeps navigateToNext in onLifecycleEffect and navigateToPlans in onNoInternetClicked,
     * so AuthScreen receives navigateToNext, navigateToPlans and showDisableInternetDialog as its
     * fourth to sixth arguments.
     */
    constructor(
        uiState: AuthContract.UiState,
        uiEffect: Flow<*>,
        uiAction: Function1<*, *>,
        navigateToNext: Function1<*, *>,
        navigateToPlans: () -> Unit,
        showDisableInternetDialog: () -> Unit,
        content2: Int
    ) : this(0, uiState, uiEffect, uiAction, navigateToNext, navigateToPlans, showDisableInternetDialog, content2)

    /**
     * Mode 3 keeps onSuccessRefund in onLifecycleEffect and navigateBack in onNoInternetClicked,
     * so RefundScreen is called with navigateBack, onSuccessRefund and showDisableInternetDialog,
     * in the order given here.
     */
    constructor(
        uiState: RefundContract.UiState,
        uiEffect: Flow<*>,
        uiAction: Function1<*, *>,
        navigateBack: () -> Unit,
        onSuccessRefund: Function3<*, *, *, *>,
        showDisableInternetDialog: () -> Unit,
        content2: Int
    ) : this(3, uiState, uiEffect, uiAction, onSuccessRefund, navigateBack, showDisableInternetDialog, content2)

    /**
     * The caller supplies mode. This overload takes uiAction before uiEffect and the next one
     * takes uiEffect first, but both store the arguments the same way.
     */
    constructor(
        content: Any?,
        uiAction: Function1<*, *>,
        uiEffect: Flow<*>,
        onNoInternetClicked: () -> Unit,
        onShowDisableInternet: () -> Unit,
        onLifecycleEffect: () -> Unit,
        content2: Int,
        mode: Int
    ) : this(mode, content, uiEffect, uiAction, onLifecycleEffect, onNoInternetClicked, onShowDisableInternet, content2)

    /**
     * Fits modes other than 0 and 3: those branches cast onLifecycleEffect to a function taking
     * arguments, while here it is a () -> Unit.
     */
    constructor(
        content: Any?,
        uiEffect: Flow<*>,
        uiAction: Function1<*, *>,
        onNoInternetClicked: () -> Unit,
        onShowDisableInternet: () -> Unit,
        onLifecycleEffect: () -> Unit,
        content2: Int,
        mode: Int
    ) : this(mode, content, uiEffect, uiAction, onLifecycleEffect, onNoInternetClicked, onShowDisableInternet, content2)

    // The flags captured at construction are used instead of changedFlags.
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Every branch passes content2 with its lowest bit set through updateChangedFlags, so the
        // flags given to invoke never reach the screen.
        when (mode) {
            // AuthScreen takes the state, the effects flow and the action handler, then the
            // navigateToNext callback kept in onLifecycleEffect.
            0 -> AuthScreen(
                content as AuthContract.UiState,
                uiEffect as Flow<Nothing>,
                uiAction as (Any?) -> Unit,
                onLifecycleEffect as (Any?) -> Unit,
                onNoInternetClicked,
                onShowDisableInternet,
                composer,
                updateChangedFlags(content2 or 1)
            )
            // ContactUsScreen and InternalReviewScreen take uiAction before uiEffect; the other
            // screens take uiEffect first.
            1 -> ContactUsScreen(
                content as ContactUsContract.UiState,
                uiAction as (Any?) -> Unit,
                uiEffect as Flow<Nothing>,
                onNoInternetClicked,
                onShowDisableInternet,
                onLifecycleEffect as () -> Unit,
                composer,
                updateChangedFlags(content2 or 1)
            )
            // PrivacyShieldScreen gets onLifecycleEffect last among the callbacks, as a
            // no-argument function.
            2 -> PrivacyShieldScreen(
                content as PrivacyShieldContract.UiState,
                uiEffect as Flow<Nothing>,
                uiAction as (Any?) -> Unit,
                onNoInternetClicked,
                onShowDisableInternet,
                onLifecycleEffect as () -> Unit,
                composer,
                updateChangedFlags(content2 or 1)
            )
            // RefundScreen takes its callbacks in a different order: onNoInternetClicked, then the
            // three-argument onLifecycleEffect, then onShowDisableInternet.
            3 -> RefundScreen(
                content as RefundContract.UiState,
                uiEffect as Flow<Nothing>,
                uiAction as (Any?) -> Unit,
                onNoInternetClicked,
                onLifecycleEffect as (Any?, Any?, Any?) -> Unit,
                onShowDisableInternet,
                composer,
                updateChangedFlags(content2 or 1)
            )
            // Same argument order as ContactUsScreen.
            4 -> InternalReviewScreen(
                content as InternalReviewContract.UiState,
                uiAction as (Any?) -> Unit,
                uiEffect as Flow<Nothing>,
                onNoInternetClicked,
                onShowDisableInternet,
                onLifecycleEffect as () -> Unit,
                composer,
                updateChangedFlags(content2 or 1)
            )
            else -> SupportScreen(
                content as SupportContract.UiState,
                uiEffect as Flow<Nothing>,
                uiAction as (Any?) -> Unit,
                onNoInternetClicked,
                onShowDisableInternet,
                onLifecycleEffect as () -> Unit,
                composer,
                updateChangedFlags(content2 or 1)
            )
        }
    }
}
