@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.injection

// Out of the build until the screens they belong to compile (README, start): the settings module's
// (index 22) definitions of the settings tab's, the spam shield settings', the change-plan and the
// retain paywalls' view models, with the two definition bodies of FeatureModuleDefinitions that build
// the paywalls' view models (its cases 20 and 25). ModuleInitializer's branch 22 then calls
// definePendingScreenViewModels(module) again.

import androidx.lifecycle.SavedStateHandle
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.app.repository.AppDataRepository
import com.app.adTranquilityPro.auth.domain.SetAppsFlyerIdUseCase
import com.app.adTranquilityPro.billing.domain.CompleteGpsFlowUseCase
import com.app.adTranquilityPro.presentation.spamshield.SpamShieldSettingsViewModel
import com.app.adTranquilityPro.presentation.subscription.retain.RetainSubscriptionViewModel
import com.app.adTranquilityPro.presentation.subscription.update.UpdateSubscriptionViewModel
import com.app.adTranquilityPro.presentation.settings.SettingsViewModel
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf1
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf5
import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.GetPlansUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope

internal fun definePendingScreenViewModels(module: Module) {
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factoryKind = Kind.Factory
                val secondaryTypes: List<KClass<*>> = emptyList()
                val inlined1 = SettingsViewModelOf1(2)
                val reference = SettingsViewModel::class
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, inlined1, factoryKind, secondaryTypes)
                val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
                module.indexPrimaryType(factoryInstanceFactory)
                KoinDefinition(module, factoryInstanceFactory).onOptions()
                val inlined5 = SettingsViewModelOf5(2)
                val reference4 = SpamShieldSettingsViewModel::class
                val beanDefinition4 = BeanDefinition(scopeQualifier, reference4, null, inlined5, factoryKind, secondaryTypes)
                val factoryInstanceFactory4 = FactoryInstanceFactory(beanDefinition4)
                module.indexPrimaryType(factoryInstanceFactory4)
                KoinDefinition(module, factoryInstanceFactory4).onOptions()
                val moduleDefinitions = PendingScreenDefinitions(20)
                val reference8 = UpdateSubscriptionViewModel::class
                val beanDefinition8 = BeanDefinition(scopeQualifier, reference8, null, moduleDefinitions, factoryKind, secondaryTypes)
                val factoryInstanceFactory8 = FactoryInstanceFactory(beanDefinition8)
                module.indexPrimaryType(factoryInstanceFactory8)
                KoinDefinition(module, factoryInstanceFactory8)
                val moduleDefinitions6 = PendingScreenDefinitions(25)
                val reference10 = RetainSubscriptionViewModel::class
                val beanDefinition10 = BeanDefinition(scopeQualifier, reference10, null, moduleDefinitions6, factoryKind, secondaryTypes)
                val factoryInstanceFactory10 = FactoryInstanceFactory(beanDefinition10)
                module.indexPrimaryType(factoryInstanceFactory10)
                KoinDefinition(module, factoryInstanceFactory10)
}

class PendingScreenDefinitions(val factoryId: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        when (factoryId) {
            20 -> {
                // Unlike the other arguments, saveStateHandle is read from the caller-supplied
                // parameters instead of the scope. This view model can only be built where a
                // SavedStateHandle is passed in.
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

            else -> {
                // Needs a caller-supplied SavedStateHandle, like cases 20 and 24.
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
        }
    }
}
