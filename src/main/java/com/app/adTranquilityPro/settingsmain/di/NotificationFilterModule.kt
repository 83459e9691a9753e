package com.app.adTranquilityPro.settingsmain.di

import com.app.adTranquilityPro.settingsmain.domain.NotificationFilterInteractor
import com.app.adTranquilityPro.settingsmain.domain.NotificationFilterRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val notificationFilterModule: Module = module {
    // One repository instance is shared, while each interactor request builds a new interactor.
    single { NotificationFilterRepository(get()) }
    factory { NotificationFilterInteractor(get()) }
}
