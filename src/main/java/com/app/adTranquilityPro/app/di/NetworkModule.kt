package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// The network gateway, the HTTP client and its interceptors, the remote source provider and the
// long-timeout subscription API, built by the shared module builder (index 7).
val networkModule: Module = AuthInteropUtils.createModule(7)
