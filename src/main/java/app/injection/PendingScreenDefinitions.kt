/*
 * Registers the settings view model in the given Koin module by hand. It builds a root-scope
 * factory bean definition, wraps it in a FactoryInstanceFactory and indexes that under
 * SettingsViewModel. The file-level suppression lets it reach Koin members that are not public,
 * such as indexPrimaryType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.injection

// The settings module's (index 22) definition of the settings tab's view model; ModuleInitializer's
// branch 22 calls definePendingScreenViewModels(module).

import com.app.adTranquilityPro.presentation.settings.SettingsViewModel
import com.app.adTranquilityPro.settingsmain.di.SettingsViewModelOf1
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.registry.ScopeRegistry

internal fun definePendingScreenViewModels(module: Module) {
                val scopeQualifier = ScopeRegistry.rootScopeQualifier
                val factoryKind = Kind.Factory
                val secondaryTypes: List<KClass<*>> = emptyList()
                // SettingsViewModelOf1 is the definition lambda Koin calls to build each instance,
                // and 2 is passed to its constructor.
                val inlined1 = SettingsViewModelOf1(2)
                val reference = SettingsViewModel::class
                // The null qualifier means the definition is found by type alone. The empty
                // secondary types mean it resolves only as SettingsViewModel.
                val beanDefinition = BeanDefinition(scopeQualifier, reference, null, inlined1, factoryKind, secondaryTypes)
                // Factory kind: every request runs the lambda again, and no instance is kept.
                val factoryInstanceFactory = FactoryInstanceFactory(beanDefinition)
                // Without this index entry the module would hold the factory, but lookups by
                // SettingsViewModel would not find it.
                module.indexPrimaryType(factoryInstanceFactory)
                KoinDefinition(module, factoryInstanceFactory).onOptions()
}
