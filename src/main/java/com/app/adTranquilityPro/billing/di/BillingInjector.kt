package com.app.adTranquilityPro.billing.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Billing definitions come from the shared module factory, selected by index
val billingModule: Module = AuthInteropUtils.createModule(11)
