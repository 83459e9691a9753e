package com.app.adTranquilityPro.app.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// The Room database and the preference stores with their migration, built by the shared module builder (index 4).
val databaseModule: Module = AuthInteropUtils.createModule(4)
