package com.app.adTranquilityPro.notificationblocker.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Notification blocker definitions, built by the shared module builder (index 14).
val notificationsModule: Module = AuthInteropUtils.createModule(14)
