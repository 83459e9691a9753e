/*
 * Converts an RxJava 2 Completable to its RxJava 3 form through the bridge library.
 */
package com.app.adTranquilityPro.app.extensions

import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Completable

fun io.reactivex.Completable.toV3Completable2(): Completable {
	return RxJavaBridge.toV3Completable(this)
}
