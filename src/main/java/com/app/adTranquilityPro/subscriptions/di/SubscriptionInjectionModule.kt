package com.app.adTranquilityPro.subscriptions.di

import com.app.adTranquilityPro.subscriptions.domain.BuyPlanUseCase
import com.app.adTranquilityPro.subscriptions.domain.EstimateProrationModeUseCase
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import org.koin.dsl.module

val SubscriptionInjectionModule = module {
    single { EstimateProrationModeUseCase(get()) }
    single { SubscriptionInteractor(get()) }
    // All are singletons. Each get() resolves a constructor parameter by its type.
    single { BuyPlanUseCase(get(), get(), get(), get()) }
}
