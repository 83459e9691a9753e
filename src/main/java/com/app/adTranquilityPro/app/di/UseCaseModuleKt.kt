package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Plan and cancellation use cases, built by the shared module builder (index 8).
val useCaseModule: Module = AuthInteropUtils.createModule(8)
