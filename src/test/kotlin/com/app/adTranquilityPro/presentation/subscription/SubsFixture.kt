package com.app.adTranquilityPro.presentation.subscription

import androidx.room.Room
import com.app.adTranquilityPro.analytics.api.WorldTimeApi
import com.app.adTranquilityPro.analytics.domain.AnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.domain.AppsFlyerAnalyticsEventTrackerInteractor
import com.app.adTranquilityPro.analytics.gateway.AppsFlyerAnalyticsEventTrackerGateway
import com.app.adTranquilityPro.analytics.repository.AnalyticsRepositoryImpl
import com.app.adTranquilityPro.analytics.usecase.GetWorldTimeMillisUseCase
import com.app.adTranquilityPro.app.db.AppDatabase
import com.app.adTranquilityPro.app.domain.usecases.GetUserPlansUseCase
import com.app.adTranquilityPro.common.ResourceProvider
import com.app.adTranquilityPro.subscriptions.SubscriptionsFixture
import com.app.adTranquilityPro.subscriptions.domain.GetPaddleSubscriptionUseCase
import com.app.adTranquilityPro.utils.AppMetadataProvider
import com.app.adTranquilityPro.vpn.domain.VpnStatsInteractor
import com.appsflyer.AppsFlyerLib
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The plan screens' domain, joined as the app's definitions join it, on the stand-in server. */
class SubsFixture {
    /**
     * The underlying fixture: context, server, billing client, interactor, app data and
     * preferences.
     */
    val f = SubscriptionsFixture()
    /**
     * Used only for the VPN stats that analytics needs.
     */
    val db: AppDatabase = Room.inMemoryDatabaseBuilder(f.context, AppDatabase::class.java).build()
    val resources = ResourceProvider(f.context)
    val paddle = GetPaddleSubscriptionUseCase(f.interactor)
    /**
     * User plans built from app data, the interactor, resources and the subscription use case
     * above.
     */
    val userPlans = GetUserPlansUseCase(f.appData, f.interactor, resources, paddle)
    val appsFlyer = AppsFlyerAnalyticsEventTrackerInteractor(AppsFlyerAnalyticsEventTrackerGateway(f.context, AppsFlyerLib.getInstance()), f.appData)
    /**
     * The supervisor job and the empty exception handler keep a failing analytics task from
     * cancelling its siblings or surfacing as a crash.
     */
    val analytics = AnalyticsEventTrackerInteractor(
        CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, _ -> }), emptyList(), VpnStatsInteractor(db.vpnStatsDao()),
        GetWorldTimeMillisUseCase(
            Dispatchers.IO,
            AnalyticsRepositoryImpl(
                Retrofit.Builder().baseUrl(f.server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(WorldTimeApi::class.java)
            )
        ),
        f.appData, AppMetadataProvider(f.context as android.app.Application),
    )

    /** Hands the billing client store products: (product id, base plan, price micros, period). */
    fun products(vararg plans: List<Any>) {
        // Each list is destructured into its first four items: product id, base plan id, price in
        // micros and billing period. The JSON holds one subscription offer with one USD pricing
        // phase, and the offer token is derived from the base plan.
        f.billingClient.productDetailsSubject.onNext(plans.map { (id, base, micros, period) ->
            val json = """{"productId":"$id","type":"subs","title":"t","name":"n","description":"d","subscriptionOfferDetails":[""" +
                """{"basePlanId":"$base","offerIdToken":"tok-$base","offerTags":[],"pricingPhases":[""" +
                """{"priceAmountMicros":$micros,"priceCurrencyCode":"USD","formattedPrice":"x","billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}]}]}"""
            // The string constructor is not public, so it is opened through reflection, and its
            // JSON becomes a real ProductDetails.
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
        })
    }

    /**
     * Closes what this fixture opened; the server is the one created by the underlying fixture.
     */
    fun stop() {
        db.close()
        f.server.stop()
    }
}
