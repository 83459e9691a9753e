package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// The named dispatchers, contexts and scopes (MAIN, IO, DEFAULT: each scope's SupervisorJob keeps one
// failed child from cancelling the others), built by the shared module builder (index 3).
val coroutineModule: Module = AuthInteropUtils.createModule(3)
