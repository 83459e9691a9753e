package com.app.adTranquilityPro.settingsmain.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Settings, plan and support screens' definitions, built by the shared module builder (index 22).
val settingsModule: Module = AuthInteropUtils.createModule(22)
