package com.app.adTranquilityPro.auth.domain

import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import io.reactivex.rxjava3.core.Single

class GetLocalAuthTokenUseCase(
    private val subscriptionsPreferences: SubscriptionsPreferences
) {

    /**
     * The token stored from the server's token call, read on subscription; "" while none is stored.
     */
    operator fun invoke(): Single<String> =
        Single.fromCallable { subscriptionsPreferences.getKeyToken() }
}
