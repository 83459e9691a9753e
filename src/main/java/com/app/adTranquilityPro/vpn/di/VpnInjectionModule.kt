package com.app.adTranquilityPro.vpn.di

import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import org.koin.core.module.Module

// Koin module for the VPN feature, built by the shared module factory
val vpnModule: Module = AuthInteropUtils.createModule(25)
