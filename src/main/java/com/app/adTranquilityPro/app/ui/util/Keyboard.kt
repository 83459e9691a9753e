package com.app.adTranquilityPro.app.ui.util

/**
 * Whether the soft keyboard currently covers part of the window (see keyboardAsState).
 */
enum class Keyboard {
    Opened,
    Closed,
}
