package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// The debug menu's view models, built by the shared module builder (index 5).
val debugMenuModule: Module = AuthInteropUtils.createModule(5)
