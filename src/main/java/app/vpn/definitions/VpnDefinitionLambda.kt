/*
 * Builds one VPN object per call, choosing which one by the kind fixed at construction, so a
 * single class serves as the definition lambda of several Koin definitions. Dependencies come from
 * the calling scope by inferred type, and the parameters holder is never read.
 */
package app.vpn.definitions

import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.vpn.domain.VpnLogConverter
import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor
import com.app.adTranquilityPro.vpn.gateway.OpenVpnGateway
import com.app.adTranquilityPro.vpn.gateway.OpenVpnReconnectionGateway
import com.app.adTranquilityPro.vpn.gateway.VpnServiceProxy
import com.app.adTranquilityPro.vpn.repository.VpnLogRepository
import com.app.adTranquilityPro.vpn.ui.logs.VpnLogViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definitions of the VPN module that [kind] selects (see ModuleInitializer's vpn module). */
class VpnDefinitionLambda(val kind: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Any kind outside 0 to 7, negative ones included, falls to the else branch and builds the log
     * view model.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        0 -> VpnServiceProxy()
        // The context comes from Koin's androidContext, which throws if the container was started
        // without one. The six other arguments are resolved by their parameter types.
        1 -> OpenVpnGateway(
            scope.androidContext(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
        )
        2 -> OpenVpnReconnectionGateway(scope.get(), scope.get())
        3 -> VpnLogInteractor(scope.get(), scope.get(), scope.get())
        4 -> VpnLogRepository(scope.get(), scope.get())
        5 -> VpnLogConverter()
        // Both DAOs are taken from the AppDatabase the scope resolves, not constructed here.
        6 -> scope.get<AppDatabase>().vpnLogDao()
        7 -> scope.get<AppDatabase>().vpnStatsDao()
        else -> VpnLogViewModel(scope.get<VpnLogInteractor>())
    }
}
