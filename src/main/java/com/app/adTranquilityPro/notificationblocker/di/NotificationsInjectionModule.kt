package com.app.adTranquilityPro.notificationblocker.di

import com.app.adTranquilityPro.notificationblocker.domain.BlockerStateServiceStarter
import com.app.adTranquilityPro.notificationblocker.domain.NotificationBlockerInteractor
import com.app.adTranquilityPro.notificationblocker.domain.NotificationsInteractor
import com.app.adTranquilityPro.notificationblocker.repository.NotificationsRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Interactor bindings below are shared singletons per Koin container, except
 * NotificationBlockerInteractor.
 */
val notificationsModule: Module = module {
    // factory: every get() builds a new NotificationBlockerInteractor instance.
    factory { NotificationBlockerInteractor(get(), get()) }
    single { NotificationsInteractor(get()) }
    single { BlockerStateServiceStarter(get(), get()) }
    single { NotificationsRepository(get(), get(), get()) }
}
