/*
 * Case 0 reads a whole input stream as UTF-8 text into the shared reference. Any other case stores
 * a layout's measured height into the MutableIntState held by that reference, so the reference
 * must already hold one.
 */
package com.app.adTranquilityPro.app.db

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlin.math.max

/** Single-argument callback writing into the captured [content] reference; behaviour selected by [caseIndex]. */
class ContentReader(
    private val caseIndex: Int,
    private val content: Ref.ObjectRef<Any?>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                with(p1 as InputStream) {
                    // The buffer starts at max(DEFAULT_BUFFER_SIZE, available()), so a stream
                    // reporting 100 bytes still gets 8192 bytes of capacity.
                    val byteArrayOutputStream = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, available()))
                    val bArr = ByteArray(DEFAULT_BUFFER_SIZE)
                    var r = 0
                    // read returns -1 at end of stream, which ends the loop; the stream is not
                    // closed here.
                    while (read(bArr).also { r = it } >= 0) {
                        byteArrayOutputStream.write(bArr, 0, r)
                    }
                    content.element =
                        String(byteArrayOutputStream.toByteArray(), Charsets.UTF_8)
                }
                Unit
            }

            else -> {
                (content.element as MutableIntState).intValue =
                    (p1 as LayoutCoordinates).size.height
                Unit
            }
        }
    }
}
