package com.app.adTranquilityPro.subscriptions.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// The plan screens' view models and their use cases, built by the shared module builder (index 23).
val PlansModule: Module = AuthInteropUtils.createModule(23)
