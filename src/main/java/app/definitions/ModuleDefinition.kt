/*
 * Builds the object for one Koin definition, picked by the integer kind that each ModuleDefinition
 * carries. When Koin resolves a definition, it calls invoke with the resolving Scope, and the
 * matching branch pulls its dependencies from that scope by type or by named qualifier. Kinds form
 * chains through the scope: 11 and 13 feed the client of 14, which with 12 feeds the
 * Retrofit.Builder of 15, which feeds 16. Kinds 21 and 23 create APIs from the provider registered
 * as "ROOT_REMOTE_SOURCE_PROVIDER". Any kind outside 0 to 28 builds AppMetadataProvider.
 */
package app.definitions

import android.app.Application
import android.content.Context

import androidx.room.Room

import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.db.MigrationFrom1To3
import com.app.adTranquilityPro.app.db.MigrationFrom3To4
import com.app.adTranquilityPro.app.db.MigrationFrom4To5
import com.app.adTranquilityPro.app.db.MigrationFrom5To6
import com.app.adTranquilityPro.app.db.MigrationFrom6To7
import com.app.adTranquilityPro.app.db.MigrationFromFileAppPreferences
import com.app.adTranquilityPro.app.domain.usecases.GetCurrentPlanUseCase
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.app.network.interceptor.AuthInterceptor
import com.app.adTranquilityPro.app.network.provider.ApiBaseUrl
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProvider
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProviderImpl
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.ui.CurrentActivityHolder
import com.app.adTranquilityPro.app.ui.debug.DebugMenuViewModel
import com.app.adTranquilityPro.app.ui.debug.PreferencesViewModel
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.GetAuthTokenUseCase
import com.app.adTranquilityPro.auth.domain.GetLocalAuthTokenUseCase
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepository
import com.app.adTranquilityPro.auth.repository.AuthRepositoryImpl
import com.app.adTranquilityPro.billing.api.BillingApi
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.billing.domain.BillingInteractor
import com.app.adTranquilityPro.billing.repository.BillingRepository
import com.app.adTranquilityPro.billing.repository.BillingRepositoryImpl
import com.app.adTranquilityPro.common.PermissionCheckerImpl
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.presentation.nointernet.MyConnectivityManager
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.subscriptions.api.SubscriptionWithLongTimeoutApi
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.error.MissingAndroidContextException
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Connect, read and write timeout of the client behind SubscriptionWithLongTimeoutApi (kind 17). */
private const val LONG_TIMEOUT_SECONDS = 60L

// Each kind builds the instance of one Koin definition.
class ModuleDefinition(val kind: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The parameters in holder are never read, so every instance depends only on the scope. Each
     * call constructs a new object, and whether callers share one depends on how the definition is
     * registered with Koin.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Only 0 to 28 have their own branches, and every other value, including negatives,
        // reaches the final else.
        when (kind) {
            // Kinds 0, 1 and 2 wrap the context registered under their qualifier, and
            // CoroutineScope adds a Job when that context has none, so scopes built from the same
            // context still cancel independently.
            0 -> {
                return CoroutineScope(
                    scope.get<CoroutineContext>(named("MAIN_CONTEXT"))
                )
            }
            1 -> {
                return CoroutineScope(
                    scope.get<CoroutineContext>(named("IO_CONTEXT"))
                )
            }
            2 -> {
                return CoroutineScope(
                    scope.get<CoroutineContext>(named("DEFAULT_CONTEXT"))
                )
            }
            3 -> {
                val builder =
                    Room.databaseBuilder(
                        scope.get<Context>(),
                        AppDatabase::class.java,
                        "AdTranquilityProDatabase"
                    )
                // The migrations form one chain from 1 to 7, with start and end versions passed
                // explicitly. A database at version 4 runs 4→5, 5→6 and 6→7 in order, while one at
                // version 1 runs all five. No migration in the list starts at version 2.
                builder.addMigrations(MigrationFrom1To3(1, 3))
                builder.addMigrations(MigrationFrom3To4(3, 4))
                builder.addMigrations(MigrationFrom4To5(4, 5))
                builder.addMigrations(MigrationFrom5To6(5, 6))
                builder.addMigrations(MigrationFrom6To7(6, 7))
                // build() does not open the database, so the migrations run when Room first opens
                // it, not when this definition is resolved.
                return builder.build()
            }
            4 -> {
                val gson = scope.get<Gson>()
                // androidContext() throws MissingAndroidContextException when Koin was started
                // without an Android context.
                return AppFileSharedPreferences(scope.androidContext(), gson)
            }
            5 -> {
                return AppSharedPreferences(scope.androidContext())
            }
            6 -> {
                // Resolving this also creates or fetches the file-based preferences of kind 4 and
                // the repository, so both must be resolvable first.
                return MigrationFromFileAppPreferences(
                    scope.get<AppDataRepository>(),
                    scope.get<AppFileSharedPreferences>()
                )
            }
            7 -> {
                return DebugMenuViewModel(
                    scope.get<SubscriptionInteractor>()
                )
            }
            8 -> {
                // Any failure to resolve one of these seven collaborators fails the creation of
                // the view model.
                return PreferencesViewModel(
                    scope.get<AppDataRepository>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<SettingsInteractor>(),
                    scope.get<VpnInteractor>(),
                    scope.get<CurrentVpnConfigHolder>(),
                    scope.get<VpnGateway>(),
                    scope.get<NotificationsInteractor>()
                )
            }
            9 -> {
                return MyConnectivityManager(
                    scope.get<Context>(),
                    scope.get<CoroutineScope>(named("IO_SCOPE"))
                )
            }
            10 -> {
                return NetworkGateway(
                    scope.get<Context>()
                )
            }
            11 -> {
                return AuthInterceptor(
                    scope.get<GetLocalAuthTokenUseCase>()
                )
            }
            12 -> {
                // Wraps the shared Gson so that both Retrofit setups, 15 and 17, parse JSON with
                // the same configuration.
                return GsonConverterFactory.create(
                    scope.get<Gson>()
                )
            }
            13 -> {
                val interceptor = HttpLoggingInterceptor()
                // BASIC logs only the request and response lines, such as method, URL, status code
                // and timing, without headers or bodies.
                interceptor.level = HttpLoggingInterceptor.Level.BASIC
                return interceptor
            }
            14 -> {
                // Application interceptors run in the order they are added, so the logging
                // interceptor sees each request after AuthInterceptor has handled it.
                return OkHttpClient.Builder()
                    .addInterceptor(
                        scope.get<AuthInterceptor>()
                    )
                    .addInterceptor(
                        scope.get<HttpLoggingInterceptor>()
                    )
                    .build()
            }
            15 -> {
                // Returns the builder rather than a built Retrofit, with no base URL set. Whoever
                // receives it must set a base URL before calling build().
                val builder = Retrofit.Builder()
                builder.client(
                    scope.get<OkHttpClient>()
                )
                // Retrofit.Builder methods return the same builder, so withCallAdapter,
                // withConverter and builder are one object.
                val withCallAdapter = builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                val withConverter = withCallAdapter.addConverterFactory(
                    scope.get<GsonConverterFactory>()
                )
                return withConverter
            }
            16 -> {
                // Receives the unbuilt builder from kind 15, together with the application
                // context.
                return RemoteSourceProviderImpl(
                    scope.get<Retrofit.Builder>(),
                    scope.androidContext()
                )
            }
            17 -> {
                // Uses a separate client with 60-second timeouts instead of OkHttp's 10-second
                // defaults. Because it does not use the OkHttpClient of kind 14, these timeouts
                // affect only this API.
                val builder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                builder.connectTimeout(LONG_TIMEOUT_SECONDS, unit)
                builder.readTimeout(LONG_TIMEOUT_SECONDS, unit)
                builder.writeTimeout(LONG_TIMEOUT_SECONDS, unit)
                // Same interceptors in the same order as kind 14, so authentication and logging
                // behave alike on both clients.
                val client = builder.addInterceptor(
                    scope.get<AuthInterceptor>()
                ).addInterceptor(
                    scope.get<HttpLoggingInterceptor>()
                ).build()
                // Builds Retrofit directly instead of reusing the Retrofit.Builder definition, so
                // the base URL set here never touches the shared builder.
                val builder1 = Retrofit.Builder()
                builder1.client(client)
                builder1.baseUrl(ApiBaseUrl.get(scope.androidContext()))
                builder1.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                builder1.addConverterFactory(
                    scope.get<GsonConverterFactory>()
                )
                // Returns a proxy implementing SubscriptionWithLongTimeoutApi and not the Retrofit
                // instance, so the client is reachable only through this API.
                return builder1.build().create(SubscriptionWithLongTimeoutApi::class.java)
            }
            18 -> {
                return GetCurrentPlanUseCase(
                    scope.get<SubscriptionInteractor>()
                )
            }
            19 -> {
                // Takes the dispatcher under "IO_DISPATCHER", a qualifier distinct from the
                // contexts of kinds 0 to 2.
                return GetAuthTokenUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<SubscriptionsPreferences>(),
                    scope.get<AuthRepository>()
                )
            }
            20 -> {
                // The AuthApi comes from kind 21, so creating this repository also creates that
                // API through the root provider.
                return AuthRepositoryImpl(
                    scope.androidContext(),
                    scope.get<AuthApi>(),
                    scope.get<AppsFlyerLib>()
                )
            }
            21 -> {
                // Kinds 21 and 23 both ask the provider registered as
                // "ROOT_REMOTE_SOURCE_PROVIDER" for an API interface, so both share its base
                // configuration.
                return scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER")).create(
                    AuthApi::class.java
                )
            }
            22 -> {
                // Kinds 19 and 22 request AuthRepository by its interface type, not by the
                // implementation of kind 20.
                return SetAppsFlyerIdUseCase(
                    scope.get<AuthRepository>()
                )
            }
            23 -> {
                return scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER")).create(
                    BillingApi::class.java
                )
            }
            24 -> {
                return BillingInteractor(
                    scope.androidContext(),
                    scope.get<BillingRepository>(),
                    scope.get<AppDataRepository>(),
                    scope.get<AppsFlyerLib>()
                )
            }
            25 -> {
                // Needs BillingInteractor from kind 24, which in turn needs BillingRepository.
                // Resolving this client therefore pulls in the billing chain down to the
                // BillingApi of kind 23.
                return AppBillingClient(
                    scope.androidContext(),
                    scope.get<CoroutineScope>(named("IO_SCOPE")),
                    scope.get<CurrentActivityHolder>(),
                    scope.get<BillingInteractor>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<SubscriptionsPreferences>()
                )
            }
            26 -> {
                // The BillingApi resolved here is the one kind 23 creates from the root provider.
                return BillingRepositoryImpl(
                    scope.get<BillingApi>()
                )
            }
            27 -> {
                // Kinds 27 and 28 only wrap the Context resolved from the scope.
                return ResourceProvider(
                    scope.get<Context>()
                )
            }
            28 -> {
                return PermissionCheckerImpl(
                    scope.get<Context>()
                )
            }
            else -> {
                // The fallback needs Application specifically, not just Context. The val can stay
                // unassigned after try because the catch always throws.
                val application: Application
                try {
                    application = scope.get<Application>()
                } catch (e: Exception) {
                    // Any Exception raised while resolving Application surfaces as
                    // MissingAndroidContextException, with a hint to call androidContext() when
                    // configuring Koin.
                    throw MissingAndroidContextException(
                        "Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration."
                    )
                }
                return AppMetadataProvider(application)
            }
        }
    }
}
