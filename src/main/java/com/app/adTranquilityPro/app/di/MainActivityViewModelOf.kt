/*
 * Two definition lambdas, each building its view model from eleven constructor arguments resolved
 * from the Koin scope by type. The parameters holder is ignored, and arity is only stored.
 */
package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.app.ui.RootViewModel
import com.app.adTranquilityPro.presentation.home.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// The viewModelOf(::RootViewModel) / viewModelOf(::HomeViewModel) definitions of mainActivityModule
// (index 6); [arity] is the arity of the definition lambda.

class MainActivityViewModelOf1(val arity: Int) : (Scope, ParametersHolder) -> RootViewModel {
    /**
     * Each scope.get takes its type from RootViewModel's parameter at that position, so a missing
     * definition throws only when this lambda runs.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = RootViewModel(
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
    )
}

/**
 * Same shape as the root definition, building a new HomeViewModel on every call.
 */
class MainActivityViewModelOf2(val arity: Int) : (Scope, ParametersHolder) -> HomeViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder) = HomeViewModel(
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(),
        scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
    )
}
