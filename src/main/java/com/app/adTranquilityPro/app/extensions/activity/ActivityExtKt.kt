/*
 * Collects a flow on the activity's lifecycle scope only while it is at least STARTED, restarting
 * on each return; collectLatest cancels an unfinished handler when a newer value arrives.
 */
package com.app.adTranquilityPro.app.extensions.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

inline fun <reified T> AppCompatActivity.collect(
    flow: Flow<T>,
    crossinline collect: suspend (T) -> Unit
) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest { collect(it) }
        }
    }
}
