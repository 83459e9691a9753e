package androidx.datastore.core

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.android.HandlerContext

// Disposes either a file observer registration or a pending handler callback, depending on kind
class a_2(
    val payload: Any?,
    val kind: Int,
    val callback: Any?
) : DisposableHandle {
    /**
     * Any kind other than 0 takes the handler branch. A kind 0 handle whose path has no entry in c
     * does nothing, so disposing twice is harmless.
     */
    override fun dispose() {
        when (kind) {
            0 -> {
                // Detach the observer; the file stops being watched once nobody listens anymore
                val path = payload as String
                val observer = callback as Function1<*, *>
                // The lookup, the removal from c and stopWatching all happen under one lock on b,
                // so no stopped observer stays in the map.
                synchronized(MulticastFileObserver.b) {
                    val observers = MulticastFileObserver.c
                    val fileObserver = observers[path] as MulticastFileObserver?
                    if (fileObserver != null) {
                        fileObserver.a.remove(observer)
                        if (fileObserver.a.isEmpty()) {
                            observers.remove(path)
                            fileObserver.stopWatching()
                        }
                    }
                }
            }
            else -> {
                val context = payload as HandlerContext
                val block = callback as Runnable
                // Removing a runnable that already ran or was never posted does nothing.
                context.i.removeCallbacks(block)
            }
        }
    }
}
