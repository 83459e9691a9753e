/*
 * Registers the app's Koin definitions, one module body per index, and also handles a few small
 * unrelated callbacks. invoke switches on moduleIndex, which is fixed at construction. Indexes 0
 * to 8, 10 to 15 and 20 to 25 take a Koin Module and add definitions to it. Each definition is a
 * root-scope BeanDefinition, wrapped in a SingleInstanceFactory (one cached instance) or a
 * FactoryInstanceFactory (a new instance per lookup), then indexed by primary type; singles may
 * also be queued for eager creation. The remaining indexes log a network error, negate an Int,
 * disconnect an OpenVPN service or look up a kotlinx serializer. The suppressions and opt-in give
 * the code direct access to Koin's internal registration calls and kotlinx.serialization's
 * internal helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.injection

import androidx.work.WorkManager
import app.definitions.ModuleDefinition
import app.koin.definitions.ModuleDefinitions as FeatureModuleDefinitions
import app.vpn.definitions.VpnDefinitionLambda
import com.app.adTranquilityPro.analytics.api.AnalyticsApi
import com.app.adTranquilityPro.analytics.api.EmailDataApi
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.db.AnalyticsEventDao
import com.app.adTranquilityPro.analytics.di.AppsFlyerInteractorFactory
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventConverter
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.analytics.gateway.AnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.gateway.IAppsFlyerAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepository
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.db.AppFileSharedPreferences
import com.app.adTranquilityPro.app.db.AppSharedPreferences
import com.app.adTranquilityPro.app.db.MigrationFromFileAppPreferences
import com.app.adTranquilityPro.app.di.MainActivityViewModelOf1
import com.app.adTranquilityPro.app.di.MainActivityViewModelOf2
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf1
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf2
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf3
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf4
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf5
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf6
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf7
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf8
import com.app.adTranquilityPro.app.di.UseCaseFactoryOf9
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.domain.InstallationIdInteractor
import com.app.adTranquilityPro.app.domain.usecases.GetCurrentPlanUseCase
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.app.network.interceptor.AuthInterceptor
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProvider
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.app.ui.CurrentActivityHolder
import com.app.adTranquilityPro.app.ui.RootViewModel
import com.app.adTranquilityPro.app.ui.debug.DebugMenuViewModel
import com.app.adTranquilityPro.app.ui.debug.PreferencesViewModel
import com.app.adTranquilityPro.auth.api.AuthApi
import com.app.adTranquilityPro.auth.domain.GetAuthTokenUseCase
import com.app.adTranquilityPro.auth.domain.GetLocalAuthTokenUseCase
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.auth.repository.AuthRepository
import com.app.adTranquilityPro.billing.api.BillingApi
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.app.adTranquilityPro.billing.domain.BillingInteractor
import com.app.adTranquilityPro.billing.domain.CancelGPSSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelPaddleSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CancelStripeSubscriptionUseCase
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.billing.repository.BillingRepository
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.notificationblocker.db.NotificationsDao
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationBlockerInteractor
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.app.adTranquilityPro.onboarding.api.VideoTutorialApi
import com.app.adTranquilityPro.onboarding.di.InstructionViewModelOf1
import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepository
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreenViewModel
import com.app.adTranquilityPro.onboarding.ui.instructions.VideoTutorialViewModel
import com.app.adTranquilityPro.onboarding.ui.permissions.PermissionScreenViewModel
import com.app.adTranquilityPro.onboarding.usecase.SendGuideUseCase
import com.app.adTranquilityPro.presentation.accountdeletion.AccountDeletionViewModel
import com.app.adTranquilityPro.presentation.blockedspam.BlockedSpamViewModel
import com.app.adTranquilityPro.presentation.cancelrefund.CancelRefundViewModel
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationViewModel
import com.app.adTranquilityPro.presentation.contactus.ContactUsViewModel
import com.app.adTranquilityPro.presentation.home.HomeViewModel
import com.app.adTranquilityPro.presentation.lastchanceoffer.LastChanceOfferViewModel
import com.app.adTranquilityPro.presentation.nointernet.MyConnectivityManager
import com.app.adTranquilityPro.presentation.privacyshield.ChangeVpnLocationViewModel
import com.app.adTranquilityPro.presentation.privacyshield.PrivacyShieldViewModel
import com.app.adTranquilityPro.presentation.refund.RefundViewModel
import com.app.adTranquilityPro.presentation.report.ReportViewModel
import com.app.adTranquilityPro.presentation.review.InternalReviewViewModel
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsViewModel
import com.app.adTranquilityPro.presentation.subscription.PurchaseSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscriptioncancellation.SubscriptionCancellationViewModel
import com.app.adTranquilityPro.presentation.support.SupportViewModel
import com.app.adTranquilityPro.presentation.userplan.UserPlanDetailsViewModel
import com.app.adTranquilityPro.presentation.whitelist.WhitelistViewModel
import com.app.adTranquilityPro.presentation.whitelist.addwebsite.AddWhitelistViewModel
import com.app.adTranquilityPro.pushmessages.api.PushTokenApi
import com.app.adTranquilityPro.pushmessages.domain.PushMessagesInteractor
import com.app.adTranquilityPro.pushmessages.repository.PushTokenRepository
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.app.adTranquilityPro.settingsmain.api.SettingsApi
import com.app.adTranquilityPro.settingsmain.db.FilterWordDao
import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteDao
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf10
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf11
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf12
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf13
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf14
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf15
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf16
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf2
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf3
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf4
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf5
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf6
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf7
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf8
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf9
import com.app.adTranquilityPro.settingsmain.domain.NotificationFilterInteractor
import com.app.adTranquilityPro.settingsmain.domain.NotificationFilterRepository
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.settingsmain.repository.SettingsRepository
import com.app.adTranquilityPro.settingsmain.repository.WhitelistWebsiteRepository
import com.app.adTranquilityPro.settingsmain.usecase.AuthorizeAccountDeletionUseCase
import com.app.adTranquilityPro.settingsmain.usecase.RequestAccountDeletionUseCase
import com.app.adTranquilityPro.settingsmain.usecase.SendRetainOfferOnEmailUseCase
import com.app.adTranquilityPro.settingsmain.usecase.SendStripePlanUpdateEmailUseCase
import com.app.adTranquilityPro.subscriptions.api.SubscriptionApi
import com.app.adTranquilityPro.subscriptions.api.SubscriptionWithLongTimeoutApi
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EnabledFeaturesUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetAndroidSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPanForCancelAndRefundUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetStripeSubscriptionUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionConverter
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import com.app.adTranquilityPro.subscriptions.repository.PeriodicSubscriptionCheckingGateway
import com.app.adTranquilityPro.subscriptions.repository.SubscriptionRepository
import com.app.adTranquilityPro.subscriptions.worker.CheckSubscriptionsPlanner
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.api.VpnApi
import com.app.adTranquilityPro.vpn.db.VpnConfigPreferences
import com.app.adTranquilityPro.vpn.db.VpnLogDao
import com.app.adTranquilityPro.vpn.db.VpnStatsDao
import com.app.adTranquilityPro.vpn.domain.CurrentVpnConfigHolder
import com.app.adTranquilityPro.vpn.domain.VpnConfigConverter
import com.app.adTranquilityPro.vpn.domain.VpnInteractor
import com.app.adTranquilityPro.vpn.domain.VpnLogConverter
import com.app.adTranquilityPro.vpn.domain.VpnLogInteractor
import com.app.adTranquilityPro.vpn.domain.VpnReconnectInteractor
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.app.adTranquilityPro.vpn.gateway.VpnGateway
import com.app.adTranquilityPro.vpn.gateway.VpnReconnectionGateway
import com.app.adTranquilityPro.vpn.gateway.VpnServiceProxy
import com.app.adTranquilityPro.vpn.receiver.VpnLogReceiver
import com.app.adTranquilityPro.vpn.receiver.VpnStatsReceiver
import com.app.adTranquilityPro.vpn.repository.ShouldRestartVpnPredicate
import com.app.adTranquilityPro.vpn.repository.VpnConfigRepository
import com.app.adTranquilityPro.vpn.repository.VpnLogRepository
import com.app.adTranquilityPro.vpn.service.ExceededConnectServiceStarter
import com.app.adTranquilityPro.vpn.ui.extended.ExtendedVpnLogViewModel
import com.app.adTranquilityPro.vpn.ui.logs.VpnLogViewModel
import com.app.adTranquilityPro.vpn.usecase.GetSelectedVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnConfigsUseCase
import com.app.adTranquilityPro.vpn.usecase.GetVpnServersUseCase
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import de.blinkt.openvpn.api.IOpenVPNAPIService
import di.definitions.KoinDefinitionFunction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.isInterface
import kotlinx.serialization.serializerOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Shared function object: the index picks which Koin module body or small callback runs.
 */
class ModuleInitializer(val moduleIndex: Int) : Function1<Any?, Any?> {

    /**
     * Registers the analytics singles and two trailing factories on the Module passed as o,
     * reusing one scope qualifier, one kind and one empty secondary-type list for every
     * BeanDefinition. Each definition goes through the same steps: build the BeanDefinition, wrap
     * it in an instance factory, index it by primary type, optionally queue it for eager creation,
     * then wrap module and factory in a KoinDefinition. If o is not a Module, the first cast
     * throws and nothing is registered.
     */
    private fun defineAnalyticsModule(o: Any?): Unit {
        val module = o as Module
        // The root scope qualifier puts every definition in this method into Koin's root scope, so
        // lookups from any scope can reach them and none of them is bound to a shorter-lived
        // scope.
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        // With no secondary types, each definition is bound only to the class named in its
        // BeanDefinition. A lookup by an interface or supertype that the instance happens to
        // implement will not find it unless some other definition binds that type.
        val secondaryTypes: List<KClass<*>> = emptyList()
        // This ModuleDefinitions is the class visible in this package, not
        // app.koin.definitions.ModuleDefinitions, which is imported under the alias
        // FeatureModuleDefinitions. Only the integer passed to the constructor tells one
        // definition object in this method from another.
        val lambda1 = ModuleDefinitions(0)
        val reference = FirebaseAnalytics::class
        // The constructor arguments are scope qualifier, primary type, qualifier, definition, kind
        // and secondary types. The null qualifier leaves FirebaseAnalytics unnamed, so a plain
        // get<FirebaseAnalytics>() resolves it.
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, lambda1, singletonKind, secondaryTypes)
        // SingleInstanceFactory runs the definition on the first request and returns the same
        // object after that, so every consumer shares one FirebaseAnalytics.
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
        // indexPrimaryType stores the factory under a key built from class name, qualifier and
        // scope qualifier. If another loaded module uses the same key, Koin either replaces the
        // earlier entry or refuses the load, depending on its override setting.
        module.indexPrimaryType(singleInstanceFactory)
        // The module-wide createdAtStart flag is read once and reused for each single below, so
        // all of them make the same eager-or-lazy choice.
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            // prepareForCreationAtStart adds the single to the module's eager set. Koin then
            // builds it during startup rather than on first lookup, so an exception thrown by its
            // definition appears at startup.
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        // The KoinDefinition wrapper is not kept. The module already holds the mapping from
        // indexPrimaryType, so the wrapper only matters where onOptions is chained onto it, as in
        // cases 15 and 22.
        KoinDefinition(module, singleInstanceFactory)
        val lambda2 = ModuleDefinitions(4)
        // AppsFlyerLib is a single from ModuleDefinitions(4), so every consumer receives the same
        // AppsFlyerLib reference once it has been created.
        val reference1 = AppsFlyerLib::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, lambda2, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(singleInstanceFactory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory1)
        }
        KoinDefinition(module, singleInstanceFactory1)
        // backend_tracker and firebase_tracker register two AnalyticsEventTrackerGateway singles.
        // Because the qualifier is part of the index key, the two do not collide, but each
        // consumer must ask for one by name; an unqualified lookup of AnalyticsEventTrackerGateway
        // matches neither and Koin throws.
        val backendTrackerQualifier = named("backend_tracker")
        val lambda3 = ModuleDefinitions(5)
        val reference2 = AnalyticsEventTrackerGateway::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, backendTrackerQualifier, lambda3, singletonKind, secondaryTypes)
        val single = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(single)
        if (createdAtStart) {
            module.prepareForCreationAtStart(single)
        }
        KoinDefinition(module, single)
        // Example: get<AnalyticsEventTrackerGateway>(named("firebase_tracker")) resolves only this
        // entry, which is built by ModuleDefinitions(6). The backend_tracker entry uses
        // ModuleDefinitions(5).
        val firebaseTrackerQualifier = named("firebase_tracker")
        val lambda4 = ModuleDefinitions(6)
        val reference3 = AnalyticsEventTrackerGateway::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, firebaseTrackerQualifier, lambda4, singletonKind, secondaryTypes)
        val single1 = SingleInstanceFactory(beanDefinition3)
        module.indexPrimaryType(single1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(single1)
        }
        KoinDefinition(module, single1)
        val lambda5 = ModuleDefinitions(7)
        // Registered under the interface type itself, so consumers must ask for
        // IAppsFlyerAnalyticsEventTrackerGateway; the class that ModuleDefinitions(7) returns is
        // not indexed under its own name.
        val reference4 = IAppsFlyerAnalyticsEventTrackerGateway::class
        val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, lambda5, singletonKind, secondaryTypes)
        val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition4)
        module.indexPrimaryType(singleInstanceFactory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory2)
        }
        KoinDefinition(module, singleInstanceFactory2)
        val lambda6 = ModuleDefinitions(8)
        val reference5 = AnalyticsEventConverter::class
        val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, lambda6, singletonKind, secondaryTypes)
        val singleInstanceFactory3 = SingleInstanceFactory(beanDefinition5)
        module.indexPrimaryType(singleInstanceFactory3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory3)
        }
        KoinDefinition(module, singleInstanceFactory3)
        val lambda7 = ModuleDefinitions(9)
        // The DAO is a single, so Koin caches whatever object ModuleDefinitions(9) returns and
        // hands every consumer that same reference.
        val reference6 = AnalyticsEventDao::class
        val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, null, lambda7, singletonKind, secondaryTypes)
        val singleInstanceFactory4 = SingleInstanceFactory(beanDefinition6)
        module.indexPrimaryType(singleInstanceFactory4)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory4)
        }
        KoinDefinition(module, singleInstanceFactory4)
        val lambda8 = ModuleDefinitions(10)
        // AnalyticsApi and WorldTimeApi are both singles, so each is built at most once per Koin
        // start, either eagerly when the module flag is set or on first use.
        val reference7 = AnalyticsApi::class
        val beanDefinition7 = BeanDefinition(scopeQualifier, reference7, null, lambda8, singletonKind, secondaryTypes)
        val single2 = SingleInstanceFactory(beanDefinition7)
        module.indexPrimaryType(single2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(single2)
        }
        KoinDefinition(module, single2)
        val lambda9 = ModuleDefinitions(11)
        val reference8 = WorldTimeApi::class
        val beanDefinition8 = BeanDefinition(scopeQualifier, reference8, null, lambda9, singletonKind, secondaryTypes)
        val single3 = SingleInstanceFactory(beanDefinition8)
        module.indexPrimaryType(single3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(single3)
        }
        KoinDefinition(module, single3)
        val lambda10 = ModuleDefinitions(12)
        // AppEventsLogger is also a single under the module flag, so it is created once and
        // shared, like FirebaseAnalytics and AppsFlyerLib above.
        val reference9 = AppEventsLogger::class
        val beanDefinition9 = BeanDefinition(scopeQualifier, reference9, null, lambda10, singletonKind, secondaryTypes)
        val singleInstanceFactory5 = SingleInstanceFactory(beanDefinition9)
        module.indexPrimaryType(singleInstanceFactory5)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory5)
        }
        KoinDefinition(module, singleInstanceFactory5)
        // The integers passed to ModuleDefinitions do not follow registration order: 12 is
        // followed by 1, then 2 and 3. The position of a definition in this method therefore says
        // nothing about its index.
        val lambda11 = ModuleDefinitions(1)
        val reference10 = AnalyticsEventTrackerInteractor::class
        val beanDefinition10 = BeanDefinition(scopeQualifier, reference10, null, lambda11, singletonKind, secondaryTypes)
        val singleInstanceFactory6 = SingleInstanceFactory(beanDefinition10)
        module.indexPrimaryType(singleInstanceFactory6)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory6)
        }
        KoinDefinition(module, singleInstanceFactory6)
        // AppsFlyerInteractorFactory is a separate class from ModuleDefinitions; it builds the
        // AppsFlyer interactor from the gateway and the app data repository.
        val inlined1 = AppsFlyerInteractorFactory()
        // Like the other analytics singles, the AppsFlyer interactor follows the module flag and
        // is shared by every consumer once it has been built.
        val reference11 = AppsFlyerAnalyticsEventTrackerInteractor::class
        val beanDefinition11 = BeanDefinition(scopeQualifier, reference11, null, inlined1, singletonKind, secondaryTypes)
        val singleInstanceFactory7 = SingleInstanceFactory(beanDefinition11)
        module.indexPrimaryType(singleInstanceFactory7)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory7)
        }
        KoinDefinition(module, singleInstanceFactory7)
        val lambda12 = ModuleDefinitions(2)
        // The kind now switches to Factory. FactoryInstanceFactory runs the definition on every
        // lookup, so each consumer receives a fresh GetWorldTimeMillisUseCase and a fresh
        // AnalyticsRepository.
        val factoryKind = Kind.Factory
        val reference12 = GetWorldTimeMillisUseCase::class
        val beanDefinition12 = BeanDefinition(scopeQualifier, reference12, null, lambda12, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition12)
        // Factories are never passed to prepareForCreationAtStart, because eager creation applies
        // only to singles; they are only indexed.
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        val lambda13 = ModuleDefinitions(3)
        val reference13 = AnalyticsRepository::class
        val beanDefinition13 = BeanDefinition(scopeQualifier, reference13, null, lambda13, factoryKind, secondaryTypes)
        val factory = FactoryInstanceFactory(beanDefinition13)
        module.indexPrimaryType(factory)
        KoinDefinition(module, factory)
        return Unit
    }

    /**
     * Registers EmailDataRepository and EmailDataInteractor as singles and EmailDataApi as a
     * factory on the Module passed as o. The repository and interactor are each built once and
     * shared, while the API definition runs again for every lookup.
     */
    private fun defineEmailDataModule(o: Any?): Unit {
        val module = o as Module
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        val lambda1 = ModuleDefinitions(13)
        // The definition objects here continue the package ModuleDefinitions numbering at 13, 14
        // and 15, right after the analytics method's range of 0 to 12.
        val reference = EmailDataRepository::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, lambda1, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(singleInstanceFactory)
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        val lambda2 = ModuleDefinitions(14)
        val reference1 = EmailDataInteractor::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, lambda2, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(singleInstanceFactory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory1)
        }
        KoinDefinition(module, singleInstanceFactory1)
        val lambda3 = ModuleDefinitions(15)
        val factoryKind = Kind.Factory
        // EmailDataApi is a factory, unlike AnalyticsApi and WorldTimeApi above, which are
        // singles. Each get<EmailDataApi>() runs ModuleDefinitions(15) again.
        val reference2 = EmailDataApi::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, lambda3, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition2)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        return Unit
    }

    /**
     * Registers Gson, whitelist storage, app data, features and ResourceProvider as singles that
     * follow the module flag, InstallationIdInteractor as a factory, and CurrentActivityHolder as
     * a single that is always eager.
     */
    private fun defineApiModule(o: Any?): Unit {
        val module = o as Module
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        // moduleDefinition is only a local name. The object is the package ModuleDefinitions, not
        // the imported app.definitions.ModuleDefinition that the later methods use.
        val moduleDefinition = ModuleDefinitions(16)
        val reference = Gson::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinition, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(singleInstanceFactory)
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        val lambda1 = ModuleDefinitions(17)
        // WhitelistWebsiteDao and WhitelistWebsiteRepository are both singles here, so every
        // consumer of either type shares one instance.
        val reference1 = WhitelistWebsiteDao::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, lambda1, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(singleInstanceFactory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory1)
        }
        KoinDefinition(module, singleInstanceFactory1)
        val lambda2 = ModuleDefinitions(18)
        val reference2 = WhitelistWebsiteRepository::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, lambda2, singletonKind, secondaryTypes)
        val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(singleInstanceFactory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory2)
        }
        KoinDefinition(module, singleInstanceFactory2)
        val lambda3 = ModuleDefinitions(19)
        val reference3 = AppDataRepository::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, lambda3, singletonKind, secondaryTypes)
        val singleInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
        module.indexPrimaryType(singleInstanceFactory3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory3)
        }
        KoinDefinition(module, singleInstanceFactory3)
        val lambda4 = ModuleDefinitions(20)
        // FeaturesInteractor is a single under the module flag, so any state it holds is shared by
        // all of its consumers.
        val reference4 = FeaturesInteractor::class
        val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, lambda4, singletonKind, secondaryTypes)
        val singleInstanceFactory4 = SingleInstanceFactory(beanDefinition4)
        module.indexPrimaryType(singleInstanceFactory4)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory4)
        }
        KoinDefinition(module, singleInstanceFactory4)
        val lambda5 = ModuleDefinitions(21)
        val factoryKind = Kind.Factory
        // InstallationIdInteractor is a factory, so each injection gets a new object and any state
        // it holds lives only as long as that consumer keeps it.
        val reference5 = InstallationIdInteractor::class
        val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, lambda5, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition5)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        val lambda6 = ModuleDefinitions(22)
        // CurrentActivityHolder is a single, so every consumer sees the same holder.
        val reference6 = CurrentActivityHolder::class
        val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, null, lambda6, singletonKind, secondaryTypes)
        val singleInstanceFactory5 = SingleInstanceFactory(beanDefinition6)
        module.indexPrimaryType(singleInstanceFactory5)
        // CurrentActivityHolder is queued for eager creation without checking createdAtStart, so
        // it exists as soon as Koin starts even when the module is lazy. Wrapping this call in the
        // flag check would change when the holder first exists.
        module.prepareForCreationAtStart(singleInstanceFactory5)
        KoinDefinition(module, singleInstanceFactory5)
        val lambda7 = ModuleDefinitions(23)
        // ResourceProvider is also registered in case 12 from ModuleDefinition(27), under the same
        // unqualified root-scope key. If both modules are loaded, the one Koin loads later takes
        // that key when overriding is allowed, and Koin refuses the load when it is not.
        val reference7 = ResourceProvider::class
        val beanDefinition7 = BeanDefinition(scopeQualifier, reference7, null, lambda7, singletonKind, secondaryTypes)
        val singleInstanceFactory6 = SingleInstanceFactory(beanDefinition7)
        module.indexPrimaryType(singleInstanceFactory6)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory6)
        }
        KoinDefinition(module, singleInstanceFactory6)
        return Unit
    }

    /**
     * Registers nine named singles: three dispatchers, three coroutine contexts and three
     * coroutine scopes, each keyed by a qualifier string such as MAIN_DISPATCHER. All nine share
     * one flag check, so either all are built at startup or each appears on its first lookup. No
     * unqualified CoroutineDispatcher, CoroutineContext or CoroutineScope is registered here, so
     * consumers must always name one.
     */
    private fun defineCoroutineModule(o: Any?): Unit {
        val module = o as Module
        // Qualifier strings must match the injection sites exactly, because named() keys on the
        // string value. Example: a lookup with named("MAIN_DISPATCHERS") finds nothing and Koin
        // throws.
        val mainDispatcherQualifier = named("MAIN_DISPATCHER")
        val lambda1 = ModuleDefinitions(24)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        // The definitions run in the order MAIN, IO, DEFAULT for dispatchers, and then again in
        // that order for contexts and for scopes.
        val reference = CoroutineDispatcher::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, mainDispatcherQualifier, lambda1, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(singleInstanceFactory)
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        val ioDispatcherQualifier = named("IO_DISPATCHER")
        val lambda2 = ModuleDefinitions(25)
        val reference1 = CoroutineDispatcher::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, ioDispatcherQualifier, lambda2, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(singleInstanceFactory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory1)
        }
        KoinDefinition(module, singleInstanceFactory1)
        val defaultDispatcherQualifier = named("DEFAULT_DISPATCHER")
        val lambda3 = ModuleDefinitions(26)
        val reference2 = CoroutineDispatcher::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, defaultDispatcherQualifier, lambda3, singletonKind, secondaryTypes)
        val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(singleInstanceFactory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory2)
        }
        KoinDefinition(module, singleInstanceFactory2)
        val mainContextQualifier = named("MAIN_CONTEXT")
        val lambda4 = ModuleDefinitions(27)
        // CoroutineContext is a separate primary type from CoroutineDispatcher, so the context
        // singles get their own keys even though a dispatcher is itself a CoroutineContext. With
        // no secondary types, a CoroutineContext lookup never falls through to the dispatcher
        // singles.
        val reference3 = CoroutineContext::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, mainContextQualifier, lambda4, singletonKind, secondaryTypes)
        val singleInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
        module.indexPrimaryType(singleInstanceFactory3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory3)
        }
        KoinDefinition(module, singleInstanceFactory3)
        val ioContextQualifier = named("IO_CONTEXT")
        val lambda5 = ModuleDefinitions(28)
        val reference4 = CoroutineContext::class
        val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, ioContextQualifier, lambda5, singletonKind, secondaryTypes)
        val singleInstanceFactory4 = SingleInstanceFactory(beanDefinition4)
        module.indexPrimaryType(singleInstanceFactory4)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory4)
        }
        KoinDefinition(module, singleInstanceFactory4)
        val defaultContextQualifier = named("DEFAULT_CONTEXT")
        val lambda6 = ModuleDefinitions(29)
        val reference5 = CoroutineContext::class
        val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, defaultContextQualifier, lambda6, singletonKind, secondaryTypes)
        val singleInstanceFactory5 = SingleInstanceFactory(beanDefinition5)
        module.indexPrimaryType(singleInstanceFactory5)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory5)
        }
        KoinDefinition(module, singleInstanceFactory5)
        val mainScopeQualifier = named("MAIN_SCOPE")
        // The scopes come from app.definitions.ModuleDefinition, a different class from the
        // ModuleDefinitions used for the dispatchers and contexts. Its indexes 0 to 2 are separate
        // from ModuleDefinitions indexes 24 to 29.
        val moduleDefinition = ModuleDefinition(0)
        val reference6 = CoroutineScope::class
        val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, mainScopeQualifier, moduleDefinition, singletonKind, secondaryTypes)
        // Although the variable is named factory, this is a SingleInstanceFactory, so one
        // CoroutineScope is shared by every consumer of MAIN_SCOPE. Cancelling that scope from one
        // consumer cancels it for all of them.
        val factory = SingleInstanceFactory(beanDefinition6)
        module.indexPrimaryType(factory)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory)
        }
        KoinDefinition(module, factory)
        val ioScopeQualifier = named("IO_SCOPE")
        val moduleDefinition1 = ModuleDefinition(1)
        val reference7 = CoroutineScope::class
        val beanDefinition7 = BeanDefinition(scopeQualifier, reference7, ioScopeQualifier, moduleDefinition1, singletonKind, secondaryTypes)
        val factory1 = SingleInstanceFactory(beanDefinition7)
        module.indexPrimaryType(factory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory1)
        }
        KoinDefinition(module, factory1)
        val defaultScopeQualifier = named("DEFAULT_SCOPE")
        val moduleDefinition3 = ModuleDefinition(2)
        val reference8 = CoroutineScope::class
        val beanDefinition8 = BeanDefinition(scopeQualifier, reference8, defaultScopeQualifier, moduleDefinition3, singletonKind, secondaryTypes)
        val factory2 = SingleInstanceFactory(beanDefinition8)
        module.indexPrimaryType(factory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory2)
        }
        KoinDefinition(module, factory2)
        return Unit
    }

    /**
     * Registers AppDatabase as a single that is always eager, AppFileSharedPreferences and
     * AppSharedPreferences as singles that follow the module flag, and
     * MigrationFromFileAppPreferences as a factory. It uses app.definitions.ModuleDefinition
     * indexes 3 to 6.
     */
    private fun defineDatabaseModule(o: Any?): Unit {
        val module = o as Module
        val moduleDefinition = ModuleDefinition(3)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        val reference = AppDatabase::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinition, singletonKind, secondaryTypes)
        val factory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(factory)
        // AppDatabase is queued for eager creation before createdAtStart is even read, so its
        // definition runs during Koin startup whatever the module flag says, and any failure in it
        // surfaces then.
        module.prepareForCreationAtStart(factory)
        KoinDefinition(module, factory)
        val moduleDefinition2 = ModuleDefinition(4)
        val reference1 = AppFileSharedPreferences::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinition2, singletonKind, secondaryTypes)
        val factory1 = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(factory1)
        // The flag is read only after AppDatabase, because that first single never consults it.
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory1)
        }
        KoinDefinition(module, factory1)
        val moduleDefinition5 = ModuleDefinition(5)
        val reference2 = AppSharedPreferences::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinition5, singletonKind, secondaryTypes)
        val factory2 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(factory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory2)
        }
        KoinDefinition(module, factory2)
        val moduleDefinition7 = ModuleDefinition(6)
        val factoryKind = Kind.Factory
        // As a factory, MigrationFromFileAppPreferences is built fresh for each lookup, so any
        // state it keeps stays with the consumer that asked for it.
        val reference3 = MigrationFromFileAppPreferences::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, moduleDefinition7, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition3)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        return Unit
    }

    /**
     * Registers the two debug-screen view models as plain factories, each built from
     * app.definitions.ModuleDefinition. Every lookup creates a new instance, and the module flag
     * is never read because there are no singles.
     */
    private fun defineDebugMenuModule(o: Any?): Unit {
        val module = o as Module
        val moduleDefinition = ModuleDefinition(7)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val factoryKind = Kind.Factory
        val secondaryTypes: List<KClass<*>> = emptyList()
        val reference = DebugMenuViewModel::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinition, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        val moduleDefinition2 = ModuleDefinition(8)
        val reference1 = PreferencesViewModel::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinition2, factoryKind, secondaryTypes)
        val factory = FactoryInstanceFactory(beanDefinition1)
        module.indexPrimaryType(factory)
        KoinDefinition(module, factory)
        return Unit
    }

    /**
     * Registers RootViewModel and HomeViewModel as factories and MyConnectivityManager as a
     * single. The view-model definitions come from MainActivityViewModelOf1 and
     * MainActivityViewModelOf2, both constructed with 2, rather than from a ModuleDefinition
     * index.
     */
    private fun defineMainActivityModule(o: Any?): Unit {
        val module = o as Module
        val inlined1 = MainActivityViewModelOf1(2)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val factoryKind = Kind.Factory
        val secondaryTypes: List<KClass<*>> = emptyList()
        val reference = RootViewModel::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, inlined1, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        val inlined2 = MainActivityViewModelOf2(2)
        val reference1 = HomeViewModel::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, inlined2, factoryKind, secondaryTypes)
        val factoryInstanceFactory1 = FactoryInstanceFactory(beanDefinition1)
        module.indexPrimaryType(factoryInstanceFactory1)
        KoinDefinition(module, factoryInstanceFactory1)
        val moduleDefinition = ModuleDefinition(9)
        val singletonKind = Kind.Singleton
        // MyConnectivityManager is a single from ModuleDefinition(9), so the two view models above
        // receive the same connectivity manager whenever they ask for one.
        val reference2 = MyConnectivityManager::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinition, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(singleInstanceFactory)
        // The flag is read inline here because this is the only single in the method.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        return Unit
    }

    /**
     * Registers the HTTP stack as singles: NetworkGateway (always eager), then AuthInterceptor,
     * GsonConverterFactory, HttpLoggingInterceptor, OkHttpClient, Retrofit.Builder, a named
     * RemoteSourceProvider and SubscriptionWithLongTimeoutApi. Each type is built once and shared,
     * so the client or builder a definition obtains from Koin is the same object for every
     * consumer.
     */
    private fun defineNetworkModule(o: Any?): Unit {
        val module = o as Module
        val moduleDefinition = ModuleDefinition(10)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        val reference = NetworkGateway::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinition, singletonKind, secondaryTypes)
        val factory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(factory)
        // NetworkGateway is queued for eager creation without checking the module flag, so it is
        // built during Koin startup even in a lazy module.
        module.prepareForCreationAtStart(factory)
        KoinDefinition(module, factory)
        val moduleDefinition2 = ModuleDefinition(11)
        val reference1 = AuthInterceptor::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinition2, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(singleInstanceFactory)
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        val moduleDefinition4 = ModuleDefinition(12)
        // GsonConverterFactory, HttpLoggingInterceptor and OkHttpClient are all singles, so one of
        // each exists per Koin start, and any definition that obtains them from Koin gets those
        // shared instances.
        val reference2 = GsonConverterFactory::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinition4, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(singleInstanceFactory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory1)
        }
        KoinDefinition(module, singleInstanceFactory1)
        val moduleDefinition6 = ModuleDefinition(13)
        val reference3 = HttpLoggingInterceptor::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, moduleDefinition6, singletonKind, secondaryTypes)
        val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition3)
        module.indexPrimaryType(singleInstanceFactory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory2)
        }
        KoinDefinition(module, singleInstanceFactory2)
        val moduleDefinition8 = ModuleDefinition(14)
        val reference4 = OkHttpClient::class
        val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, moduleDefinition8, singletonKind, secondaryTypes)
        val singleInstanceFactory3 = SingleInstanceFactory(beanDefinition4)
        module.indexPrimaryType(singleInstanceFactory3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory3)
        }
        KoinDefinition(module, singleInstanceFactory3)
        val moduleDefinition10 = ModuleDefinition(15)
        // Retrofit.Builder is a mutable object registered as a single, so every get returns the
        // same builder, and settings applied to it by one consumer remain on it for the next.
        val reference5 = Retrofit.Builder::class
        val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, moduleDefinition10, singletonKind, secondaryTypes)
        val singleInstanceFactory4 = SingleInstanceFactory(beanDefinition5)
        module.indexPrimaryType(singleInstanceFactory4)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory4)
        }
        KoinDefinition(module, singleInstanceFactory4)
        // RemoteSourceProvider is registered only under the name ROOT_REMOTE_SOURCE_PROVIDER, so
        // an unqualified lookup of RemoteSourceProvider finds nothing in this module.
        val rootRemoteSourceProviderQualifier = named("ROOT_REMOTE_SOURCE_PROVIDER")
        val moduleDefinition11 = ModuleDefinition(16)
        val reference6 = RemoteSourceProvider::class
        val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, rootRemoteSourceProviderQualifier, moduleDefinition11, singletonKind, secondaryTypes)
        val singleInstanceFactory5 = SingleInstanceFactory(beanDefinition6)
        module.indexPrimaryType(singleInstanceFactory5)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory5)
        }
        KoinDefinition(module, singleInstanceFactory5)
        val moduleDefinition13 = ModuleDefinition(17)
        // SubscriptionWithLongTimeoutApi is registered with the network stack, while
        // SubscriptionApi is registered in case 24. They are separate primary types and do not
        // share a key.
        val reference7 = SubscriptionWithLongTimeoutApi::class
        val beanDefinition7 = BeanDefinition(scopeQualifier, reference7, null, moduleDefinition13, singletonKind, secondaryTypes)
        val factory1 = SingleInstanceFactory(beanDefinition7)
        module.indexPrimaryType(factory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory1)
        }
        KoinDefinition(module, factory1)
        return Unit
    }

    /**
     * Registers ten use cases, all as factories, so each injection gets a new instance and nothing
     * here is eager or reads the module flag. Nine come from UseCaseFactoryOf1 to
     * UseCaseFactoryOf9, each constructed with 2, and GetCurrentPlanUseCase comes from
     * ModuleDefinition(18).
     */
    private fun defineUseCaseModule(o: Any?): Unit {
        val module = o as Module
        // UseCaseFactoryOf1 to UseCaseFactoryOf9 are taken in numeric order, one per use case,
        // starting with GetUserPlansUseCase and ending with CompleteGpsFlowUseCase.
        val inlined1 = UseCaseFactoryOf1(2)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val factoryKind = Kind.Factory
        val secondaryTypes: List<KClass<*>> = emptyList()
        val reference = GetUserPlansUseCase::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, inlined1, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        val inlined2 = UseCaseFactoryOf2(2)
        val reference1 = GetAndroidSubscriptionUseCase::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, inlined2, factoryKind, secondaryTypes)
        val factoryInstanceFactory1 = FactoryInstanceFactory(beanDefinition1)
        module.indexPrimaryType(factoryInstanceFactory1)
        KoinDefinition(module, factoryInstanceFactory1)
        val inlined3 = UseCaseFactoryOf3(2)
        val reference2 = GetStripeSubscriptionUseCase::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, inlined3, factoryKind, secondaryTypes)
        val factoryInstanceFactory2 = FactoryInstanceFactory(beanDefinition2)
        module.indexPrimaryType(factoryInstanceFactory2)
        KoinDefinition(module, factoryInstanceFactory2)
        val inlined4 = UseCaseFactoryOf4(2)
        val reference3 = GetPaddleSubscriptionUseCase::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, inlined4, factoryKind, secondaryTypes)
        val factoryInstanceFactory3 = FactoryInstanceFactory(beanDefinition3)
        module.indexPrimaryType(factoryInstanceFactory3)
        KoinDefinition(module, factoryInstanceFactory3)
        val inlined5 = UseCaseFactoryOf5(2)
        val reference4 = GetPanForCancelAndRefundUseCase::class
        val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, inlined5, factoryKind, secondaryTypes)
        val factoryInstanceFactory4 = FactoryInstanceFactory(beanDefinition4)
        module.indexPrimaryType(factoryInstanceFactory4)
        KoinDefinition(module, factoryInstanceFactory4)
        val inlined6 = UseCaseFactoryOf6(2)
        val reference5 = CancelGPSSubscriptionUseCase::class
        val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, inlined6, factoryKind, secondaryTypes)
        val factoryInstanceFactory5 = FactoryInstanceFactory(beanDefinition5)
        module.indexPrimaryType(factoryInstanceFactory5)
        KoinDefinition(module, factoryInstanceFactory5)
        val inlined7 = UseCaseFactoryOf7(2)
        val reference6 = CancelStripeSubscriptionUseCase::class
        val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, null, inlined7, factoryKind, secondaryTypes)
        val factoryInstanceFactory6 = FactoryInstanceFactory(beanDefinition6)
        module.indexPrimaryType(factoryInstanceFactory6)
        KoinDefinition(module, factoryInstanceFactory6)
        val inlined8 = UseCaseFactoryOf8(2)
        val reference7 = CancelPaddleSubscriptionUseCase::class
        val beanDefinition7 = BeanDefinition(scopeQualifier, reference7, null, inlined8, factoryKind, secondaryTypes)
        val factoryInstanceFactory7 = FactoryInstanceFactory(beanDefinition7)
        module.indexPrimaryType(factoryInstanceFactory7)
        KoinDefinition(module, factoryInstanceFactory7)
        val inlined9 = UseCaseFactoryOf9(2)
        val reference8 = CompleteGpsFlowUseCase::class
        val beanDefinition8 = BeanDefinition(scopeQualifier, reference8, null, inlined9, factoryKind, secondaryTypes)
        val factoryInstanceFactory8 = FactoryInstanceFactory(beanDefinition8)
        module.indexPrimaryType(factoryInstanceFactory8)
        KoinDefinition(module, factoryInstanceFactory8)
        // GetCurrentPlanUseCase is the one use case here built from
        // app.definitions.ModuleDefinition; it is still a factory like the other nine.
        val moduleDefinition = ModuleDefinition(18)
        val reference9 = GetCurrentPlanUseCase::class
        val beanDefinition9 = BeanDefinition(scopeQualifier, reference9, null, moduleDefinition, factoryKind, secondaryTypes)
        val factoryInstanceFactory9 = FactoryInstanceFactory(beanDefinition9)
        module.indexPrimaryType(factoryInstanceFactory9)
        KoinDefinition(module, factoryInstanceFactory9)
        return Unit
    }

    /**
     * Logs under the tag NetworkManager that a network callback could not be registered. If o is
     * not an Exception, the cast throws instead of logging.
     */
    private fun logNetworkError(o: Any?): Unit {
        val network = o as Exception
        // The exception is placed in the message through its toString rather than passed as
        // Timber's throwable argument, so the line carries the class and message but no stack
        // trace.
        Timber.tag("NetworkManager").e("Network callback was not registered: $network")
        return Unit
    }

    /**
     * Registers GetAuthTokenUseCase, AuthApi and SetAppsFlyerIdUseCase as singles under the module
     * flag and AuthRepository as a factory, using app.definitions.ModuleDefinition indexes 19 to
     * 22.
     */
    private fun defineAuthModule(o: Any?): Unit {
        val module = o as Module
        val moduleDefinition = ModuleDefinition(19)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        // GetAuthTokenUseCase is a single, so one instance is shared across the app, unlike
        // GetLocalAuthTokenUseCase, which case 24 registers as a factory.
        val reference = GetAuthTokenUseCase::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinition, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(singleInstanceFactory)
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        val moduleDefinition2 = ModuleDefinition(20)
        val factoryKind = Kind.Factory
        // AuthRepository is a factory, so each consumer receives its own repository object even
        // though AuthApi, registered next, is shared.
        val reference1 = AuthRepository::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinition2, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition1)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        val moduleDefinition4 = ModuleDefinition(21)
        val reference2 = AuthApi::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinition4, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(singleInstanceFactory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory1)
        }
        KoinDefinition(module, singleInstanceFactory1)
        val moduleDefinition6 = ModuleDefinition(22)
        val reference3 = SetAppsFlyerIdUseCase::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, moduleDefinition6, singletonKind, secondaryTypes)
        val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition3)
        module.indexPrimaryType(singleInstanceFactory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory2)
        }
        KoinDefinition(module, singleInstanceFactory2)
        return Unit
    }

    /**
     * Registers BillingApi, BillingInteractor and AppBillingClient as singles under the module
     * flag and BillingRepository as a factory, using app.definitions.ModuleDefinition indexes 23
     * to 26.
     */
    private fun defineBillingModule(o: Any?): Unit {
        val module = o as Module
        val moduleDefinition = ModuleDefinition(23)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        val reference = BillingApi::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinition, singletonKind, secondaryTypes)
        // Although the variable is named factory, this is a SingleInstanceFactory, so BillingApi
        // is built once and shared.
        val factory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(factory)
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(factory)
        }
        KoinDefinition(module, factory)
        val moduleDefinition2 = ModuleDefinition(24)
        val reference1 = BillingInteractor::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinition2, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(singleInstanceFactory)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        val moduleDefinition4 = ModuleDefinition(25)
        // AppBillingClient is a single, so every consumer works with the same client object and
        // any connection state it holds.
        val reference2 = AppBillingClient::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinition4, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(singleInstanceFactory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory1)
        }
        KoinDefinition(module, singleInstanceFactory1)
        val moduleDefinition6 = ModuleDefinition(26)
        val factoryKind = Kind.Factory
        // BillingRepository is the only factory in this method, so each lookup builds a fresh
        // repository around the shared singles.
        val reference3 = BillingRepository::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, moduleDefinition6, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition3)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        return Unit
    }

    /**
     * Registers seven notification singles from FeatureModuleDefinitions indexes 1 to 7, taken in
     * the same order as the types. None is a factory, so every type here, including the DAO, the
     * service starter and NotificationNetworkReceiver, has one shared instance once created.
     */
    private fun defineNotificationsModule(o: Any?): Unit {
        val module = o as Module
        // FeatureModuleDefinitions is the aliased app.koin.definitions.ModuleDefinitions, not the
        // package ModuleDefinitions used by the analytics, email and API methods.
        val moduleDefinitions = FeatureModuleDefinitions(1)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        val reference = NotificationsInteractor::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinitions, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(singleInstanceFactory)
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        val moduleDefinitions2 = FeatureModuleDefinitions(2)
        val reference1 = NotificationsConverter::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinitions2, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(singleInstanceFactory1)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory1)
        }
        KoinDefinition(module, singleInstanceFactory1)
        val moduleDefinitions4 = FeatureModuleDefinitions(3)
        val reference2 = NotificationsRepository::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinitions4, singletonKind, secondaryTypes)
        val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(singleInstanceFactory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory2)
        }
        KoinDefinition(module, singleInstanceFactory2)
        val moduleDefinitions6 = FeatureModuleDefinitions(4)
        val reference3 = NotificationBlockerInteractor::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, moduleDefinitions6, singletonKind, secondaryTypes)
        val singleInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
        module.indexPrimaryType(singleInstanceFactory3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory3)
        }
        KoinDefinition(module, singleInstanceFactory3)
        val moduleDefinitions8 = FeatureModuleDefinitions(5)
        val reference4 = NotificationsDao::class
        val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, moduleDefinitions8, singletonKind, secondaryTypes)
        val singleInstanceFactory4 = SingleInstanceFactory(beanDefinition4)
        module.indexPrimaryType(singleInstanceFactory4)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory4)
        }
        KoinDefinition(module, singleInstanceFactory4)
        val moduleDefinitions10 = FeatureModuleDefinitions(6)
        val reference5 = BlockerStateServiceStarter::class
        val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, moduleDefinitions10, singletonKind, secondaryTypes)
        val singleInstanceFactory5 = SingleInstanceFactory(beanDefinition5)
        module.indexPrimaryType(singleInstanceFactory5)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory5)
        }
        KoinDefinition(module, singleInstanceFactory5)
        val moduleDefinitions12 = FeatureModuleDefinitions(7)
        // NotificationNetworkReceiver is cached as a single, so anything that obtains it from Koin
        // gets the same receiver object each time.
        val reference6 = NotificationNetworkReceiver::class
        val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, null, moduleDefinitions12, singletonKind, secondaryTypes)
        val single = SingleInstanceFactory(beanDefinition6)
        module.indexPrimaryType(single)
        if (createdAtStart) {
            module.prepareForCreationAtStart(single)
        }
        KoinDefinition(module, single)
        return Unit
    }

    /**
     * Registers the VPN layer. Most entries are singles built from KoinDefinitionFunction indexes
     * 14 to 29 and VpnDefinitionLambda indexes 0 to 8. Five are factories: the two log view models
     * and the config, server and selected-config use cases. VpnReconnectInteractor alone is queued
     * for eager creation without consulting the module flag.
     */
    private fun defineVpnModule(o: Any?): Unit {
        val module = o as Module
        // VpnInteractor is the first VPN single and follows the module flag, which is read right
        // after it.
        val koinDefinitionFunction = KoinDefinitionFunction(14)
        val scopeQualifier = ScopeRegistry.rootScopeQualifier
        val singletonKind = Kind.Singleton
        val secondaryTypes: List<KClass<*>> = emptyList()
        val reference = VpnInteractor::class
        val beanDefinition = BeanDefinition(scopeQualifier, reference, null, koinDefinitionFunction, singletonKind, secondaryTypes)
        val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(singleInstanceFactory)
        val createdAtStart = module._createdAtStart
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory)
        }
        KoinDefinition(module, singleInstanceFactory)
        val koinDefinitionFunction2 = KoinDefinitionFunction(25)
        val reference1 = VpnReconnectInteractor::class
        val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, koinDefinitionFunction2, singletonKind, secondaryTypes)
        val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition1)
        module.indexPrimaryType(singleInstanceFactory1)
        // VpnReconnectInteractor is made eager unconditionally, so it is built during Koin startup
        // even in a lazy module, along with whatever its definition obtains from Koin.
        module.prepareForCreationAtStart(singleInstanceFactory1)
        KoinDefinition(module, singleInstanceFactory1)
        // VpnDefinitionLambda supplies the gateway, log and stats DAO definitions, with indexes 1
        // to 8 used in order here and index 0 saved for VpnServiceProxy at the end.
        val vpnDefinitionLambda = VpnDefinitionLambda(1)
        val reference2 = VpnGateway::class
        val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, vpnDefinitionLambda, singletonKind, secondaryTypes)
        val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
        module.indexPrimaryType(singleInstanceFactory2)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory2)
        }
        KoinDefinition(module, singleInstanceFactory2)
        val vpnDefinitionLambda2 = VpnDefinitionLambda(2)
        val reference3 = VpnReconnectionGateway::class
        val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, vpnDefinitionLambda2, singletonKind, secondaryTypes)
        val singleInstanceFactory3 = SingleInstanceFactory(beanDefinition3)
        module.indexPrimaryType(singleInstanceFactory3)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory3)
        }
        KoinDefinition(module, singleInstanceFactory3)
        val vpnDefinitionLambda3 = VpnDefinitionLambda(3)
        val reference4 = VpnLogInteractor::class
        val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, vpnDefinitionLambda3, singletonKind, secondaryTypes)
        val singleInstanceFactory4 = SingleInstanceFactory(beanDefinition4)
        module.indexPrimaryType(singleInstanceFactory4)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory4)
        }
        KoinDefinition(module, singleInstanceFactory4)
        val vpnDefinitionLambda4 = VpnDefinitionLambda(4)
        val reference5 = VpnLogRepository::class
        val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, vpnDefinitionLambda4, singletonKind, secondaryTypes)
        val singleInstanceFactory5 = SingleInstanceFactory(beanDefinition5)
        module.indexPrimaryType(singleInstanceFactory5)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory5)
        }
        KoinDefinition(module, singleInstanceFactory5)
        val vpnDefinitionLambda5 = VpnDefinitionLambda(5)
        val reference6 = VpnLogConverter::class
        val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, null, vpnDefinitionLambda5, singletonKind, secondaryTypes)
        val singleInstanceFactory6 = SingleInstanceFactory(beanDefinition6)
        module.indexPrimaryType(singleInstanceFactory6)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory6)
        }
        KoinDefinition(module, singleInstanceFactory6)
        val vpnDefinitionLambda6 = VpnDefinitionLambda(6)
        val reference7 = VpnLogDao::class
        val beanDefinition7 = BeanDefinition(scopeQualifier, reference7, null, vpnDefinitionLambda6, singletonKind, secondaryTypes)
        val singleInstanceFactory7 = SingleInstanceFactory(beanDefinition7)
        module.indexPrimaryType(singleInstanceFactory7)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory7)
        }
        KoinDefinition(module, singleInstanceFactory7)
        val vpnDefinitionLambda7 = VpnDefinitionLambda(7)
        val reference8 = VpnStatsDao::class
        val beanDefinition8 = BeanDefinition(scopeQualifier, reference8, null, vpnDefinitionLambda7, singletonKind, secondaryTypes)
        val singleInstanceFactory8 = SingleInstanceFactory(beanDefinition8)
        module.indexPrimaryType(singleInstanceFactory8)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory8)
        }
        KoinDefinition(module, singleInstanceFactory8)
        val vpnDefinitionLambda8 = VpnDefinitionLambda(8)
        // VpnLogViewModel starts the factories; from here on, singles and factories alternate, so
        // the kind is chosen per definition rather than by position.
        val factoryKind = Kind.Factory
        val reference9 = VpnLogViewModel::class
        val beanDefinition9 = BeanDefinition(scopeQualifier, reference9, null, vpnDefinitionLambda8, factoryKind, secondaryTypes)
        val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition9)
        module.indexPrimaryType(factoryInstanceFactory)
        KoinDefinition(module, factoryInstanceFactory)
        val koinDefinitionFunction3 = KoinDefinitionFunction(15)
        // ExtendedVpnLogViewModel is a factory from KoinDefinitionFunction(15), so each screen
        // instance gets its own view model.
        val reference10 = ExtendedVpnLogViewModel::class
        val beanDefinition10 = BeanDefinition(scopeQualifier, reference10, null, koinDefinitionFunction3, factoryKind, secondaryTypes)
        val factoryInstanceFactory1 = FactoryInstanceFactory(beanDefinition10)
        module.indexPrimaryType(factoryInstanceFactory1)
        KoinDefinition(module, factoryInstanceFactory1)
        val koinDefinitionFunction4 = KoinDefinitionFunction(16)
        val reference11 = VpnApi::class
        val beanDefinition11 = BeanDefinition(scopeQualifier, reference11, null, koinDefinitionFunction4, singletonKind, secondaryTypes)
        val singleInstanceFactory9 = SingleInstanceFactory(beanDefinition11)
        module.indexPrimaryType(singleInstanceFactory9)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory9)
        }
        KoinDefinition(module, singleInstanceFactory9)
        val koinDefinitionFunction5 = KoinDefinitionFunction(17)
        val reference12 = VpnConfigRepository::class
        val beanDefinition12 = BeanDefinition(scopeQualifier, reference12, null, koinDefinitionFunction5, singletonKind, secondaryTypes)
        val singleInstanceFactory10 = SingleInstanceFactory(beanDefinition12)
        module.indexPrimaryType(singleInstanceFactory10)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory10)
        }
        KoinDefinition(module, singleInstanceFactory10)
        val koinDefinitionFunction6 = KoinDefinitionFunction(18)
        val reference13 = GetVpnConfigsUseCase::class
        val beanDefinition13 = BeanDefinition(scopeQualifier, reference13, null, koinDefinitionFunction6, factoryKind, secondaryTypes)
        val factoryInstanceFactory2 = FactoryInstanceFactory(beanDefinition13)
        module.indexPrimaryType(factoryInstanceFactory2)
        KoinDefinition(module, factoryInstanceFactory2)
        val koinDefinitionFunction7 = KoinDefinitionFunction(19)
        val reference14 = GetVpnServersUseCase::class
        val beanDefinition14 = BeanDefinition(scopeQualifier, reference14, null, koinDefinitionFunction7, factoryKind, secondaryTypes)
        val factoryInstanceFactory3 = FactoryInstanceFactory(beanDefinition14)
        module.indexPrimaryType(factoryInstanceFactory3)
        KoinDefinition(module, factoryInstanceFactory3)
        val koinDefinitionFunction8 = KoinDefinitionFunction(20)
        val reference15 = GetSelectedVpnConfigsUseCase::class
        val beanDefinition15 = BeanDefinition(scopeQualifier, reference15, null, koinDefinitionFunction8, factoryKind, secondaryTypes)
        val factoryInstanceFactory4 = FactoryInstanceFactory(beanDefinition15)
        module.indexPrimaryType(factoryInstanceFactory4)
        KoinDefinition(module, factoryInstanceFactory4)
        val koinDefinitionFunction9 = KoinDefinitionFunction(21)
        // CurrentVpnConfigHolder is a single, so every consumer reads and writes the same holder
        // object.
        val reference16 = CurrentVpnConfigHolder::class
        val beanDefinition16 = BeanDefinition(scopeQualifier, reference16, null, koinDefinitionFunction9, singletonKind, secondaryTypes)
        val singleInstanceFactory11 = SingleInstanceFactory(beanDefinition16)
        module.indexPrimaryType(singleInstanceFactory11)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory11)
        }
        KoinDefinition(module, singleInstanceFactory11)
        val koinDefinitionFunction10 = KoinDefinitionFunction(22)
        // ShouldRestartVpnPredicate and VpnConfigConverter are singles under the module flag, so
        // each is built at most once per Koin start.
        val reference17 = ShouldRestartVpnPredicate::class
        val beanDefinition17 = BeanDefinition(scopeQualifier, reference17, null, koinDefinitionFunction10, singletonKind, secondaryTypes)
        val singleInstanceFactory12 = SingleInstanceFactory(beanDefinition17)
        module.indexPrimaryType(singleInstanceFactory12)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory12)
        }
        KoinDefinition(module, singleInstanceFactory12)
        val koinDefinitionFunction11 = KoinDefinitionFunction(23)
        val reference18 = VpnConfigConverter::class
        val beanDefinition18 = BeanDefinition(scopeQualifier, reference18, null, koinDefinitionFunction11, singletonKind, secondaryTypes)
        val singleInstanceFactory13 = SingleInstanceFactory(beanDefinition18)
        module.indexPrimaryType(singleInstanceFactory13)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory13)
        }
        KoinDefinition(module, singleInstanceFactory13)
        val koinDefinitionFunction12 = KoinDefinitionFunction(24)
        val reference19 = VpnLogReceiver::class
        val beanDefinition19 = BeanDefinition(scopeQualifier, reference19, null, koinDefinitionFunction12, singletonKind, secondaryTypes)
        val singleInstanceFactory14 = SingleInstanceFactory(beanDefinition19)
        module.indexPrimaryType(singleInstanceFactory14)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory14)
        }
        KoinDefinition(module, singleInstanceFactory14)
        // KoinDefinitionFunction indexes do not follow registration order: 25 went to
        // VpnReconnectInteractor near the top, so this entry jumps from 24 to 26.
        val koinDefinitionFunction13 = KoinDefinitionFunction(26)
        val reference20 = VpnStatsReceiver::class
        val beanDefinition20 = BeanDefinition(scopeQualifier, reference20, null, koinDefinitionFunction13, singletonKind, secondaryTypes)
        val singleInstanceFactory15 = SingleInstanceFactory(beanDefinition20)
        module.indexPrimaryType(singleInstanceFactory15)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory15)
        }
        KoinDefinition(module, singleInstanceFactory15)
        val koinDefinitionFunction14 = KoinDefinitionFunction(27)
        val reference21 = VpnStatsInteractor::class
        val beanDefinition21 = BeanDefinition(scopeQualifier, reference21, null, koinDefinitionFunction14, singletonKind, secondaryTypes)
        val singleInstanceFactory16 = SingleInstanceFactory(beanDefinition21)
        module.indexPrimaryType(singleInstanceFactory16)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory16)
        }
        KoinDefinition(module, singleInstanceFactory16)
        val koinDefinitionFunction15 = KoinDefinitionFunction(28)
        val reference22 = VpnConfigPreferences::class
        val beanDefinition22 = BeanDefinition(scopeQualifier, reference22, null, koinDefinitionFunction15, singletonKind, secondaryTypes)
        val singleInstanceFactory17 = SingleInstanceFactory(beanDefinition22)
        module.indexPrimaryType(singleInstanceFactory17)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory17)
        }
        KoinDefinition(module, singleInstanceFactory17)
        val koinDefinitionFunction16 = KoinDefinitionFunction(29)
        val reference23 = ExceededConnectServiceStarter::class
        val beanDefinition23 = BeanDefinition(scopeQualifier, reference23, null, koinDefinitionFunction16, singletonKind, secondaryTypes)
        val singleInstanceFactory18 = SingleInstanceFactory(beanDefinition23)
        module.indexPrimaryType(singleInstanceFactory18)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory18)
        }
        KoinDefinition(module, singleInstanceFactory18)
        // VpnServiceProxy is registered last, with VpnDefinitionLambda(0), and follows the module
        // flag like the other singles.
        val vpnDefinitionLambda9 = VpnDefinitionLambda(0)
        val reference24 = VpnServiceProxy::class
        val beanDefinition24 = BeanDefinition(scopeQualifier, reference24, null, vpnDefinitionLambda9, singletonKind, secondaryTypes)
        val singleInstanceFactory19 = SingleInstanceFactory(beanDefinition24)
        module.indexPrimaryType(singleInstanceFactory19)
        if (createdAtStart) {
            module.prepareForCreationAtStart(singleInstanceFactory19)
        }
        KoinDefinition(module, singleInstanceFactory19)
        return Unit
    }

    /**
     * Dispatches on moduleIndex. Module cases return Unit, cases 16 and 17 return a boxed Int, and
     * cases 27 and 28 return a serializer or null. Every branch casts o to the type it expects, so
     * a null or mismatched argument throws instead of being ignored.
     */
    override fun invoke(o: Any?): Any? {
        // This local is always null. Cases 27 and 28 return it when no serializer can be produced.
        val serializer: KSerializer<*>? = null
        when (moduleIndex) {
            0 -> {
                defineAnalyticsModule(o)
                return Unit
            }
            1 -> {
                defineEmailDataModule(o)
                return Unit
            }
            2 -> {
                defineApiModule(o)
                return Unit
            }
            3 -> {
                defineCoroutineModule(o)
                return Unit
            }
            4 -> {
                defineDatabaseModule(o)
                return Unit
            }
            5 -> {
                defineDebugMenuModule(o)
                return Unit
            }
            6 -> {
                defineMainActivityModule(o)
                return Unit
            }
            7 -> {
                defineNetworkModule(o)
                return Unit
            }
            8 -> {
                defineUseCaseModule(o)
                return Unit
            }
            // Case 9 is the only index below 16 that does not take a Module: it expects an
            // Exception and logs it.
            9 -> {
                logNetworkError(o)
                return Unit
            }
            10 -> {
                defineAuthModule(o)
                return Unit
            }
            11 -> {
                defineBillingModule(o)
                return Unit
            }
            // Case 12 registers ResourceProvider, PermissionChecker and AppMetadataProvider as
            // singles from app.definitions.ModuleDefinition indexes 27 to 29, all under the module
            // flag.
            12 -> {
                val module = o as Module
                val moduleDefinition = ModuleDefinition(27)
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val singletonKind = Kind.Singleton
                val secondaryTypes: List<KClass<*>> = emptyList()
                val reference = ResourceProvider::class
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinition, singletonKind, secondaryTypes)
                val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
                module.indexPrimaryType(singleInstanceFactory)
                val createdAtStart = module._createdAtStart
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory)
                }
                KoinDefinition(module, singleInstanceFactory)
                val moduleDefinition2 = ModuleDefinition(28)
                val reference1 = PermissionChecker::class
                val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinition2, singletonKind, secondaryTypes)
                val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition1)
                module.indexPrimaryType(singleInstanceFactory1)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory1)
                }
                KoinDefinition(module, singleInstanceFactory1)
                val moduleDefinition4 = ModuleDefinition(29)
                val reference2 = AppMetadataProvider::class
                val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinition4, singletonKind, secondaryTypes)
                val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition2)
                module.indexPrimaryType(singleInstanceFactory2)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory2)
                }
                KoinDefinition(module, singleInstanceFactory2)
                return Unit
            }
            // Case 13 holds a single definition: WorkManager, built by
            // FeatureModuleDefinitions(0). Every consumer gets the same WorkManager reference.
            13 -> {
                val module = o as Module
                val moduleDefinitions = FeatureModuleDefinitions(0)
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val singletonKind = Kind.Singleton
                val secondaryTypes: List<KClass<*>> = emptyList()
                val reference = WorkManager::class
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinitions, singletonKind, secondaryTypes)
                val factory = SingleInstanceFactory(beanDefinition)
                module.indexPrimaryType(factory)
                if (module._createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                return Unit
            }
            14 -> {
                defineNotificationsModule(o)
                return Unit
            }
            // Case 15 mixes kinds. The auth and permission screen view models,
            // VideoTutorialViewModel, VideoTutorialRepository and SendGuideUseCase are factories,
            // while EnabledFeaturesUseCase and VideoTutorialApi are singles under the module flag.
            15 -> {
                val module = o as Module
                val moduleDefinitions = FeatureModuleDefinitions(8)
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factoryKind = Kind.Factory
                val secondaryTypes: List<KClass<*>> = emptyList()
                val reference = AuthScreenViewModel::class
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinitions, factoryKind, secondaryTypes)
                val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
                module.indexPrimaryType(factoryInstanceFactory)
                KoinDefinition(module, factoryInstanceFactory)
                val moduleDefinitions2 = FeatureModuleDefinitions(9)
                val reference1 = PermissionScreenViewModel::class
                val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinitions2, factoryKind, secondaryTypes)
                val factoryInstanceFactory1 = FactoryInstanceFactory(beanDefinition1)
                module.indexPrimaryType(factoryInstanceFactory1)
                KoinDefinition(module, factoryInstanceFactory1)
                val moduleDefinitions4 = FeatureModuleDefinitions(10)
                val singletonKind = Kind.Singleton
                val reference2 = EnabledFeaturesUseCase::class
                val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinitions4, singletonKind, secondaryTypes)
                val singleInstanceFactory = SingleInstanceFactory(beanDefinition2)
                module.indexPrimaryType(singleInstanceFactory)
                // The flag is read only when the first single appears; the two factories before it
                // never need it.
                val createdAtStart = module._createdAtStart
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory)
                }
                KoinDefinition(module, singleInstanceFactory)
                // VideoTutorialViewModel comes from InstructionViewModelOf1, constructed with 2,
                // rather than from a FeatureModuleDefinitions index.
                val inlined1 = InstructionViewModelOf1(2)
                val reference3 = VideoTutorialViewModel::class
                val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, inlined1, factoryKind, secondaryTypes)
                val factoryInstanceFactory2 = FactoryInstanceFactory(beanDefinition3)
                module.indexPrimaryType(factoryInstanceFactory2)
                // onOptions is called with no options block, so the qualifier, secondary types and
                // eager setting stay as built above and no new binding is added.
                KoinDefinition(module, factoryInstanceFactory2).onOptions()
                val moduleDefinitions8 = FeatureModuleDefinitions(11)
                val reference4 = VideoTutorialApi::class
                val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, moduleDefinitions8, singletonKind, secondaryTypes)
                val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition4)
                module.indexPrimaryType(singleInstanceFactory1)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory1)
                }
                KoinDefinition(module, singleInstanceFactory1)
                val moduleDefinitions10 = FeatureModuleDefinitions(12)
                val reference5 = VideoTutorialRepository::class
                val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, moduleDefinitions10, factoryKind, secondaryTypes)
                val factoryInstanceFactory3 = FactoryInstanceFactory(beanDefinition5)
                module.indexPrimaryType(factoryInstanceFactory3)
                KoinDefinition(module, factoryInstanceFactory3)
                val moduleDefinitions12 = FeatureModuleDefinitions(13)
                val reference6 = SendGuideUseCase::class
                val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, null, moduleDefinitions12, factoryKind, secondaryTypes)
                val factoryInstanceFactory4 = FactoryInstanceFactory(beanDefinition6)
                module.indexPrimaryType(factoryInstanceFactory4)
                KoinDefinition(module, factoryInstanceFactory4)
                return Unit
            }
            // Cases 16 and 17 return the arithmetic negation of an Int, boxed through
            // Integer.valueOf. Example: 7 gives -7 and -3 gives 3. Int.MIN_VALUE, -2147483648,
            // overflows back to itself because 2147483648 does not fit in an Int.
            16, 17 -> return Integer.valueOf(-(o as Int))
            18 -> {
                if (o as Boolean) Unit else Unit
                return Unit
            }
            19 -> {
                o as String
                return Unit
            }
            // Case 20 registers PushTokenApi, PushTokenRepository and PushMessagesInteractor as
            // singles from FeatureModuleDefinitions indexes 14 to 16, all under the module flag.
            20 -> {
                val module = o as Module
                val moduleDefinitions = FeatureModuleDefinitions(14)
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val singletonKind = Kind.Singleton
                val secondaryTypes: List<KClass<*>> = emptyList()
                val reference = PushTokenApi::class
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinitions, singletonKind, secondaryTypes)
                val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
                module.indexPrimaryType(singleInstanceFactory)
                val createdAtStart = module._createdAtStart
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory)
                }
                KoinDefinition(module, singleInstanceFactory)
                val moduleDefinitions2 = FeatureModuleDefinitions(15)
                val reference1 = PushTokenRepository::class
                val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinitions2, singletonKind, secondaryTypes)
                // Although the variable is named factory, this is a SingleInstanceFactory, so
                // PushTokenRepository is built once and shared.
                val factory = SingleInstanceFactory(beanDefinition1)
                module.indexPrimaryType(factory)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                val moduleDefinitions4 = FeatureModuleDefinitions(16)
                val reference2 = PushMessagesInteractor::class
                val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinitions4, singletonKind, secondaryTypes)
                val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition2)
                module.indexPrimaryType(singleInstanceFactory1)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory1)
                }
                KoinDefinition(module, singleInstanceFactory1)
                return Unit
            }
            // Case 21 registers FilterWordDao, NotificationFilterRepository and
            // NotificationFilterInteractor as singles from FeatureModuleDefinitions indexes 17 to
            // 19, all under the module flag.
            21 -> {
                val module = o as Module
                val moduleDefinitions = FeatureModuleDefinitions(17)
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val singletonKind = Kind.Singleton
                val secondaryTypes: List<KClass<*>> = emptyList()
                val reference = FilterWordDao::class
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, moduleDefinitions, singletonKind, secondaryTypes)
                val factory = SingleInstanceFactory(beanDefinition)
                module.indexPrimaryType(factory)
                val createdAtStart = module._createdAtStart
                if (createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                val moduleDefinitions2 = FeatureModuleDefinitions(18)
                val reference1 = NotificationFilterRepository::class
                val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, moduleDefinitions2, singletonKind, secondaryTypes)
                val singleInstanceFactory = SingleInstanceFactory(beanDefinition1)
                module.indexPrimaryType(singleInstanceFactory)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory)
                }
                KoinDefinition(module, singleInstanceFactory)
                val moduleDefinitions4 = FeatureModuleDefinitions(19)
                val reference2 = NotificationFilterInteractor::class
                val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, moduleDefinitions4, singletonKind, secondaryTypes)
                val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition2)
                module.indexPrimaryType(singleInstanceFactory1)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory1)
                }
                KoinDefinition(module, singleInstanceFactory1)
                return Unit
            }
            // This registers 29 definitions: 21 ViewModels and 5 use cases or repositories as
            // factories, and 3 singles at the end. Only those last three consult the module flag.
            // The settings tab's view model is registered by definePendingScreenViewModels
            // (PendingScreenDefinitions.kt).
            22 -> {
                val module = o as Module
                // definePendingScreenViewModels receives the same Module and runs before any
                // definition in this branch, so its registrations are indexed first.
                definePendingScreenViewModels(module)
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factoryKind = Kind.Factory
                val secondaryTypes: List<KClass<*>> = emptyList()
                // From here to LastChanceOfferViewModel, 20 view models are registered as
                // factories. The 15 built from SettingsViewModelOf2 to SettingsViewModelOf16 are
                // chained with onOptions; the five taken from FeatureModuleDefinitions indexes 20,
                // 24, 25, 26 and 27 are not.
                val inlined2 = SettingsViewModelOf2(2)
                val reference1 = WhitelistViewModel::class
                val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, inlined2, factoryKind, secondaryTypes)
                val factoryInstanceFactory1 = FactoryInstanceFactory(beanDefinition1)
                module.indexPrimaryType(factoryInstanceFactory1)
                // As in case 15, onOptions gets no options block, so the definition stays a plain
                // root-scope factory with no qualifier.
                KoinDefinition(module, factoryInstanceFactory1).onOptions()
                val inlined3 = SettingsViewModelOf3(2)
                val reference2 = AddWhitelistViewModel::class
                val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, inlined3, factoryKind, secondaryTypes)
                val factoryInstanceFactory2 = FactoryInstanceFactory(beanDefinition2)
                module.indexPrimaryType(factoryInstanceFactory2)
                KoinDefinition(module, factoryInstanceFactory2).onOptions()
                val inlined4 = SettingsViewModelOf4(2)
                val reference3 = BlockedSpamViewModel::class
                val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, inlined4, factoryKind, secondaryTypes)
                val factoryInstanceFactory3 = FactoryInstanceFactory(beanDefinition3)
                module.indexPrimaryType(factoryInstanceFactory3)
                KoinDefinition(module, factoryInstanceFactory3).onOptions()
                val inlined5 = SettingsViewModelOf5(2)
                val reference4 = SpamShieldSettingsViewModel::class
                val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, inlined5, factoryKind, secondaryTypes)
                val factoryInstanceFactory4 = FactoryInstanceFactory(beanDefinition4)
                module.indexPrimaryType(factoryInstanceFactory4)
                KoinDefinition(module, factoryInstanceFactory4).onOptions()
                val inlined6 = SettingsViewModelOf6(2)
                val reference5 = PrivacyShieldViewModel::class
                val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, inlined6, factoryKind, secondaryTypes)
                val factoryInstanceFactory5 = FactoryInstanceFactory(beanDefinition5)
                module.indexPrimaryType(factoryInstanceFactory5)
                KoinDefinition(module, factoryInstanceFactory5).onOptions()
                val inlined7 = SettingsViewModelOf7(2)
                val reference6 = ChangeVpnLocationViewModel::class
                val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, null, inlined7, factoryKind, secondaryTypes)
                val factoryInstanceFactory6 = FactoryInstanceFactory(beanDefinition6)
                module.indexPrimaryType(factoryInstanceFactory6)
                KoinDefinition(module, factoryInstanceFactory6).onOptions()
                val inlined8 = SettingsViewModelOf8(2)
                val reference7 = UserPlanDetailsViewModel::class
                val beanDefinition7 = BeanDefinition(scopeQualifier, reference7, null, inlined8, factoryKind, secondaryTypes)
                val factoryInstanceFactory7 = FactoryInstanceFactory(beanDefinition7)
                module.indexPrimaryType(factoryInstanceFactory7)
                KoinDefinition(module, factoryInstanceFactory7).onOptions()
                // FeatureModuleDefinitions indexes jump from 20 to 24 here; 21 to 23 are used for
                // the account-deletion and email use cases near the end of this branch.
                val moduleDefinitions = FeatureModuleDefinitions(20)
                val reference8 = UpdateSubscriptionViewModel::class
                val beanDefinition8 = BeanDefinition(scopeQualifier, reference8, null, moduleDefinitions, factoryKind, secondaryTypes)
                val factoryInstanceFactory8 = FactoryInstanceFactory(beanDefinition8)
                module.indexPrimaryType(factoryInstanceFactory8)
                KoinDefinition(module, factoryInstanceFactory8)
                val moduleDefinitions4 = FeatureModuleDefinitions(24)
                val reference9 = PurchaseSubscriptionViewModel::class
                val beanDefinition9 = BeanDefinition(scopeQualifier, reference9, null, moduleDefinitions4, factoryKind, secondaryTypes)
                val factoryInstanceFactory9 = FactoryInstanceFactory(beanDefinition9)
                module.indexPrimaryType(factoryInstanceFactory9)
                KoinDefinition(module, factoryInstanceFactory9)
                val moduleDefinitions6 = FeatureModuleDefinitions(25)
                val reference10 = RetainSubscriptionViewModel::class
                val beanDefinition10 = BeanDefinition(scopeQualifier, reference10, null, moduleDefinitions6, factoryKind, secondaryTypes)
                val factoryInstanceFactory10 = FactoryInstanceFactory(beanDefinition10)
                module.indexPrimaryType(factoryInstanceFactory10)
                KoinDefinition(module, factoryInstanceFactory10)
                val moduleDefinitions8 = FeatureModuleDefinitions(26)
                val reference11 = InternalReviewViewModel::class
                val beanDefinition11 = BeanDefinition(scopeQualifier, reference11, null, moduleDefinitions8, factoryKind, secondaryTypes)
                val factoryInstanceFactory11 = FactoryInstanceFactory(beanDefinition11)
                module.indexPrimaryType(factoryInstanceFactory11)
                KoinDefinition(module, factoryInstanceFactory11)
                val inlined9 = SettingsViewModelOf9(2)
                val reference12 = CancelRefundViewModel::class
                val beanDefinition12 = BeanDefinition(scopeQualifier, reference12, null, inlined9, factoryKind, secondaryTypes)
                val factoryInstanceFactory12 = FactoryInstanceFactory(beanDefinition12)
                module.indexPrimaryType(factoryInstanceFactory12)
                KoinDefinition(module, factoryInstanceFactory12).onOptions()
                val inlined10 = SettingsViewModelOf10(2)
                val reference13 = SubscriptionCancellationViewModel::class
                val beanDefinition13 = BeanDefinition(scopeQualifier, reference13, null, inlined10, factoryKind, secondaryTypes)
                val factoryInstanceFactory13 = FactoryInstanceFactory(beanDefinition13)
                module.indexPrimaryType(factoryInstanceFactory13)
                KoinDefinition(module, factoryInstanceFactory13).onOptions()
                val inlined11 = SettingsViewModelOf11(2)
                val reference14 = ReportViewModel::class
                val beanDefinition14 = BeanDefinition(scopeQualifier, reference14, null, inlined11, factoryKind, secondaryTypes)
                val factoryInstanceFactory14 = FactoryInstanceFactory(beanDefinition14)
                module.indexPrimaryType(factoryInstanceFactory14)
                KoinDefinition(module, factoryInstanceFactory14).onOptions()
                val inlined12 = SettingsViewModelOf12(2)
                val reference15 = SupportViewModel::class
                val beanDefinition15 = BeanDefinition(scopeQualifier, reference15, null, inlined12, factoryKind, secondaryTypes)
                val factoryInstanceFactory15 = FactoryInstanceFactory(beanDefinition15)
                module.indexPrimaryType(factoryInstanceFactory15)
                KoinDefinition(module, factoryInstanceFactory15).onOptions()
                val inlined13 = SettingsViewModelOf13(2)
                val reference16 = RefundViewModel::class
                val beanDefinition16 = BeanDefinition(scopeQualifier, reference16, null, inlined13, factoryKind, secondaryTypes)
                val factoryInstanceFactory16 = FactoryInstanceFactory(beanDefinition16)
                module.indexPrimaryType(factoryInstanceFactory16)
                KoinDefinition(module, factoryInstanceFactory16).onOptions()
                val inlined14 = SettingsViewModelOf14(2)
                val reference17 = AccountDeletionViewModel::class
                val beanDefinition17 = BeanDefinition(scopeQualifier, reference17, null, inlined14, factoryKind, secondaryTypes)
                val factoryInstanceFactory17 = FactoryInstanceFactory(beanDefinition17)
                module.indexPrimaryType(factoryInstanceFactory17)
                KoinDefinition(module, factoryInstanceFactory17).onOptions()
                val inlined15 = SettingsViewModelOf15(2)
                val reference18 = ContactUsViewModel::class
                val beanDefinition18 = BeanDefinition(scopeQualifier, reference18, null, inlined15, factoryKind, secondaryTypes)
                val factoryInstanceFactory18 = FactoryInstanceFactory(beanDefinition18)
                module.indexPrimaryType(factoryInstanceFactory18)
                KoinDefinition(module, factoryInstanceFactory18).onOptions()
                val moduleDefinitions12 = FeatureModuleDefinitions(27)
                val reference19 = CancelConfirmationViewModel::class
                val beanDefinition19 = BeanDefinition(scopeQualifier, reference19, null, moduleDefinitions12, factoryKind, secondaryTypes)
                val factoryInstanceFactory19 = FactoryInstanceFactory(beanDefinition19)
                module.indexPrimaryType(factoryInstanceFactory19)
                KoinDefinition(module, factoryInstanceFactory19)
                val inlined16 = SettingsViewModelOf16(2)
                val reference20 = LastChanceOfferViewModel::class
                val beanDefinition20 = BeanDefinition(scopeQualifier, reference20, null, inlined16, factoryKind, secondaryTypes)
                val factoryInstanceFactory20 = FactoryInstanceFactory(beanDefinition20)
                module.indexPrimaryType(factoryInstanceFactory20)
                KoinDefinition(module, factoryInstanceFactory20).onOptions()
                val moduleDefinitions14 = FeatureModuleDefinitions(28)
                // SettingsPreferences, SettingsInteractor and SettingsApi are singles. The five
                // registrations after them switch back to Factory kind, so the branch does not end
                // with its singles.
                val singletonKind = Kind.Singleton
                val reference21 = SettingsPreferences::class
                val beanDefinition21 = BeanDefinition(scopeQualifier, reference21, null, moduleDefinitions14, singletonKind, secondaryTypes)
                val singleInstanceFactory = SingleInstanceFactory(beanDefinition21)
                module.indexPrimaryType(singleInstanceFactory)
                val createdAtStart = module._createdAtStart
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory)
                }
                KoinDefinition(module, singleInstanceFactory)
                val moduleDefinitions16 = FeatureModuleDefinitions(29)
                val reference22 = SettingsInteractor::class
                val beanDefinition22 = BeanDefinition(scopeQualifier, reference22, null, moduleDefinitions16, singletonKind, secondaryTypes)
                val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition22)
                module.indexPrimaryType(singleInstanceFactory1)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory1)
                }
                KoinDefinition(module, singleInstanceFactory1)
                // KoinDefinitionFunction is a third definition source in this branch. Its indexes
                // 0 to 2 here and 3 to 13 in cases 23 and 24 sit below the 14 to 29 range used by
                // defineVpnModule.
                val koinDefinitionFunction = KoinDefinitionFunction(0)
                val reference23 = SettingsApi::class
                val beanDefinition23 = BeanDefinition(scopeQualifier, reference23, null, koinDefinitionFunction, singletonKind, secondaryTypes)
                val factory1 = SingleInstanceFactory(beanDefinition23)
                module.indexPrimaryType(factory1)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(factory1)
                }
                KoinDefinition(module, factory1)
                val koinDefinitionFunction3 = KoinDefinitionFunction(1)
                val reference24 = SettingsRepository::class
                val beanDefinition24 = BeanDefinition(scopeQualifier, reference24, null, koinDefinitionFunction3, factoryKind, secondaryTypes)
                val factoryInstanceFactory21 = FactoryInstanceFactory(beanDefinition24)
                module.indexPrimaryType(factoryInstanceFactory21)
                KoinDefinition(module, factoryInstanceFactory21)
                val koinDefinitionFunction5 = KoinDefinitionFunction(2)
                val reference25 = RequestAccountDeletionUseCase::class
                val beanDefinition25 = BeanDefinition(scopeQualifier, reference25, null, koinDefinitionFunction5, factoryKind, secondaryTypes)
                val factoryInstanceFactory22 = FactoryInstanceFactory(beanDefinition25)
                module.indexPrimaryType(factoryInstanceFactory22)
                KoinDefinition(module, factoryInstanceFactory22)
                val moduleDefinitions18 = FeatureModuleDefinitions(21)
                val reference26 = AuthorizeAccountDeletionUseCase::class
                val beanDefinition26 = BeanDefinition(scopeQualifier, reference26, null, moduleDefinitions18, factoryKind, secondaryTypes)
                val factoryInstanceFactory23 = FactoryInstanceFactory(beanDefinition26)
                module.indexPrimaryType(factoryInstanceFactory23)
                KoinDefinition(module, factoryInstanceFactory23)
                val moduleDefinitions20 = FeatureModuleDefinitions(22)
                val reference27 = SendStripePlanUpdateEmailUseCase::class
                val beanDefinition27 = BeanDefinition(scopeQualifier, reference27, null, moduleDefinitions20, factoryKind, secondaryTypes)
                val factoryInstanceFactory24 = FactoryInstanceFactory(beanDefinition27)
                module.indexPrimaryType(factoryInstanceFactory24)
                KoinDefinition(module, factoryInstanceFactory24)
                val moduleDefinitions22 = FeatureModuleDefinitions(23)
                val reference28 = SendRetainOfferOnEmailUseCase::class
                val beanDefinition28 = BeanDefinition(scopeQualifier, reference28, null, moduleDefinitions22, factoryKind, secondaryTypes)
                val factoryInstanceFactory25 = FactoryInstanceFactory(beanDefinition28)
                module.indexPrimaryType(factoryInstanceFactory25)
                KoinDefinition(module, factoryInstanceFactory25)
                return Unit
            }
            // Case 23 registers three plan-purchase use cases as factories, each built anew per
            // lookup. The module flag is not read because nothing here is a single.
            23 -> {
                val module = o as Module
                val koinDefinitionFunction = KoinDefinitionFunction(3)
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factoryKind = Kind.Factory
                val secondaryTypes: List<KClass<*>> = emptyList()
                val reference = GetPlansUseCase::class
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, koinDefinitionFunction, factoryKind, secondaryTypes)
                val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
                module.indexPrimaryType(factoryInstanceFactory)
                KoinDefinition(module, factoryInstanceFactory)
                val koinDefinitionFunction2 = KoinDefinitionFunction(4)
                val reference1 = BuyPlanUseCase::class
                val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, koinDefinitionFunction2, factoryKind, secondaryTypes)
                val factoryInstanceFactory1 = FactoryInstanceFactory(beanDefinition1)
                module.indexPrimaryType(factoryInstanceFactory1)
                KoinDefinition(module, factoryInstanceFactory1)
                val koinDefinitionFunction4 = KoinDefinitionFunction(5)
                val reference2 = EstimateProrationModeUseCase::class
                val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, koinDefinitionFunction4, factoryKind, secondaryTypes)
                val factoryInstanceFactory2 = FactoryInstanceFactory(beanDefinition2)
                module.indexPrimaryType(factoryInstanceFactory2)
                KoinDefinition(module, factoryInstanceFactory2)
                return Unit
            }
            // Case 24 registers SubscriptionsPreferences, SubscriptionInteractor,
            // SubscriptionConverter, PeriodicSubscriptionCheckingGateway, SubscriptionApi and
            // CheckSubscriptionsPlanner as singles under the module flag, and
            // GetLocalAuthTokenUseCase and SubscriptionRepository as factories, using
            // KoinDefinitionFunction indexes 6 to 13.
            24 -> {
                val module = o as Module
                val koinDefinitionFunction = KoinDefinitionFunction(6)
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val singletonKind = Kind.Singleton
                val secondaryTypes: List<KClass<*>> = emptyList()
                val reference = SubscriptionsPreferences::class
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, koinDefinitionFunction, singletonKind, secondaryTypes)
                val singleInstanceFactory = SingleInstanceFactory(beanDefinition)
                module.indexPrimaryType(singleInstanceFactory)
                val createdAtStart = module._createdAtStart
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory)
                }
                KoinDefinition(module, singleInstanceFactory)
                val koinDefinitionFunction2 = KoinDefinitionFunction(7)
                val factoryKind = Kind.Factory
                // GetLocalAuthTokenUseCase is registered in this subscription branch as a factory,
                // so each consumer gets a new instance, while GetAuthTokenUseCase in
                // defineAuthModule is a shared single.
                val reference1 = GetLocalAuthTokenUseCase::class
                val beanDefinition1 = BeanDefinition(scopeQualifier, reference1, null, koinDefinitionFunction2, factoryKind, secondaryTypes)
                val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition1)
                module.indexPrimaryType(factoryInstanceFactory)
                KoinDefinition(module, factoryInstanceFactory)
                val koinDefinitionFunction4 = KoinDefinitionFunction(8)
                val reference2 = SubscriptionInteractor::class
                val beanDefinition2 = BeanDefinition(scopeQualifier, reference2, null, koinDefinitionFunction4, singletonKind, secondaryTypes)
                val singleInstanceFactory1 = SingleInstanceFactory(beanDefinition2)
                module.indexPrimaryType(singleInstanceFactory1)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory1)
                }
                KoinDefinition(module, singleInstanceFactory1)
                val koinDefinitionFunction6 = KoinDefinitionFunction(9)
                val reference3 = SubscriptionRepository::class
                val beanDefinition3 = BeanDefinition(scopeQualifier, reference3, null, koinDefinitionFunction6, factoryKind, secondaryTypes)
                val factoryInstanceFactory1 = FactoryInstanceFactory(beanDefinition3)
                module.indexPrimaryType(factoryInstanceFactory1)
                KoinDefinition(module, factoryInstanceFactory1)
                val koinDefinitionFunction8 = KoinDefinitionFunction(10)
                val reference4 = SubscriptionConverter::class
                val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, koinDefinitionFunction8, singletonKind, secondaryTypes)
                val singleInstanceFactory2 = SingleInstanceFactory(beanDefinition4)
                module.indexPrimaryType(singleInstanceFactory2)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory2)
                }
                KoinDefinition(module, singleInstanceFactory2)
                val koinDefinitionFunction10 = KoinDefinitionFunction(11)
                val reference5 = PeriodicSubscriptionCheckingGateway::class
                val beanDefinition5 = BeanDefinition(scopeQualifier, reference5, null, koinDefinitionFunction10, singletonKind, secondaryTypes)
                val singleInstanceFactory3 = SingleInstanceFactory(beanDefinition5)
                module.indexPrimaryType(singleInstanceFactory3)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory3)
                }
                KoinDefinition(module, singleInstanceFactory3)
                val koinDefinitionFunction12 = KoinDefinitionFunction(12)
                val reference6 = SubscriptionApi::class
                val beanDefinition6 = BeanDefinition(scopeQualifier, reference6, null, koinDefinitionFunction12, singletonKind, secondaryTypes)
                val singleInstanceFactory4 = SingleInstanceFactory(beanDefinition6)
                module.indexPrimaryType(singleInstanceFactory4)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(singleInstanceFactory4)
                }
                KoinDefinition(module, singleInstanceFactory4)
                val koinDefinitionFunction14 = KoinDefinitionFunction(13)
                val reference7 = CheckSubscriptionsPlanner::class
                val beanDefinition7 = BeanDefinition(scopeQualifier, reference7, null, koinDefinitionFunction14, singletonKind, secondaryTypes)
                // Although the variable is named factory, this is a SingleInstanceFactory, so
                // CheckSubscriptionsPlanner is built once and shared.
                val factory = SingleInstanceFactory(beanDefinition7)
                module.indexPrimaryType(factory)
                if (createdAtStart) {
                    module.prepareForCreationAtStart(factory)
                }
                KoinDefinition(module, factory)
                return Unit
            }
            25 -> {
                defineVpnModule(o)
                return Unit
            }
            // Case 26 asks the service behind IOpenVPNAPIService to disconnect. The argument must
            // already be that interface: a null or other object throws before any call is made,
            // and any exception thrown by disconnect propagates to the caller.
            26 -> {
                (o as IOpenVPNAPIService).disconnect()
                return Unit
            }
            27 -> {
                // Serializer lookup; interfaces without a serializer fall back to a polymorphic one.
                val kc = o as KClass<*>
                // serializerOrNull looks up the class's serializer and returns null instead of
                // throwing when there is none.
                val serializer1 = kc.serializerOrNull()
                // Example: a @Serializable data class yields its own serializer; an interface with
                // none yields a PolymorphicSerializer for that interface; a plain class with none
                // yields null.
                return serializer1 ?: if (kc.isInterface()) PolymorphicSerializer(kc) else serializer
            }
            28 -> {
                // Same lookup as above, wrapped into its nullable form.
                val kClass = o as KClass<*>
                // The lookup order matches case 27: first the class's own serializer, then a
                // PolymorphicSerializer for an interface, otherwise null.
                var serializer1: KSerializer<out Any>? = kClass.serializerOrNull()
                if (serializer1 == null) {
                    if (kClass.isInterface()) {
                        serializer1 = PolymorphicSerializer(kClass)
                    } else {
                        serializer1 = null
                    }
                }
                // Example: a @Serializable class yields its serializer wrapped by nullable, so
                // null values can be encoded and decoded too; a class that is neither serializable
                // nor an interface yields plain null, not a nullable wrapper.
                return if (serializer1 != null) serializer1.nullable else serializer
            }
            else -> {
                // Every index not listed above, including negative ones and those above 28, lands
                // here, and the argument must be a ClassSerialDescriptorBuilder or the cast
                // throws.
                o as ClassSerialDescriptorBuilder
                return Unit
            }
        }
    }
}
