package com.app.adTranquilityPro.data.workers.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

/**
 * Builds the workers Koin module by passing 13 to AuthInteropUtils.createModule.
 */
val workersModule: Module = AuthInteropUtils.createModule(13)
