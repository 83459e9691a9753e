/*
 * Writes a fixed boolean into a caller-owned Compose state, so one class can serve as many
 * different no-argument callbacks, each picked by the index given at construction. The index
 * decides only which value is written. Indices 0 through 15 write true. Indices 16 and above, and
 * any negative index, write false. Each call assigns the value again instead of toggling it, so
 * invoking the same instance twice leaves the state where the first call put it.
 */
package com.app.adTranquilityPro.presentation.root

import androidx.compose.runtime.MutableState

/**
 * caseIndex never changes after construction, so a given instance always writes the same value
 * into state.
 */
class DialogStateReset(val state: MutableState<Boolean>, val caseIndex: Int) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val screenRoutes = screenRoutes
                // Cases 0 to 15 are interchangeable in effect: each sets the state to true, for
                // example caseIndex 3 gives true.
                state.value = true
            }
            1 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            2 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            3 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            4 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            5 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            6 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            7 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            8 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            9 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            10 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            11 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            12 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            13 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            14 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            15 -> {
                val screenRoutes = screenRoutes
                state.value = true
            }
            16 -> {
                val screenRoutes = screenRoutes
                // From index 16 onward every branch writes false, so caseIndex 17 gives false
                // while caseIndex 15 gives true.
                state.value = false
            }
            17 -> {
                val screenRoutes = screenRoutes
                state.value = false
            }
            18 -> {
                val screenRoutes = screenRoutes
                state.value = false
            }
            19 -> {
                val screenRoutes = screenRoutes
                state.value = false
            }
            20 -> {
                val screenRoutes = screenRoutes
                state.value = false
            }
            else -> {
                // Indices above 20 and all negative indices end here and also write false, so an
                // index outside the listed cases never raises an error.
                val screenRoutes = screenRoutes
                state.value = false
            }
        }
    }
}
