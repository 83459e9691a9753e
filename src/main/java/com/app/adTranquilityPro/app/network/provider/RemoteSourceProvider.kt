/*
 * Creates API service implementations for a given interface class.
 */
package com.app.adTranquilityPro.app.network.provider

interface RemoteSourceProvider {
    fun <T : Any> create(kClass: Class<T>): T
}
