/*
 * Koin factory that builds an AppsFlyer event-tracker interactor from the gateway and the
 * AppDataRepository found in the resolving scope; the parameters holder is never read.
 */
package com.app.adTranquilityPro.analytics.di

import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.gateway.IAppsFlyerAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.app.repository.AppDataRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppsFlyerInteractorFactory: (Scope, ParametersHolder) -> AppsFlyerAnalyticsEventTrackerInteractor {
    override fun invoke(scope: Scope, params: ParametersHolder): AppsFlyerAnalyticsEventTrackerInteractor {
        // Both lookups throw if the scope's modules define no such type.
        val gateway = scope.get<IAppsFlyerAnalyticsEventTrackerGateway>()
        val repository = scope.get<AppDataRepository>()
        return AppsFlyerAnalyticsEventTrackerInteractor(gateway, repository)
    }
}
