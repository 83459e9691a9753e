package com.app.adTranquilityPro.analytics.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Definitions are assembled by the shared module builder (index 0 = analytics).
val analyticsModule: Module = AuthInteropUtils.createModule(0)
