/*
 * Only exposes the injected log interactor to the log screen.
 */
package com.app.adTranquilityPro.vpn.ui.logs

import androidx.lifecycle.ViewModel
import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor

class VpnLogViewModel(
    val vpnLogInteractor: VpnLogInteractor
) : ViewModel()
