package com.app.adTranquilityPro.analytics.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Definitions are assembled by the shared module builder (index 1 = email data).
val emailDataInjectorModule: Module = AuthInteropUtils.createModule(1)
