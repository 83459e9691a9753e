/*
 * Builds every object of the analytics, app and coroutine Koin modules from one class, choosing
 * the definition by the integer id fixed at construction. Each call to invoke resolves its
 * dependencies from the calling Koin scope, and many are looked up by string qualifier, so
 * definitions with exactly those names must exist in the same graph. Branches feed each other: the
 * tracker interactor takes the qualified firebase and backend gateways and the IO scope, the three
 * coroutine contexts at the end read the main, IO and default dispatchers by name, and the three
 * API interfaces all come from one root remote source provider.
 */
package app.injection

import com.app.adTranquilityPro.analytics.api.AnalyticsApi
import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.db.AnalyticsEventDao
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventConverter
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.analytics.gateway.AnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.gateway.AppsFlyerAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.gateway.BackendAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.gateway.FirebaseAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepository
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.di.ThingSerializer
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.domain.InstallationIdInteractor
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProvider
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.ui.CurrentActivityHolder
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteDao
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepositoryImpl
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionStatus
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/** Koin definitions of the analytics, app and coroutine modules; [id] selects the definition. */
class ModuleDefinitions(val id: Int) : Function2<Scope, ParametersHolder, Any?> {

    /**
     * The return type is Any?, so nothing ties an id to the type it is registered under, and the
     * compiler cannot catch a mismatch between the two.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any? {
        return when (id) {
            // Every branch that calls androidContext() throws if Koin was started without an
            // Android context.
            0 -> FirebaseAnalytics.getInstance(scope.androidContext())

            1 -> {
                // Only the firebase and backend gateways go into the list handed to the
                // interactor; the AppsFlyer gateway built by id 7 is not included.
                val firebaseTrackerGateway = scope.get<AnalyticsEventTrackerGateway>(named("firebase_tracker"))
                val backendTrackerGateway = scope.get<AnalyticsEventTrackerGateway>(named("backend_tracker"))
                val ioScope = scope.get<CoroutineScope>(named("IO_SCOPE"))
                AnalyticsEventTrackerInteractor(
                    ioScope,
                    listOf(firebaseTrackerGateway, backendTrackerGateway),
                    scope.get<VpnStatsInteractor>(),
                    scope.get<GetWorldTimeMillisUseCase>(),
                    scope.get<AppDataRepository>(),
                    scope.get<AppMetadataProvider>()
                )
            }

            // The use case gets the IO dispatcher by its qualifier rather than through
            // Dispatchers.IO directly, so the dispatcher bound under that name decides where it
            // runs.
            2 -> GetWorldTimeMillisUseCase(
                scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                scope.get<AnalyticsRepository>()
            )

            3 -> AnalyticsRepositoryImpl(scope.get<WorldTimeApi>())

            4 -> AppsFlyerLib.getInstance()

            5 -> BackendAnalyticsEventTrackerGateway(
                scope.get<NetworkGateway>(),
                scope.get<AnalyticsEventDao>(),
                scope.get<AnalyticsEventConverter>(),
                scope.get<AnalyticsApi>()
            )

            6 -> FirebaseAnalyticsEventTrackerGateway(scope.get<FirebaseAnalytics>())

            7 -> AppsFlyerAnalyticsEventTrackerGateway(scope.androidContext(), scope.get<AppsFlyerLib>())

            8 -> AnalyticsEventConverter()

            // This DAO and the whitelist DAO at id 17 both come from whatever AppDatabase the
            // scope resolves.
            9 -> scope.get<AppDatabase>().analyticsEventDao()

            // Ids 10, 11 and 15 each create their API from the provider looked up under the
            // ROOT_REMOTE_SOURCE_PROVIDER name.
            10 -> scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER")).create(AnalyticsApi::class.java)

            11 -> scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER")).create(WorldTimeApi::class.java)

            12 -> AppEventsLogger.newLogger(scope.androidContext())

            13 -> EmailDataRepository(scope.get<EmailDataApi>())

            14 -> EmailDataInteractor(scope.get<EmailDataRepository>())

            15 -> scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER")).create(EmailDataApi::class.java)

            // Registering ThingSerializer means this Gson instance handles SubscriptionStatus
            // through that adapter, while other types keep Gson's default handling.
            16 -> GsonBuilder()
                .registerTypeAdapter(SubscriptionStatus::class.java, ThingSerializer<SubscriptionStatus>())
                .create()

            17 -> scope.get<AppDatabase>().whitelistWebsiteDao()

            18 -> WhitelistWebsiteRepositoryImpl(scope.get<WhitelistWebsiteDao>())

            19 -> AppDataRepository(scope.get<AppSharedPreferences>(), scope.get<AppFileSharedPreferences>())

            20 -> FeaturesInteractor(scope.get<AppDataRepository>())

            21 -> InstallationIdInteractor(scope.get<AppDataRepository>(), scope.androidContext())

            22 -> CurrentActivityHolder(scope.androidContext())

            23 -> ResourceProvider(scope.androidContext())

            24 -> Dispatchers.Main

            25 -> Dispatchers.IO

            26 -> Dispatchers.Default

            // Adding a fresh SupervisorJob to the named dispatcher means one failing child does
            // not cancel its siblings or the job. Each evaluation creates a new job.
            27 -> scope.get<CoroutineDispatcher>(named("MAIN_DISPATCHER")) + SupervisorJob()

            // Any id not matched above, including 29 and higher or negative values, reaches the
            // else branch and gets the default-dispatcher combination.
            28 -> scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")) + SupervisorJob()

            else -> scope.get<CoroutineDispatcher>(named("DEFAULT_DISPATCHER")) + SupervisorJob()
        }
    }
}
