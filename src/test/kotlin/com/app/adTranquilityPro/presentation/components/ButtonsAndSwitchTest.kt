/*
 * Checks two shared controls under Compose on Robolectric: TintedButton calls its click handler
 * only while it is neither loading nor disabled, and SettingsToggleSwitch reports each new checked
 * value. Both tests drive the composables through mutableStateOf variables, so assigning a
 * variable recomposes the content before the next click.
 */
package com.app.adTranquilityPro.presentation.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.app.AdTranquilityPro.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsAndSwitchTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun buttonFiresOnlyWhenNotLoadingAndEnabled() {
        // Counts handler calls; reading 0, then 1, then 1 after the three clicks shows that the
        // click while loading and the click while disabled were both ignored.
        var clicks = 0
        // Held in Compose state so that assigning false below recomposes the button with the new
        // flag before the next click reaches it.
        var loading by mutableStateOf(true)
        var enabled by mutableStateOf(true)
        compose.setContent {
            TintedButton(textRes = R.string.app_name, isLoading = loading, enabled = enabled) { clicks++ }
        }
        compose.onNodeWithText("AdTranquility Pro").performClick()
        assertEquals(0, clicks)

        loading = false
        compose.onNodeWithText("AdTranquility Pro").performClick()
        assertEquals(1, clicks)

        enabled = false
        compose.onNodeWithText("AdTranquility Pro").performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun switchReportsTheNewValue() {
        // Collects every value the switch reports, in order, so a repeated or missing report shows
        // up in the final list.
        val reported = mutableListOf<Boolean>()
        var checked by mutableStateOf(false)
        compose.setContent {
            // The tag sits on a wrapping Box; performClick clicks at the centre of the Box's
            // bounds, which lands on the switch inside it.
            androidx.compose.foundation.layout.Box(Modifier.testTag("switch")) {
                // The callback records the value and also writes it back into checked, so the
                // second click starts from true and is expected to report false.
                SettingsToggleSwitch(checked = checked, onCheckedChange = { reported += it; checked = it })
            }
        }
        compose.onNodeWithTag("switch").performClick()
        compose.onNodeWithTag("switch").performClick()
        assertEquals(listOf(true, false), reported)
    }
}
