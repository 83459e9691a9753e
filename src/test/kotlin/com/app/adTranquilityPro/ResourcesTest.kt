/*
 * Checks under Robolectric that the application context resolves the app_name string resource to
 * the expected product name, so the test build is reading the app's own resources.
 */
package com.app.adTranquilityPro

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.app.AdTranquilityPro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun appNameComesFromTheAppsResources() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("AdTranquility Pro", context.getString(R.string.app_name))
    }
}
