/*
 * Turns each view model of the settings module into a factory object: Koin calls invoke with the
 * resolving scope and the caller's parameters, and invoke builds the view model by resolving every
 * constructor argument with scope.get(), each type inferred from the matching constructor
 * parameter. A new instance is built on each call, and invoke reads neither arity nor params
 * itself. Because the result is typed Any, a missing dependency shows up only when the definition
 * is resolved, which AppStartTest's every-definition test does for the whole graph.
 */
package com.app.adTranquilityPro.settingsmain.di

import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionViewModel
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamViewModel
import com.app.adTranquilityPro.presentation.cancelrefund.CancelRefundViewModel
import com.app.adTranquilityPro.presentation.contactus.ContactUsViewModel
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferViewModel
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationViewModel
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldViewModel
import com.app.adTranquilityPro.presentation.refund.RefundViewModel
import com.app.adTranquilityPro.presentation.report.ReportViewModel
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsViewModel
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationViewModel
import com.app.adTranquilityPro.presentation.support.SupportViewModel
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel
import com.app.adTranquilityPro.presentation.whitelist.WhitelistViewModel
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// The viewModelOf definitions of settingsModule (index 22): each constructor parameter comes from the
// graph (a SavedStateHandle from the parameters the view model is asked with); [arity] is the
// arity of the definition lambda.

class SettingsViewModelOf2(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * If either argument's type has no definition in the graph, scope.get() throws when this view
     * model is resolved, not when the module is built.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = WhitelistViewModel(scope.get(), scope.get())
}

class SettingsViewModelOf3(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * A single argument: a new constructor parameter needs another scope.get() here, or this line
     * stops compiling.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = AddWhitelistViewModel(scope.get())
}

class SettingsViewModelOf4(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = BlockedSpamViewModel(scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf5(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = SpamShieldSettingsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf6(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = PrivacyShieldViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf7(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ChangeVpnLocationViewModel(scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf8(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * UserPlanDetailsViewModel takes only GetUserPlansUseCase, and its init launches the plan
     * loading, so each new instance loads the plans again.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = UserPlanDetailsViewModel(scope.get())
}

class SettingsViewModelOf9(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Nine arguments, resolved in constructor order; their number must match the constructor
     * exactly.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = CancelRefundViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf10(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = SubscriptionCancellationViewModel(scope.get())
}

class SettingsViewModelOf11(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ReportViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf12(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = SupportViewModel(scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf13(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Ten arguments, the most of any factory here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = RefundViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf14(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = AccountDeletionViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf15(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = ContactUsViewModel(scope.get(), scope.get(), scope.get())
}

class SettingsViewModelOf16(val arity: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * AppStartTest resolves every definition with a SavedStateHandle holding withinRefundPeriod =
     * false, which the last-chance route needs because that argument has no default.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = LastChanceOfferViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
