/*
 * Builds one object graph entry on demand, much as a Koin definition lambda does: the index fixed
 * in the constructor picks one branch, and that branch pulls each constructor argument from the
 * given scope and returns a new instance typed only as Any. The scope therefore has to already
 * hold definitions for every type and qualifier a branch asks for. Resolving one argument can run
 * other definitions. Those may be built by other instances of this same class. The
 * ParametersHolder argument is never read, so callers cannot pass per-call values through it.
 */
package di.definitions

import android.content.Context
import androidx.work.WorkManager
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProvider
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.auth.domain.GetAuthTokenUseCase
import com.app.adTranquilityPro.auth.domain.GetLocalAuthTokenUseCase
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.settingsmain.api.SettingsApi
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.settingsmain.repository.SettingsRepository
import com.app.adTranquilityPro.settingsmain.repository.SettingsRepositoryImpl
import com.app.adTranquilityPro.settingsmain.usecase.RequestAccountDeletionUseCase
import com.app.adTranquilityPro.subscriptions.api.SubscriptionApi
import com.app.adTranquilityPro.subscriptions.api.SubscriptionWithLongTimeoutApi
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionConverter
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.repository.PeriodicSubscriptionCheckingGateway
import com.app.adTranquilityPro.subscriptions.repository.SubscriptionRepository
import com.app.adTranquilityPro.subscriptions.repository.SubscriptionRepositoryImpl
import com.app.adTranquilityPro.subscriptions.worker.CheckSubscriptionsPlanner
import com.app.adTranquilityPro.vpn.api.VpnApi
import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.db.VpnStatsDao
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.VpnConfigConverter
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor
import com.app.adTranquilityPro.vpn.domain.VpnReconnectInteractor
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.app.adTranquilityPro.vpn.gateway.VpnReconnectionGateway
import com.app.adTranquilityPro.vpn.receiver.VpnLogReceiver
import com.app.adTranquilityPro.vpn.receiver.VpnStatsReceiver
import com.app.adTranquilityPro.vpn.repository.RemoteVpnConfigRepository
import com.app.adTranquilityPro.vpn.repository.ShouldRestartVpnPredicate
import com.app.adTranquilityPro.vpn.repository.VpnConfigRepository
import com.app.adTranquilityPro.vpn.service.ExceededConnectServiceStarter
import com.app.adTranquilityPro.vpn.ui.extended.ExtendedVpnLogViewModel
import com.app.adTranquilityPro.vpn.usecase.GetSelectedVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnServersUseCase
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin definitions for the settings, plans, subscription and VPN modules, selected by index.
class KoinDefinitionFunction(private val caseIndex: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * Every branch asks the scope for its arguments from first to last; if any lookup fails, Koin
     * throws and no object is created. The caller gets Any and has to cast it to the type of the
     * branch that matches its index.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Indexes 0 to 28 each have their own branch. Every other value, such as 29 or -1, goes to
        // the else branch and silently yields an ExceededConnectServiceStarter instead of failing.
        return when (caseIndex) {
            0 -> {
                // Looks up the provider by the "ROOT_REMOTE_SOURCE_PROVIDER" qualifier and hands
                // it the interface class. Cases 12 and 16 follow the same pattern for the
                // subscription and VPN interfaces.
                return scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER")).create(SettingsApi::class.java)
            }
            1 -> {
                // Case 2 asks for the SettingsRepository interface rather than this class, so the
                // two only connect if this definition is registered under that type.
                return SettingsRepositoryImpl(
                    scope.get<AppSharedPreferences>(),
                    scope.get<SettingsApi>()
                )
            }
            2 -> {
                // Uses the dispatcher registered as "IO_DISPATCHER". Cases 18 to 20 use it too. If
                // that qualifier is missing, Koin throws rather than falling back to an unnamed
                // dispatcher.
                return RequestAccountDeletionUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<SettingsRepository>()
                )
            }
            3 -> {
                return GetPlansUseCase(
                    scope.get<AppBillingClient>()
                )
            }
            4 -> {
                // Needs the proration estimator built by case 5, which itself needs a
                // SubscriptionInteractor. Resolving this use case can therefore trigger building
                // the whole interactor graph of case 8.
                return BuyPlanUseCase(
                    scope.get<AppBillingClient>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<AppDataRepository>(),
                    scope.get<EstimateProrationModeUseCase>()
                )
            }
            5 -> {
                return EstimateProrationModeUseCase(scope.get<SubscriptionInteractor>())
            }
            6 -> {
                // androidContext() only works if an Android context was supplied when Koin was
                // started, otherwise Koin throws. The else branch asks for Context as an ordinary
                // definition instead.
                return SubscriptionsPreferences(
                    scope.androidContext(),
                    scope.get<Gson>()
                )
            }
            7 -> {
                return GetLocalAuthTokenUseCase(scope.get<SubscriptionsPreferences>())
            }
            8 -> {
                // Eleven dependencies, resolved in this order, so the VPN, settings, feature and
                // billing-related graphs must all be resolvable before a subscription interactor
                // exists. The last two arguments come from the else branch and from an
                // AppsFlyerLib entry in the scope.
                return SubscriptionInteractor(
                    scope.get<SubscriptionRepository>(),
                    scope.get<AppDataRepository>(),
                    scope.get<SubscriptionsPreferences>(),
                    scope.get<VpnInteractor>(),
                    scope.get<SettingsInteractor>(),
                    scope.get<PeriodicSubscriptionCheckingGateway>(),
                    scope.get<GetAuthTokenUseCase>(),
                    scope.get<FeaturesInteractor>(),
                    scope.get<PermissionChecker>(),
                    scope.get<ExceededConnectServiceStarter>(),
                    scope.get<AppsFlyerLib>()
                )
            }
            9 -> {
                // Takes two separate API types, one from case 12 and a long-timeout variant that
                // is not created in this class. Both must be registered.
                return SubscriptionRepositoryImpl(
                    scope.get<SubscriptionApi>(),
                    scope.get<SubscriptionWithLongTimeoutApi>(),
                    scope.get<SubscriptionConverter>()
                )
            }
            10 -> {
                return SubscriptionConverter()
            }
            11 -> {
                return PeriodicSubscriptionCheckingGateway(scope.get<CheckSubscriptionsPlanner>())
            }
            12 -> {
                return scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER")).create(SubscriptionApi::class.java)
            }
            13 -> {
                // Needs a WorkManager definition in the scope. Case 11 wraps this planner in a
                // gateway, and case 8 consumes that gateway.
                return CheckSubscriptionsPlanner(scope.get<WorkManager>())
            }
            14 -> {
                // Uses the CoroutineScope registered as "IO_SCOPE", not the dispatcher, and
                // combines the three VPN use cases from cases 18 to 20 with the config holder of
                // case 21.
                return VpnInteractor(
                    scope.get<CoroutineScope>(named("IO_SCOPE")),
                    scope.get<VpnGateway>(),
                    scope.get<CurrentVpnConfigHolder>(),
                    scope.get<VpnConfigPreferences>(),
                    scope.get<GetVpnConfigsUseCase>(),
                    scope.get<GetVpnServersUseCase>(),
                    scope.get<GetSelectedVpnConfigsUseCase>(),
                    scope.get<AppDataRepository>()
                )
            }
            15 -> {
                return ExtendedVpnLogViewModel(scope.get<VpnLogInteractor>())
            }
            16 -> {
                return scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER")).create(VpnApi::class.java)
            }
            17 -> {
                // Case 17 builds the concrete remote repository, but cases 18 to 20 ask for
                // VpnConfigRepository. They only receive this object if it is bound to that
                // interface.
                return RemoteVpnConfigRepository(
                    scope.get<VpnApi>(),
                    scope.get<VpnConfigConverter>()
                )
            }
            18 -> {
                // Cases 18, 19 and 20 take identical arguments, the IO dispatcher and the config
                // repository. Only the class being built differs.
                return GetVpnConfigsUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<VpnConfigRepository>()
                )
            }
            19 -> {
                return GetVpnServersUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<VpnConfigRepository>()
                )
            }
            20 -> {
                return GetSelectedVpnConfigsUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<VpnConfigRepository>()
                )
            }
            21 -> {
                return CurrentVpnConfigHolder(scope.get<VpnConfigPreferences>())
            }
            22 -> {
                // Returned as its own object, but no other branch here asks for
                // ShouldRestartVpnPredicate.
                return ShouldRestartVpnPredicate(
                    scope.get<SettingsInteractor>(),
                    scope.get<AppDataRepository>()
                )
            }
            23 -> {
                return VpnConfigConverter()
            }
            24 -> {
                // Built with no arguments, like the stats receiver in case 26, so each resolution
                // through a factory-style definition would give a fresh receiver with no injected
                // state.
                return VpnLogReceiver()
            }
            25 -> {
                // Depends on the VpnInteractor from case 14 plus a reconnection gateway and an
                // analytics tracker that are not built by any branch here.
                return VpnReconnectInteractor(
                    scope.get<VpnInteractor>(),
                    scope.get<VpnReconnectionGateway>(),
                    scope.get<AnalyticsEventTrackerInteractor>()
                )
            }
            26 -> {
                return VpnStatsReceiver()
            }
            27 -> {
                return VpnStatsInteractor(scope.get<VpnStatsDao>())
            }
            28 -> {
                // Same construction as case 6, taking the Android context and Gson, but it yields
                // the VPN config store. Cases 14 and 21 both read it.
                return VpnConfigPreferences(
                    scope.androidContext(),
                    scope.get<Gson>()
                )
            }
            else -> {
                // Reached for any index outside 0 to 28. Unlike cases 6 and 28, it resolves
                // Context through a plain get.
                return ExceededConnectServiceStarter(scope.get<Context>())
            }
        }
    }
}
