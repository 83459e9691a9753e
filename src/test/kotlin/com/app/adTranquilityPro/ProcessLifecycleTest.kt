package com.app.adTranquilityPro

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.app.ui.MainActivityNew
import com.app.adTranquilityPro.billing.domain.AppBillingClient
import com.facebook.internal.FacebookInitProvider
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The startup provider that a device creates before the application attaches the process lifecycle.
 * The process lifecycle is a static singleton: a package instrumented for this test alone gives it a
 * sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AdTranquilityApp::class, instrumentedPackages = ["com.app.adTranquilityPro.billing.domain"])
class ProcessLifecycleTest {
    private val app = ApplicationProvider.getApplicationContext<AdTranquilityApp>()

    @After
    fun tearDown() = endTheStart(app)

    @Test
    fun theStartsForegroundObserversRunWhileTheMainActivityIsShown() {
        // Robolectric creates no provider before the application; a device creates both.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.buildActivity(MainActivityNew::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        assertNotNull(GlobalContext.get().get<AppBillingClient>().billingClient)
    }
}
