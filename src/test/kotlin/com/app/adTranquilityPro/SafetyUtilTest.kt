/*
 * Pins down how runSafely splits failures: a thrown Exception goes to the second lambda and the
 * call returns normally, while an Error such as AssertionError escapes to the caller.
 */
package com.app.adTranquilityPro

import com.app.adTranquilityPro.utils.runSafely
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SafetyUtilTest {
    @Test
    fun anExceptionGoesToTheErrorHandlerButAnErrorPropagates() {
        var caught: Exception? = null
        runSafely({ throw IllegalStateException("x") }, { caught = it })
        assertEquals("x", caught?.message)
        assertThrows(AssertionError::class.java) {
            runSafely({ throw AssertionError("y") }, { caught = it })
        }
    }
}
