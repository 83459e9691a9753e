package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Gson, the whitelist store, the app data repository, features, installation id, the current activity
// holder and the resource provider, built by the shared module builder (index 2).
val apiModule: Module = AuthInteropUtils.createModule(2)
