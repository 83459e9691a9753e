/*
 * Checks that the launcher intent opens SplashActivity. It then checks that the splash hands its
 * action extra to the main activity only after about one second and then finishes. The test
 * advances Robolectric's main looper by hand.
 */
package com.app.adTranquilityPro.app.ui

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.app.adTranquilityPro.app.ui.splash.SplashActivity
import com.app.adTranquilityPro.common.MAIN_ACTIVITY_CLASS
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun forwardsActionToMainActivityAfterOneSecond() {
        val launch = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager
            .getLaunchIntentForPackage("com.app.AdTranquilityPro")!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        // The extra is set on a copy of the launcher intent.
        val intent = Intent(launch).putExtra("action", "subscription-paused")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // At 500 ms nothing has started yet; peek leaves the queue unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(shadowOf(splash).peekNextStartedActivity())

        // 600 ms more makes 1.1 s in total, past the delay; nextStartedActivity takes the intent
        // off the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MAIN_ACTIVITY_CLASS, next.component!!.className)
        assertEquals("subscription-paused", next.getStringExtra("action"))
        assertTrue(splash.isFinishing)
    }
}
