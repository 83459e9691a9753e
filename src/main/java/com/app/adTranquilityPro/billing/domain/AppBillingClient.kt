/*
 * Connects the app to Google Play Billing for as long as a lifecycle owner lives, and turns store
 * events into stored state and status events. ON_CREATE builds the client with this instance as
 * its purchase listener and starts the connection. A successful setup queries subscriptions and
 * then launches a subscription check in the coroutine scope, while a disconnect schedules
 * BillingClientDisconnectAction one second later. ON_RESUME requests product details, which are
 * published through productDetailsSubject, and then re-queries owned subscriptions. The PURCHASED
 * ones go to processPurchases for server verification. Purchase outcomes from launchFlow,
 * onPurchasesUpdated and verification reach callers through purchaseStatusSubject.
 */
package com.app.adTranquilityPro.billing.domain

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.app.adTranquilityPro.app.ui.CurrentActivityHolder
import com.app.adTranquilityPro.subscriptions.db.SubscriptionsPreferences
import com.app.adTranquilityPro.subscriptions.domain.SubscriptionInteractor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One instance serves as the purchase-update, connection-state and product-details listener, so
 * all of these store callbacks land in this class.
 */
@SuppressLint("CheckResult")
class AppBillingClient(
    private val context: Context,
    val scope: CoroutineScope,
    private val activityHolder: CurrentActivityHolder,
    private val billingInteractor: BillingInteractor,
    val subscriptionInteractor: SubscriptionInteractor,
    val subscriptionsPreferences: SubscriptionsPreferences,
) : LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener,
    ProductDetailsResponseListener, PurchasesResponseListener {
    /**
     * Null until onCreate runs, and only this class assigns it; other classes such as
     * LatestTokenFetcher read it and return early while it is null.
     */
    var billingClient: BillingClient? = null
        private set

    /**
     * No replay: a subscriber only sees statuses emitted after it subscribes, so it must subscribe
     * before calling launchFlow.
     */
    val purchaseStatusSubject: PublishSubject<PurchaseStatus> =
        PublishSubject.create()

    /**
     * Replays the latest product list to each new subscriber, and only OK product-detail responses
     * update it.
     */
    val productDetailsSubject: BehaviorSubject<List<ProductDetails>> = BehaviorSubject.create()

    /**
     * Starts already disposed, so the first dispose() call is a no-op. The field is shared by the
     * disconnect timer and queryProductDetails, so a product query cancels a pending disconnect
     * action.
     */
    private var disposable: Disposable = Disposable.disposed()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        subscriptionsPreferences.preferences.getString("plan_id", "")
        // Built on the application context, so the client does not hold the lifecycle owner's
        // context, and pending purchases are allowed for one-time products.
        val client = BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases(
            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
        billingClient = client

        // A freshly built client is not connected yet, so this starts the connection; the result
        // arrives in onBillingSetupFinished or onBillingServiceDisconnected.
        if (!client.isReady) {
            client.startConnection(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Each resume refreshes both the product list and the owned-purchase state.
        queryProductDetails()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        val client = billingClient
        // The reference is kept after endConnection, so a later call through it reaches a closed
        // client.
        if (client != null && client.isReady) {
            client.endConnection()
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            processPurchases(emptyList())
        } else {
            processPurchases(purchases)
        }
    }

    fun queryProductDetails() {
        // Ensure default redirect if no internal plans yet.
        run {
            val privacyActive = subscriptionsPreferences.getPrivacyPlanInfo().isActive()
            val spamActive = subscriptionsPreferences.getSpamPlanInfo().isActive()
            // All three conditions must hold; if either plan is active or Stripe plans exist, the
            // stored redirect value is left unchanged.
            if (!privacyActive && !spamActive && subscriptionsPreferences.isStripeEmptyPlans) {
                subscriptionsPreferences.preferences.edit {
                    putInt("plan_group_redirect", 3)
                }
            }
        }
        // Cancels any pending one-second disconnect timer set by onBillingServiceDisconnected.
        disposable.dispose()

        // All three subscription ids go in one request, and the answer comes back through
        // onProductDetailsResponse because this instance is passed as the listener.
        val products = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("2025.pro")
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("2025.pro.retain")
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("2024.pro.retain")
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()

        // Does nothing while the client is null; a non-OK answer is ignored by
        // onProductDetailsResponse, so subscribers keep the previous list.
        billingClient?.queryProductDetailsAsync(
            queryProductDetailsParams,
            this
        )

        // Runs right after the product request without waiting for it to finish.
        queryPurchases()
    }

    @SuppressLint("CheckResult")
    fun processPurchases(purchases: List<Purchase>) {
        // An empty list, for example when every queried purchase is still pending, leaves the
        // preferences untouched and sends nothing for verification.
        if (purchases.isEmpty()) {
            return
        }
        // commit() writes the flag synchronously before verification starts. The no-argument
        // Handler posts to the calling thread's Looper, so this method must run on a thread that
        // has one, and the flag is cleared 10 seconds later.
        subscriptionsPreferences.preferences.edit().putBoolean("notification_stop", true).commit()

        Handler().postDelayed({
            subscriptionsPreferences.preferences.edit().putBoolean("notification_stop", false).apply()
        }, 10_000)

        // Only the first purchase's token is stored, and it is written only when it differs from
        // the saved value.
        val token = purchases[0].purchaseToken

        if(token != subscriptionInteractor.subscriptionsPreferences.getKeyTokenOld()) {
            subscriptionInteractor.subscriptionsPreferences.setKeyTokenOld(token)
        }

        // The stored plan id is cleared, so the check below never matches
        val planId = ""
        subscriptionsPreferences.setPlanId(planId)

        if(planId.contains("2025.pro")){
            subscriptionsPreferences.planGroup = 1
        }

        // Verification uses the first purchase's account identifiers with the whole list. retry()
        // resubscribes after every error without a limit, the work runs on the io scheduler, and
        // results are delivered on the main thread.
        billingInteractor.verifyPurchase(
            profileId = purchases[0].accountIdentifiers,
            purchases = purchases,
        )
            .retry()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PurchaseSuccessAction(this, purchases),
                PurchaseFailureConsumer(this, purchases)
            )
    }

    @SuppressLint("CheckResult")
    fun queryPurchases() {
        val client = billingClient
        // Returns silently when there is no client or it is not connected, so calls made before
        // setup finishes have no effect.
        if (client == null || !client.isReady) return
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        // PurchasesQueryListener keeps only PURCHASED entries before it calls processPurchases.
        client.queryPurchasesAsync(
            params,
            PurchasesQueryListener(this@AppBillingClient)
        )
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        // A non-OK result emits nothing, so the BehaviorSubject keeps its last list.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            productDetailsSubject.onNext(productDetailsList)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null list becomes empty, so processPurchases returns without any side effects.
                processPurchases(list ?: emptyList())
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Re-queries subscriptions so that an already owned purchase still goes through
                // processPurchases and verification.
                queryPurchases()
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                purchaseStatusSubject.onNext(PurchaseStatus.Cancelled)
            }
            // The status only says Unknown; the cause is written to the log.
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                purchaseStatusSubject.onNext(PurchaseStatus.Unknown)
                Timber.i("MIINE")
                Timber.e("onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.")
            }
            BillingClient.BillingResponseCode.ERROR -> {
                purchaseStatusSubject.onNext(PurchaseStatus.Failed)
            }
            else -> {
                // Any other code, such as SERVICE_UNAVAILABLE or BILLING_UNAVAILABLE, is reported
                // as Unknown.
                purchaseStatusSubject.onNext(PurchaseStatus.Unknown)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // Replace any pending timer and run BillingClientDisconnectAction after one second.
        disposable.dispose()
        // Disconnects that arrive within one second of each other leave only the last timer
        // running; errors from the action are logged.
        disposable = Completable.timer(
            1,
            TimeUnit.SECONDS,
            Schedulers.computation()
        )
            .subscribe(
                BillingClientDisconnectAction(
                    this
                ),
                Timber::e
            )
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // No retry is scheduled here, so after a failed setup nothing more happens until onCreate
        // runs again.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // Without the store service (no Play Store on the device) nothing can be bought.
            Timber.w("Billing unavailable (%d): %s", billingResult.responseCode, billingResult.debugMessage)
            return
        }
        // The callback ignores both the result and the purchase list, so the subscription check
        // runs whatever the query returns.
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        ) { _, _ ->
            scope.launch { SubscriptionCheckRunner(this@AppBillingClient).run() }
        }
    }

    /**
     * Starts the store's purchase screen over the resumed activity. The outcome arrives on
     * purchaseStatusSubject: through onPurchasesUpdated, or at once when the flow cannot start
     * (no resumed activity, or the store service is not connected).
     */
    fun launchFlow(params: BillingFlowParams) {
        val activity = activityHolder.currentActivity
        val client = billingClient
        // An activity is required to show the store screen. Failing here emits Failed at once, and
        // onPurchasesUpdated is not called.
        if (activity == null || client == null) {
            Timber.w("Billing flow not started: no activity or no billing client")
            purchaseStatusSubject.onNext(PurchaseStatus.Failed)
            return
        }
        val result = client.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.w("Billing flow not started (%d): %s", result.responseCode, result.debugMessage)
            // The refused result is mapped by onPurchasesUpdated: for example, USER_CANCELED emits
            // Cancelled and ITEM_ALREADY_OWNED triggers queryPurchases.
            onPurchasesUpdated(result, null)
        }
    }

    /** Stores the newest purchase's token and product id, for cancel and complete-flow calls. */
    suspend fun getLatestToken() {
        // Returns without writing anything while the client is null or the purchase history is
        // empty.
        LatestTokenFetcher(this).fetch()
    }

    companion object {
        @JvmStatic
        fun isRetainSku(sku: String?): Boolean {
            return sku == "2025.pro.retain"
                || sku == "2024.pro.retain"
                || sku == "retain.spam.shield.monthly"
        }
    }
}
