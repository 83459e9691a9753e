/*
 * Maps each Retrofit outcome through Result.fromAsyncResponse: a successful body becomes the
 * value, a 404 becomes a failure labelled NOT_FOUND, a 204 with a null body becomes GENERAL_ERROR,
 * and a thrown IOException passes through with its own message.
 */
package com.app.adTranquilityPro.app.extensions.result

import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response
import java.io.IOException

class FromResponseTest {
    @Test
    fun responsesMapToTypedSuccessOrLabelledFailures() = runBlocking {
        val ok: Result<List<String>> = Result.fromAsyncResponse { Response.success(listOf("a")) }
        assertEquals(listOf("a"), ok.getOrThrow())
        val missing: Result<String> = Result.fromAsyncResponse { Response.error(404, "".toResponseBody()) }
        assertEquals("NOT_FOUND", missing.exceptionOrNull()!!.message)
        val empty: Result<String> = Result.fromAsyncResponse { Response.success<String>(204, null as String?) }
        assertEquals("GENERAL_ERROR", empty.exceptionOrNull()!!.message)
        val thrown: Result<String> = Result.fromAsyncResponse { throw IOException("offline") }
        assertEquals("offline", thrown.exceptionOrNull()!!.message)
    }
}
