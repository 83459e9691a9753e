package com.app.adTranquilityPro.onboarding.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import com.app.adTranquilityPro.onboarding.ui.instructions.VideoTutorialViewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Onboarding definitions (sign-in, video tutorial, permissions), built by the shared module
// builder (index 15).
val instructionModule: Module = AuthInteropUtils.createModule(15)

/** The viewModelOf(::VideoTutorialViewModel) definition of [instructionModule]. */
class InstructionViewModelOf1(val arity: Int) : (Scope, ParametersHolder) -> VideoTutorialViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        VideoTutorialViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
