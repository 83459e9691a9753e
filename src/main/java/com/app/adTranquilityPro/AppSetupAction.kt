package com.app.adTranquilityPro

import android.os.Build
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.memory.MemoryCache
import kotlinx.coroutines.launch

// No-argument callbacks of the app class; kind selects which one runs
class AppSetupAction(val app: AdTranquilityApp, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> { // unbind the app's service connection
                // The app itself is the ServiceConnection being unbound.
                app.unbindService(app)
                return Unit
            }
            1 -> { // Coil image loader with GIF support
                 val builder = ImageLoader.Builder(app)
                 val componentBuilder = ComponentRegistry.Builder()
                 // ImageDecoderDecoder needs API 28 (P), so older devices fall back to GifDecoder.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                     componentBuilder.add(ImageDecoderDecoder.Factory())
                 } else {
                     componentBuilder.add(GifDecoder.Factory())
                 }
                 builder.components(componentBuilder.build())
                 builder.memoryCache { AppSetupAction(app, 3).invoke() as MemoryCache } // built lazily
                 return builder.build()
            }
            2 -> { // start observing the privacy and spam plans
                 app.appScope.launch { app.observePrivacyPlan() }
                 app.appScope.launch { app.observeSpamPlan() }
                 return Unit
            }
            else -> { // memory cache using a quarter of the available memory
                 // Any kind other than 0 to 2 runs this, including the lazy at kind 1.
                 val builder = MemoryCache.Builder(app)
                 // This is a fraction: with 256 MB available, the cache gets about 64 MB.
                 builder.maxSizePercent(0.25)
                 return builder.build()
            }
        }
    }
}
