/*
 * Checks that AnimatedPopUpWithAutoHiding calls onDismissed once its auto-hide time has passed,
 * and on a swipe up only when the swipe is long enough. Each test sets the content through show
 * and counts the calls in dismissed.
 */
package com.app.adTranquilityPro.presentation.root.popups

import androidx.compose.ui.res.painterResource
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.app.AdTranquilityPro.R
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnimatedPopUpWithAutoHidingTest {
    @get:Rule
    val compose = createComposeRule()

    private var dismissed = 0

    private fun show(autoHideMillis: Long) = compose.setContent {
        AnimatedPopUpWithAutoHiding(
            isShowed = true,
            title = "Website added",
            message = "example.org is on the whitelist",
            highlightedMessage = "missing phrase",
            painter = painterResource(R.drawable.ic_success),
            autoHideMillis = autoHideMillis,
            onDismissed = { dismissed++ },
        )
    }

    @Test
    fun hidesItselfAfterItsTime() {
        // With autoAdvance off, time moves only through advanceTimeBy. So 500 ms short of the time
        // nothing is dismissed, and 500 ms past it exactly one dismissal has happened.
        compose.mainClock.autoAdvance = false
        show(AUTO_HIDE_MILLIS)
        compose.mainClock.advanceTimeBy(AUTO_HIDE_MILLIS - 500)
        assertEquals(0, dismissed)
        compose.mainClock.advanceTimeBy(1000)
        assertEquals(1, dismissed)
    }

    @Test
    fun hidesOnSwipeUpPastTheThresholdOnly() {
        // Long.MAX_VALUE keeps the timer from firing, so any dismissal must come from a swipe. A
        // 30 dp swipe does not dismiss and a 70 dp swipe does, so the threshold lies between them.
        show(Long.MAX_VALUE)
        val message = compose.onNodeWithText("example.org is on the whitelist")
        message.performTouchInput { swipeUp(startY = bottom - 1f, endY = bottom - 1f - 30.dp.toPx()) }
        compose.waitForIdle()
        assertEquals(0, dismissed)
        message.performTouchInput { swipeUp(startY = bottom - 1f, endY = bottom - 1f - 70.dp.toPx()) }
        compose.waitForIdle()
        assertTrue(dismissed > 0)
    }
}
