package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// The main activity's view models (RootViewModel, HomeViewModel) and MyConnectivityManager, built by
// the shared module builder (index 6).
val mainActivityModule: Module = AuthInteropUtils.createModule(6)
