/*
 * Receives launch and later intents, turns deep-link URIs and the "action" extra into
 * RootViewModel actions or direct effects, and hosts the Compose UI. onCreate sets the content
 * first, then handles the starting intent, and onNewIntent sends later intents through the same
 * handleIntent. handleIntent handles intent.data as a non-push link, then a "deepLink" extra as a
 * push link, then any action-specific case. The Compose tree renders RootViewModel's state and
 * side effects and sends UI actions back through handleAction.
 */
package com.app.adTranquilityPro.app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.root.RootNavHost
import com.app.adTranquilityPro.presentation.subscription.update.DeepLinkType
import com.app.adTranquilityPro.presentation.ui.AdTranquilityProTheme
import com.app.adTranquilityPro.presentation.ui.SetSystemBarColors
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.compose.KoinContext
import timber.log.Timber

class MainActivityNew : BaseActivity() {
    val viewModel: RootViewModel by viewModel()
    fun handleIntent(intent: Intent) {
        val bundle: Bundle? = intent.extras
        // The action is read from the extras bundle first and then through getStringExtra. A
        // missing value becomes an empty string, which matches no branch below.
        val action = bundle?.getString("action") ?: intent.getStringExtra("action") ?: ""

        Timber.i("GG")
        Timber.d("intent.data = ${intent.data}")
        // A URI in intent.data counts as a non-push deep link, so isPush is false.
        intent.data?.let { uri ->
            handleDeepLink(false,uri)
        }
        // A push link arrives as a string extra and is parsed here with isPush true. An intent
        // carrying both data and this extra makes handleDeepLink run twice.
        if (action == "deep_link") {
            var deepLink: String? = null
            try {
                deepLink = bundle?.getString("deepLink") ?: intent.getStringExtra("deepLink")

            } catch (e: Exception) {
                Timber.i("FCM")
                Timber.d("Exception: $e")
            }
            if (deepLink != null) {
                // If toUri throws, the failure is only logged and no action is sent.
                runCatching {
                    deepLink.toUri()
                }.onSuccess { uri ->
                    handleDeepLink(true,uri)

                }.onFailure { ex ->
                    Timber.i("FCM")
                    Timber.d("Exception: $ex")
                }
            }
        }
        // This runs after the deep-link handling for every action value. "deep_link" and the empty
        // default match no branch.
        when (action) {
            "subscription-refunded" -> {
                Timber.i("resultz")
                Timber.w("refunded notification")
                // finishAffinity closes this activity and every activity below it in the same task
                // that shares its affinity.
                finishAffinity()
            }

            "subscription-cancelled" -> {
                // No handling for this action
            }

            "subscription-paused" -> {
                // startActivity throws when no app can handle the view intent. The failure then
                // shows a short error toast and is logged instead of crashing.
                runCatching {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/account/subscriptions".toUri()
                        )
                    )
                }
                    .onFailure {
                        Toast.makeText(
                            this,
                            R.string.error_something_went_wrong,
                            Toast.LENGTH_SHORT
                        ).show()
                        Timber.e(it)
                    }
            }
        }

    }

    /**
     * Only links on this host are handled, and other hosts and unknown paths are ignored. The
     * email is the raw, still-encoded query after the first "email=", so "email=a%40b.com" gives
     * "a%40b.com". A query without "email=" yields the whole query, because substringAfter returns
     * the input when the delimiter is missing. A null query gives "".
     */
    fun handleDeepLink(isPush: Boolean, uri: Uri){
        if (uri.host == "deeplinks.example") {
            val email = uri.encodedQuery?.substringAfter("email=") ?: ""
            when (uri.path) {
                "/adtranquility-inapp-retain" -> {
                    viewModel.handleAction(
                        RootContract.UiAction.OnCancelConfirmationScreen(
                            deepLinkType = DeepLinkType.RETAIN, deepLinkEmail = email,
                            isPush = isPush
                        )
                    )

                }

                "/adtranquility-inapp-upgrade" -> {
                    viewModel.handleAction(
                        RootContract.UiAction.OnCancelConfirmationScreen(
                            deepLinkType = DeepLinkType.UPGRADE, deepLinkEmail = email,
                            isPush = isPush
                        )
                    )
                }

                "/adtranquility-inapp-purchase" -> {
                    viewModel.handleAction(
                        RootContract.UiAction.OnUpdateSubscriptionScreen(
                            deepLinkEmail = email,
                            isPush = isPush
                        )
                    )
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                // OnResume is sent on every resume with the activity's intent property.
                // onNewIntent in this class does not call setIntent to replace that intent.
                viewModel.handleAction(RootContract.UiAction.OnResume(intent = intent))
            }
            // The screens' koinViewModel() calls read the started Koin through this context.
            KoinContext {
            AdTranquilityProTheme {
                SetSystemBarColors()
                CompositionLocalProvider(
                    LocalNavHostController provides rememberNavController(),
                ) {
                    // State is collected only while the lifecycle is at least STARTED.
                    val uiState by viewModel.state.collectAsStateWithLifecycle()
                    RootNavHost(
                        rootUiState = uiState,
                        rootUiAction = viewModel::handleAction,
                        rootSideEffect = viewModel.sideEffectFlow
                    )
                }
            }
            }
        }
        // onCreate also runs when the activity is recreated, so the same launch intent can be
        // handled more than once.
        handleIntent(intent)
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)  // This handles new intents when app is already running
    }

    companion object
}
