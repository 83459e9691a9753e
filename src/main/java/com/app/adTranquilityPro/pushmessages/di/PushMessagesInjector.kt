/*
 * Exposes the push-messages Koin module built by AuthInteropUtils.createModule(20).
 */
package com.app.adTranquilityPro.pushmessages.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

val pushMessagesModule: Module = AuthInteropUtils.createModule(20)
