package com.app.adTranquilityPro.settingsmain.di

// The settings tab view model's viewModelOf definition, as in SettingsViewModelOf.kt.

import com.app.adTranquilityPro.presentation.settings.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SettingsViewModelOf1(val arity: Int) : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = SettingsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
