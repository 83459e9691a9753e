/*
 * Builds the objects a Koin container hands out, one kind per instance. Each instance is a
 * two-argument function from a Scope and its ParametersHolder to Any, which is the shape Koin uses
 * for a definition, and the integer given at construction picks what it creates. Most branches
 * take their constructor arguments from the same Scope, so asking for one object can trigger other
 * branches in turn. For example, the notifications interactor pulls its repository, which needs a
 * DAO read from the database and a converter. Only the view-model branches that take a
 * SavedStateHandle read the parameters; all other branches ignore them.
 */
package app.koin.definitions

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.work.WorkManager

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
import com.app.adTranquilityPro.notificationblocker.db.NotificationsDao
import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationBlockerInteractor
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsConverter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import com.app.adTranquilityPro.onboarding.api.VideoTutorialApi
import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepository
import com.app.adTranquilityPro.onboarding.repository.VideoTutorialRepositoryImpl
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreenViewModel
import com.app.adTranquilityPro.onboarding.ui.permissions.PermissionScreenViewModel
import com.app.adTranquilityPro.onboarding.usecase.SendGuideUseCase
import com.app.adTranquilityPro.presentation.cancelu441onfirmation.CancelConfirmationViewModel
import com.app.adTranquilityPro.presentation.review.InternalReviewViewModel
import com.app.adTranquilityPro.presentation.subscription.PurchaseSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
import com.app.adTranquilityPro.pushmessages.api.PushTokenApi
import com.app.adTranquilityPro.pushmessages.domain.PushMessagesInteractor
import com.app.adTranquilityPro.pushmessages.repository.PushTokenRepository
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver
import com.app.adTranquilityPro.settingsmain.db.FilterWordDao
import com.app.adTranquilityPro.settingsmain.db.SettingsPreferences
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
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition factories; [factoryId] selects which dependency is built.
 */
class ModuleDefinitions(val factoryId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * No result is stored on this object, so each call builds a new instance, except where the
     * called API itself returns a shared one, as in case 0.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Ids 0 through 28 each have their own branch. Any other value, including negative ones or
        // 29 and above, falls to else and yields a SettingsInteractor. Every branch returns, so
        // the function never falls through.
        when (factoryId) {
            0 -> {
                // WorkManager.getInstance(Context) returns the existing process-wide
                // WorkManager, so this branch hands out a shared object instead of a new one. The
                // Context is looked up by class here, not through androidContext() as in cases 6,
                // 10 and 28.
                return WorkManager.getInstance(
                    scope.get<Context>()
                )
            }

            // Needs the repository from case 3, which itself pulls cases 5 and 2. Resolving this
            // one object can therefore build three others first, unless the container already
            // holds them.
            1 -> {
                return NotificationsInteractor(scope.get<NotificationsRepository>())
            }

            2 -> {
                return NotificationsConverter()
            }

            // Arguments are resolved left to right, so the DAO from case 5 is looked up before the
            // converter from case 2 and the app data repository. A missing definition for any of
            // them makes the whole call fail with a Koin resolution exception.
            3 -> {
                return NotificationsRepository(
                    scope.get<NotificationsDao>(),
                    scope.get<NotificationsConverter>(),
                    scope.get<AppDataRepository>()
                )
            }

            4 -> {
                return NotificationBlockerInteractor(
                    scope.get<AppDataRepository>(),
                    scope.get<AnalyticsEventTrackerInteractor>()
                )
            }

            // The DAO is read from the AppDatabase instance in the scope rather than constructed
            // here, so it is tied to whatever database object the container provides. Case 17 gets
            // the filter-word DAO the same way.
            5 -> {
                return scope.get<AppDatabase>().notificationsDao()
            }

            // Takes the Context through androidContext(), which requires the Koin application to
            // have been started with an Android context. Case 10 also requests this starter.
            6 -> {
                return BlockerStateServiceStarter(
                    scope.androidContext(),
                    scope.get<PermissionChecker>()
                )
            }

            // Built with no dependencies, so it takes nothing from the scope.
            7 -> {
                return NotificationNetworkReceiver()
            }

            8 -> {
                return AuthScreenViewModel(
                    scope.get<NetworkGateway>(),
                    scope.get<AppDataRepository>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<AnalyticsEventTrackerInteractor>(),
                    scope.get<ResourceProvider>()
                )
            }

            9 -> {
                return PermissionScreenViewModel(
                    scope.get<SubscriptionInteractor>(),
                    scope.get<AppDataRepository>(),
                    scope.get<PermissionChecker>(),
                    scope.get<AnalyticsEventTrackerInteractor>()
                )
            }

            // SettingsInteractor comes from the else branch, and so indirectly from case 28.
            // BlockerStateServiceStarter comes from case 6.
            10 -> {
                return EnabledFeaturesUseCase(
                    scope.get<AppDataRepository>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<SettingsInteractor>(),
                    scope.get<FeaturesInteractor>(),
                    scope.get<BlockerStateServiceStarter>(),
                    scope.androidContext()
                )
            }

            // The RemoteSourceProvider is looked up under a named qualifier, so it must be
            // declared with exactly that name. The value returned by create(Class) is cast to
            // VideoTutorialApi, and the cast throws ClassCastException if another type comes back.
            // Case 14 follows the same path for PushTokenApi.
            11 -> {
                return scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER"))
                    .create(VideoTutorialApi::class.java) as VideoTutorialApi
            }

            // Takes the API from case 11. Case 13 asks for VideoTutorialRepository rather than
            // this class, so that lookup succeeds only if this object is registered under that
            // type.
            12 -> {
                return VideoTutorialRepositoryImpl(scope.get<VideoTutorialApi>())
            }

            // The IO_DISPATCHER qualifier must match the name under which the dispatcher is
            // declared. Cases 21, 22 and 23 resolve the same named dispatcher.
            13 -> {
                return SendGuideUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<VideoTutorialRepository>()
                )
            }

            14 -> {
                return scope.get<RemoteSourceProvider>(named("ROOT_REMOTE_SOURCE_PROVIDER"))
                    .create(PushTokenApi::class.java) as PushTokenApi
            }

            15 -> {
                return PushTokenRepository(scope.get<PushTokenApi>())
            }

            // Needs case 15, which in turn needs the API created in case 14.
            16 -> {
                return PushMessagesInteractor(
                    scope.get<PushTokenRepository>(),
                    scope.get<AppDataRepository>()
                )
            }

            17 -> {
                return scope.get<AppDatabase>().filterWordDao()
            }

            18 -> {
                return NotificationFilterRepository(scope.get<FilterWordDao>())
            }

            // The interactor gets the repository from case 18, which wraps the filter-word DAO
            // from case 17.
            19 -> {
                return NotificationFilterInteractor(
                    scope.get<NotificationFilterRepository>()
                )
            }

            // elementAt(0, SavedStateHandle::class) reads the first injected parameter. Whoever
            // requests this view model must therefore pass a SavedStateHandle in position 0, or
            // resolution fails. Cases 24 to 27 have the same precondition.
            20 -> {
                return UpdateSubscriptionViewModel(
                    parameters.elementAt<SavedStateHandle>(0, SavedStateHandle::class),
                    scope.get<GetPlansUseCase>(),
                    scope.get<BuyPlanUseCase>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<AnalyticsEventTrackerInteractor>(),
                    scope.get<AppDataRepository>(),
                    scope.get<CompleteGpsFlowUseCase>(),
                    scope.get<AppsFlyerAnalyticsEventTrackerInteractor>(),
                    scope.get<SetAppsFlyerIdUseCase>()
                )
            }

            21 -> {
                return AuthorizeAccountDeletionUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<SettingsRepository>()
                )
            }

            22 -> {
                return SendStripePlanUpdateEmailUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<EmailDataRepository>(),
                    scope.get<AppDataRepository>()
                )
            }

            23 -> {
                return SendRetainOfferOnEmailUseCase(
                    scope.get<CoroutineDispatcher>(named("IO_DISPATCHER")),
                    scope.get<EmailDataRepository>()
                )
            }

            // Takes the same arguments as case 20, in the same order, plus a NetworkGateway
            // inserted between the app data repository and CompleteGpsFlowUseCase.
            24 -> {
                return PurchaseSubscriptionViewModel(
                    parameters.elementAt<SavedStateHandle>(0, SavedStateHandle::class),
                    scope.get<GetPlansUseCase>(),
                    scope.get<BuyPlanUseCase>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<AnalyticsEventTrackerInteractor>(),
                    scope.get<AppDataRepository>(),
                    scope.get<NetworkGateway>(),
                    scope.get<CompleteGpsFlowUseCase>(),
                    scope.get<AppsFlyerAnalyticsEventTrackerInteractor>(),
                    scope.get<SetAppsFlyerIdUseCase>()
                )
            }

            // Resolves exactly the same dependencies in the same order as case 20; only the class
            // built differs.
            25 -> {
                return RetainSubscriptionViewModel(
                    parameters.elementAt<SavedStateHandle>(0, SavedStateHandle::class),
                    scope.get<GetPlansUseCase>(),
                    scope.get<BuyPlanUseCase>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<AnalyticsEventTrackerInteractor>(),
                    scope.get<AppDataRepository>(),
                    scope.get<CompleteGpsFlowUseCase>(),
                    scope.get<AppsFlyerAnalyticsEventTrackerInteractor>(),
                    scope.get<SetAppsFlyerIdUseCase>()
                )
            }

            // Unlike the subscription screens, this view model takes no plan or purchase use
            // cases. It pulls EmailDataInteractor and ResourceProvider alongside the shared
            // repository and tracker.
            26 -> {
                return InternalReviewViewModel(
                    parameters.elementAt<SavedStateHandle>(0, SavedStateHandle::class),
                    scope.get<AppDataRepository>(),
                    scope.get<EmailDataInteractor>(),
                    scope.get<ResourceProvider>(),
                    scope.get<AnalyticsEventTrackerInteractor>()
                )
            }

            // This is the largest branch, with eleven arguments. It is the only branch that
            // depends on NotificationsInteractor from case 1, so building it also builds the
            // notifications chain of cases 1, 3, 5 and 2, unless the container already holds them.
            27 -> {
                return CancelConfirmationViewModel(
                    parameters.elementAt<SavedStateHandle>(0, SavedStateHandle::class),
                    scope.get<AppDataRepository>(),
                    scope.get<NotificationsInteractor>(),
                    scope.get<GetUserPlansUseCase>(),
                    scope.get<GetPlansUseCase>(),
                    scope.get<BuyPlanUseCase>(),
                    scope.get<SubscriptionInteractor>(),
                    scope.get<CompleteGpsFlowUseCase>(),
                    scope.get<SetAppsFlyerIdUseCase>(),
                    scope.get<AnalyticsEventTrackerInteractor>(),
                    scope.get<AppsFlyerAnalyticsEventTrackerInteractor>()
                )
            }

            // The preferences are built from the Android context. The else branch depends on this
            // object, and through it so does case 10.
            28 -> {
                return SettingsPreferences(
                    scope.androidContext()
                )
            }

            else -> {
                // Reached for every id not matched above, not just one specific value. It reads
                // SettingsPreferences from case 28.
                return SettingsInteractor(
                    scope.get<SettingsPreferences>()
                )
            }
        }
    }
}
