package com.app.adTranquilityPro

import io.reactivex.functions.Consumer

// RxJava Consumer that passes each item to the wrapped function
class Function1Consumer(function: AppInitAction) : Consumer<Any?> {
    val function: (Any?) -> Any? = function

    override fun accept(item: Any?) {
        // The return value is dropped, and a null item reaches the function as it is.
        function.invoke(item)
    }
}
