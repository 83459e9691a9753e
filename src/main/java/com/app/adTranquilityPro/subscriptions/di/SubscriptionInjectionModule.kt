package com.app.adTranquilityPro.subscriptions.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Subscription definitions, built by the shared module builder (index 24).
val SubscriptionInjectionModule: Module = AuthInteropUtils.createModule(24)
