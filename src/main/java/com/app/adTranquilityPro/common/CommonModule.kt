/*
 * Builds the common Koin module by passing 12 to AuthInteropUtils.createModule.
 */
package com.app.adTranquilityPro.common

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

val commonModule: Module = AuthInteropUtils.createModule(12)
