package com.app.adTranquilityPro.auth.domain

import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences

class GetLocalAuthTokenUseCase(
    private val subscriptionsPreferences: SubscriptionsPreferences
) {

}
