/*
 * Holds the VpnLogInteractor so ExtendedVpnLogActivity reaches its log subject through a
 * lifecycle-scoped view model.
 */
package com.app.adTranquilityPro.vpn.ui.extended

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor

@StabilityInferred(parameters = 0)
class ExtendedVpnLogViewModel(val vpnLogInteractor: VpnLogInteractor): ViewModel()
