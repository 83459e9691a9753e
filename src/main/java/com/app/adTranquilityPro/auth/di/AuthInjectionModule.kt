/*
 * Exposes the Koin module built by AuthInteropUtils.createModule for authentication.
 */
package com.app.adTranquilityPro.auth.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

public val authModule: Module = AuthInteropUtils.createModule(10)
