package com.app.adTranquilityPro.analytics.domain

import com.app.adTranquilityPro.app.repository.AppDataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object AnalyticsEventFactory : KoinComponent {
    var prefix: String = ""

    /**
     * Resolved on the first getRepository call, so Koin must be started by then.
     */
    private val repositoryLazy = lazy {
        get<AppDataRepository>()
    }

    fun getRepository(): AppDataRepository {
        return repositoryLazy.value
    }
}
