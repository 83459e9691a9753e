package com.app.adTranquilityPro.settingsmain.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// The filter word DAO, its repository and the one interactor that all callers share, built by the
// shared module builder (index 21).
val notificationFilterModule: Module = AuthInteropUtils.createModule(21)
