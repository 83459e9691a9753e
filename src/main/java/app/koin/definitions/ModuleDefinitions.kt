package app.koin.definitions

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.work.impl.WorkManagerImpl

import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.EmailDataInteractor
import com.app.adTranquilityPro.analytics.repository.EmailDataRepository
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.domain.FeaturesInteractor
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.app.gateway.NetworkGateway
import com.app.adTranquilityPro.app.network.provider.RemoteSourceProvider
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.common.PermissionChecker
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.data.workers.di.workersModule
import com.app.adTranquilityPro.notificationblocker.db.NotificationsDao
import com.app.adTranquilityPro.notificationblocker.di.notificationsModule
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationBlockerInteractor
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.app.adTranquilityPro.onboarding.api.VideoTutorialApi
import com.app.adTranquilityPro.onboarding.di.instructionModule
import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepository
import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepositoryImpl
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthInteropUtils
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreenViewModel
import com.app.adTranquilityPro.onboarding.ui.permissions.PermissionScreenViewModel
import com.app.adTranquilityPro.onboarding.usecase.SendGuideUseCase
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationViewModel
import com.app.adTranquilityPro.presentation.review.InternalReviewViewModel
import com.app.adTranquilityPro.presentation.subscription.PurchaseSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
import com.app.adTranquilityPro.pushmessages.api.PushTokenApi
import com.app.adTranquilityPro.pushmessages.di.pushMessagesModule
import com.app.adTranquilityPro.pushmessages.domain.PushMessagesInteractor
import com.app.adTranquilityPro.pushmessages.repository.PushTokenRepository
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.app.adTranquilityPro.settingsmain.db.FilterWordDao
import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences
import com.app.adTranquilityPro.settingsmain.di.notificationFilterModule
import com.app.adTranquilityPro.settingsmain.di.settingsModule
import com.app.adTranquilityPro.settingsmain.domain.NotificationFilterInteractor
import com.app.adTranquilityPro.settingsmain.domain.NotificationFilterRepository
import com.app.adTranquilityPro.settingsmain.domain.SettingsInteractor
import com.app.adTranquilityPro.settingsmain.repository.SettingsRepository
import com.app.adTranquilityPro.settingsmain.usecase.AuthorizeAccountDeletionUseCase
import com.app.adTranquilityPro.settingsmain.usecase.SendRetainOfferOnEmailUseCase
import com.app.adTranquilityPro.settingsmain.usecase.SendStripePlanUpdateEmailUseCase
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EnabledFeaturesUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.a
import org.koin.core.scope.Scope

/**
 * Koin definition factories; [factoryId] selects which dependency is built.
 */
class ModuleDefinitions(val factoryId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Builds one dependency per call. Branches that call a constructor produce a fresh object
     * every time; how often this runs depends on how the definition was registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Each id maps to exactly one branch, so renumbering or reordering cases changes what
        // every registration carrying that id builds. Every branch returns directly, and each
        // looked-up dependency is cast with as, so a registration of the wrong type throws
        // ClassCastException here rather than at the point of use.
        when (factoryId) {
            0 -> {
                val module = workersModule
                // WorkManagerImpl.getInstance(Context) returns the existing process-wide
                // WorkManager, so this branch hands out a shared object instead of a new one. The
                // Context is looked up by class here, not through androidContext() as in cases 6,
                // 10 and 28.
                return WorkManagerImpl.getInstance(
                    scope.b(
                        null,
                        AuthInteropUtils.classReferenceOf(
                            scope = scope,
                            receiver = "\$this\$single",
                            holder = parameters,
                            propertyName = "it",
                            clazz = Context::class.java
                        ),
                        null
                    ) as Context
                )
            }

            1 -> {
                val module = notificationsModule
                // Depends on NotificationsRepository from case 3.
                return NotificationsInteractor(scope.b(null, NotificationsRepository::class, null) as NotificationsRepository)
            }

            2 -> {
                val module = notificationsModule
                // Has no dependencies, so it can be built before anything else in the scope.
                return NotificationsConverter()
            }

            3 -> {
                val module = notificationsModule
                // The converter comes from case 2, and this repository is what case 1 consumes, so
                // cases 1, 2 and 3 must stay registered together.
                return NotificationsRepository(
                    notificationsDao = scope.b(null, NotificationsDao::class, null) as NotificationsDao,
                    converter = scope.b(
                        null,
                        NotificationsConverter::class,
                        null
                    ) as NotificationsConverter,
                    dataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository
                )
            }

            4 -> {
                val module = notificationsModule
                // Needs AnalyticsEventTrackerInteractor, which is not built in this class, so an
                // analytics module must also be loaded.
                return NotificationBlockerInteractor(
                    appRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    analyticsInteractor = scope.b(
                        null,
                        AnalyticsEventTrackerInteractor::class,
                        null
                    ) as AnalyticsEventTrackerInteractor
                )
            }

            5 -> {
                val module = notificationsModule
                // The DAO is taken from AppDatabase rather than built here, so it shares that
                // database with the filter-word DAO in case 17.
                return (scope.b(
                    null,
                    AuthInteropUtils.classReferenceOf(
                        scope = scope,
                        receiver = "\$this\$single",
                        holder = parameters,
                        propertyName = "it",
                        clazz = AppDatabase::class.java
                    ),
                    null
                ) as AppDatabase).notificationsDao()
            }

            6 -> {
                val module = notificationsModule
                // androidContext() needs an Android context to have been set on the Koin
                // application, and throws if none was set.
                return BlockerStateServiceStarter(
                    context = scope.androidContext(),
                    permissionChecker = scope.b(
                        null,
                        PermissionChecker::class,
                        null
                    ) as PermissionChecker
                )
            }

            7 -> {
                val module = notificationsModule
                // Has no dependencies and reads nothing from scope or parameters.
                return NotificationNetworkReceiver()
            }

            8 -> {
                val module = instructionModule
                // All five arguments come from the scope; no caller parameters are read.
                return AuthScreenViewModel(
                    networkGateway = scope.b(
                        null,
                        NetworkGateway::class,
                        null
                    ) as NetworkGateway,
                    appDataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    subscriptionInteractor = scope.b(
                        null,
                        SubscriptionInteractor::class,
                        null
                    ) as SubscriptionInteractor,
                    analyticsInteractor = scope.b(
                        null,
                        AnalyticsEventTrackerInteractor::class,
                        null
                    ) as AnalyticsEventTrackerInteractor,
                    resourceProvider = scope.b(
                        null,
                        ResourceProvider::class,
                        null
                    ) as ResourceProvider
                )
            }

            9 -> {
                val module = instructionModule
                // All arguments come from the scope. PermissionChecker is the same type case 6
                // requests.
                return PermissionScreenViewModel(
                    subscriptionInteractor = scope.b(
                        null,
                        SubscriptionInteractor::class,
                        null
                    ) as SubscriptionInteractor,
                    appDataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    permissionChecker = scope.b(
                        null,
                        PermissionChecker::class,
                        null
                    ) as PermissionChecker,
                    analyticsInteractor = scope.b(
                        null,
                        AnalyticsEventTrackerInteractor::class,
                        null
                    ) as AnalyticsEventTrackerInteractor
                )
            }

            10 -> {
                val module = instructionModule
                // Pulls types from several modules: SettingsInteractor (default branch),
                // BlockerStateServiceStarter (case 6), and the subscription and feature types. All
                // of them must be loaded together with instructionModule or this lookup fails.
                return EnabledFeaturesUseCase(
                    dataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    subscriptionInteractor = scope.b(
                        null,
                        SubscriptionInteractor::class,
                        null
                    ) as SubscriptionInteractor,
                    settingsInteractor = scope.b(
                        null,
                        SettingsInteractor::class,
                        null
                    ) as SettingsInteractor,
                    featuresInteractor = scope.b(
                        null,
                        FeaturesInteractor::class,
                        null
                    ) as FeaturesInteractor,
                    starter = scope.b(
                        null,
                        BlockerStateServiceStarter::class,
                        null
                    ) as BlockerStateServiceStarter,
                    context = scope.androidContext()
                )
            }

            11 -> {
                val module = instructionModule
                // The API object comes from the provider named ROOT_REMOTE_SOURCE_PROVIDER, and
                // create is expected to return an implementation of the interface class it is
                // given; anything else fails the cast.
                return (scope.b(
                    null,
                    RemoteSourceProvider::class,
                    a("ROOT_REMOTE_SOURCE_PROVIDER")
                ) as RemoteSourceProvider)
                    .create(VideoTutorialApi::class.java) as VideoTutorialApi
            }

            12 -> {
                val module = instructionModule
                // This builds VideoTutorialRepositoryImpl, but case 13 asks for
                // VideoTutorialRepository; the two connect only if this definition is registered
                // under that interface type.
                return VideoTutorialRepositoryImpl(scope.b(null, VideoTutorialApi::class, null) as VideoTutorialApi)
            }

            13 -> {
                val module = instructionModule
                // The dispatcher is requested under the IO_DISPATCHER name, as in cases 21, 22 and
                // 23. All four use cases run on whatever dispatcher is registered under that name.
                return SendGuideUseCase(
                    defaultDispatcher = scope.b(
                        null,
                        CoroutineDispatcher::class,
                        a("IO_DISPATCHER")
                    ) as CoroutineDispatcher,
                    repository = scope.b(
                        null,
                        VideoTutorialRepository::class,
                        null
                    ) as VideoTutorialRepository
                )
            }

            14 -> {
                val module = pushMessagesModule
                // Same provider name and create call as case 11, so both APIs come from one root
                // provider.
                return (scope.b(
                    null,
                    RemoteSourceProvider::class,
                    a("ROOT_REMOTE_SOURCE_PROVIDER")
                ) as RemoteSourceProvider)
                    .create(PushTokenApi::class.java) as PushTokenApi
            }

            15 -> {
                val module = pushMessagesModule
                // Wraps the PushTokenApi produced in case 14; case 16 consumes this repository.
                return PushTokenRepository(scope.b(null, PushTokenApi::class, null) as PushTokenApi)
            }

            16 -> {
                val module = pushMessagesModule
                return PushMessagesInteractor(
                    tokenRepository = scope.b(
                        null,
                        PushTokenRepository::class,
                        null
                    ) as PushTokenRepository,
                    appDataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository
                )
            }

            17 -> {
                val module = notificationFilterModule
                // Like case 5, this reads a DAO off AppDatabase, so notification and filter data
                // live in the same database.
                return (scope.b(
                    null,
                    AuthInteropUtils.classReferenceOf(
                        scope = scope,
                        receiver = "\$this\$single",
                        holder = parameters,
                        propertyName = "it",
                        clazz = AppDatabase::class.java
                    ),
                    null
                ) as AppDatabase).filterWordDao()
            }

            18 -> {
                val module = notificationFilterModule
                // The FilterWordDao comes from case 17; case 19 consumes this repository.
                return NotificationFilterRepository(scope.b(null, FilterWordDao::class, null) as FilterWordDao)
            }

            19 -> {
                val module = notificationFilterModule
                // Depends only on the repository from case 18.
                return NotificationFilterInteractor(
                    repository = scope.b(
                        null,
                        NotificationFilterRepository::class,
                        null
                    ) as NotificationFilterRepository
                )
            }

            20 -> {
                val module = settingsModule
                // Unlike the other arguments, saveStateHandle is read from the caller-supplied
                // parameters instead of the scope. This view model can only be built where a
                // SavedStateHandle is passed in.
                return UpdateSubscriptionViewModel(
                    saveStateHandle = parameters.a(
                        0,
                        AuthInteropUtils.classReferenceOf(
                            scope = scope,
                            receiver = "\$this\$viewModel",
                            holder = parameters,
                            propertyName = "<destruct>",
                            clazz = SavedStateHandle::class.java
                        )
                    ),
                    getPlansUseCase = scope.b(
                        null,
                        GetPlansUseCase::class,
                        null
                    ) as GetPlansUseCase,
                    buyPlanUseCase = scope.b(
                        null,
                        BuyPlanUseCase::class,
                        null
                    ) as BuyPlanUseCase,
                    interactor = scope.b(
                        null,
                        SubscriptionInteractor::class,
                        null
                    ) as SubscriptionInteractor,
                    analyticsEventTrackerInteractor = scope.b(
                        null,
                        AnalyticsEventTrackerInteractor::class,
                        null
                    ) as AnalyticsEventTrackerInteractor,
                    appDataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    completeGpsFlowUseCase = scope.b(
                        null,
                        CompleteGpsFlowUseCase::class,
                        null
                    ) as CompleteGpsFlowUseCase,
                    appsFlyerAnalyticsEventTrackerInteractor = scope.b(
                        null,
                        AppsFlyerAnalyticsEventTrackerInteractor::class,
                        null
                    ) as AppsFlyerAnalyticsEventTrackerInteractor,
                    setAppsFlyerIdUseCase = scope.b(
                        null,
                        SetAppsFlyerIdUseCase::class,
                        null
                    ) as SetAppsFlyerIdUseCase
                )
            }

            21 -> {
                val module = settingsModule
                // Runs on the IO_DISPATCHER dispatcher, like cases 13, 22 and 23.
                return AuthorizeAccountDeletionUseCase(
                    defaultDispatcher = scope.b(
                        null,
                        CoroutineDispatcher::class,
                        a("IO_DISPATCHER")
                    ) as CoroutineDispatcher,
                    repository = scope.b(
                        null,
                        SettingsRepository::class,
                        null
                    ) as SettingsRepository
                )
            }

            22 -> {
                val module = settingsModule
                // Takes both EmailDataRepository and AppDataRepository, while case 23 takes only
                // EmailDataRepository.
                return SendStripePlanUpdateEmailUseCase(
                    dispatcher = scope.b(
                        null,
                        CoroutineDispatcher::class,
                        a("IO_DISPATCHER")
                    ) as CoroutineDispatcher,
                    emailDataRepository = scope.b(
                        null,
                        EmailDataRepository::class,
                        null
                    ) as EmailDataRepository,
                    appDataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository
                )
            }

            23 -> {
                val module = settingsModule
                return SendRetainOfferOnEmailUseCase(
                    defaultDispatcher = scope.b(
                        null,
                        CoroutineDispatcher::class,
                        a("IO_DISPATCHER")
                    ) as CoroutineDispatcher,
                    repository = scope.b(
                        null,
                        EmailDataRepository::class,
                        null
                    ) as EmailDataRepository
                )
            }

            24 -> {
                val module = settingsModule
                // As in case 20, the SavedStateHandle must come from the caller's parameters;
                // every other argument is looked up in the scope.
                return PurchaseSubscriptionViewModel(
                    saveStateHandle = parameters.a(
                        0,
                        AuthInteropUtils.classReferenceOf(
                            scope = scope,
                            receiver = "\$this\$viewModel",
                            holder = parameters,
                            propertyName = "<destruct>",
                            clazz = SavedStateHandle::class.java
                        )
                    ),
                    getPlansUseCase = scope.b(
                        null,
                        GetPlansUseCase::class,
                        null
                    ) as GetPlansUseCase,
                    buyPlanUseCase = scope.b(
                        null,
                        BuyPlanUseCase::class,
                        null
                    ) as BuyPlanUseCase,
                    interactor = scope.b(
                        null,
                        SubscriptionInteractor::class,
                        null
                    ) as SubscriptionInteractor,
                    analyticsEventTrackerInteractor = scope.b(
                        null,
                        AnalyticsEventTrackerInteractor::class,
                        null
                    ) as AnalyticsEventTrackerInteractor,
                    appDataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    networkGateway = scope.b(
                        null,
                        NetworkGateway::class,
                        null
                    ) as NetworkGateway,
                    completeGpsFlowUseCase = scope.b(
                        null,
                        CompleteGpsFlowUseCase::class,
                        null
                    ) as CompleteGpsFlowUseCase,
                    appsFlyerAnalyticsEventTrackerInteractor = scope.b(
                        null,
                        AppsFlyerAnalyticsEventTrackerInteractor::class,
                        null
                    ) as AppsFlyerAnalyticsEventTrackerInteractor,
                    setAppsFlyerIdUseCase = scope.b(
                        null,
                        SetAppsFlyerIdUseCase::class,
                        null
                    ) as SetAppsFlyerIdUseCase
                )
            }

            25 -> {
                val module = settingsModule
                // Needs a caller-supplied SavedStateHandle, like cases 20 and 24.
                return RetainSubscriptionViewModel(
                    saveStateHandle = parameters.a(
                        0,
                        AuthInteropUtils.classReferenceOf(
                            scope = scope,
                            receiver = "\$this\$viewModel",
                            holder = parameters,
                            propertyName = "<destruct>",
                            clazz = SavedStateHandle::class.java
                        )
                    ),
                    getPlansUseCase = scope.b(
                        null,
                        GetPlansUseCase::class,
                        null
                    ) as GetPlansUseCase,
                    buyPlanUseCase = scope.b(
                        null,
                        BuyPlanUseCase::class,
                        null
                    ) as BuyPlanUseCase,
                    interactor = scope.b(
                        null,
                        SubscriptionInteractor::class,
                        null
                    ) as SubscriptionInteractor,
                    analyticsEventTrackerInteractor = scope.b(
                        null,
                        AnalyticsEventTrackerInteractor::class,
                        null
                    ) as AnalyticsEventTrackerInteractor,
                    appDataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    completeGpsFlowUseCase = scope.b(
                        null,
                        CompleteGpsFlowUseCase::class,
                        null
                    ) as CompleteGpsFlowUseCase,
                    appsFlyerAnalyticsEventTrackerInteractor = scope.b(
                        null,
                        AppsFlyerAnalyticsEventTrackerInteractor::class,
                        null
                    ) as AppsFlyerAnalyticsEventTrackerInteractor,
                    setAppsFlyerIdUseCase = scope.b(
                        null,
                        SetAppsFlyerIdUseCase::class,
                        null
                    ) as SetAppsFlyerIdUseCase
                )
            }

            26 -> {
                val module = settingsModule
                // Needs a caller-supplied SavedStateHandle, like the other view models in
                // settingsModule.
                return InternalReviewViewModel(
                    saveStateHandle = parameters.a(
                        0,
                        AuthInteropUtils.classReferenceOf(
                            scope = scope,
                            receiver = "\$this\$viewModel",
                            holder = parameters,
                            propertyName = "<destruct>",
                            clazz = SavedStateHandle::class.java
                        )
                    ),
                    repository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    emailDataInteractor = scope.b(
                        null,
                        EmailDataInteractor::class,
                        null
                    ) as EmailDataInteractor,
                    resourceProvider = scope.b(
                        null,
                        ResourceProvider::class,
                        null
                    ) as ResourceProvider,
                    analyticsInteractor = scope.b(
                        null,
                        AnalyticsEventTrackerInteractor::class,
                        null
                    ) as AnalyticsEventTrackerInteractor
                )
            }

            27 -> {
                val module = settingsModule
                // Besides the caller-supplied SavedStateHandle, this needs NotificationsInteractor
                // from notificationsModule (case 1), so that module must be loaded as well as
                // settingsModule.
                return CancelConfirmationViewModel(
                    saveStateHandle = parameters.a(
                        0,
                        AuthInteropUtils.classReferenceOf(
                            scope = scope,
                            receiver = "\$this\$viewModel",
                            holder = parameters,
                            propertyName = "<destruct>",
                            clazz = SavedStateHandle::class.java
                        )
                    ),
                    dataRepository = scope.b(
                        null,
                        AppDataRepository::class,
                        null
                    ) as AppDataRepository,
                    notificationsInteractor = scope.b(
                        null,
                        NotificationsInteractor::class,
                        null
                    ) as NotificationsInteractor,
                    getUserPlansUseCase = scope.b(
                        null,
                        GetUserPlansUseCase::class,
                        null
                    ) as GetUserPlansUseCase,
                    getPlansUseCase = scope.b(
                        null,
                        GetPlansUseCase::class,
                        null
                    ) as GetPlansUseCase,
                    buyPlanUseCase = scope.b(
                        null,
                        BuyPlanUseCase::class,
                        null
                    ) as BuyPlanUseCase,
                    subscriptionInteractor = scope.b(
                        null,
                        SubscriptionInteractor::class,
                        null
                    ) as SubscriptionInteractor,
                    completeGpsFlowUseCase = scope.b(
                        null,
                        CompleteGpsFlowUseCase::class,
                        null
                    ) as CompleteGpsFlowUseCase,
                    setAppsFlyerIdUseCase = scope.b(
                        null,
                        SetAppsFlyerIdUseCase::class,
                        null
                    ) as SetAppsFlyerIdUseCase,
                    analyticsInteractor = scope.b(
                        null,
                        AnalyticsEventTrackerInteractor::class,
                        null
                    ) as AnalyticsEventTrackerInteractor,
                    appsFlyerAnalyticsEventTrackerInteractor = scope.b(
                        null,
                        AppsFlyerAnalyticsEventTrackerInteractor::class,
                        null
                    ) as AppsFlyerAnalyticsEventTrackerInteractor
                )
            }

            28 -> {
                val module = settingsModule
                // Uses androidContext(), so it has the same requirement as case 6. The default
                // branch reads the SettingsPreferences built here.
                return SettingsPreferences(
                    context = scope.androidContext()
                )
            }

            else -> {
                // Any factoryId outside 0 to 28, including negative ones, lands here and builds a
                // SettingsInteractor. A mistyped id therefore never fails at this point; it yields
                // an object of the wrong type, and the error surfaces later as a
                // ClassCastException wherever the result is cast.
                val module = settingsModule
                return SettingsInteractor(
                    preferences = scope.b(
                        null,
                        SettingsPreferences::class,
                        null
                    ) as SettingsPreferences
                )
            }
        }
    }
}
