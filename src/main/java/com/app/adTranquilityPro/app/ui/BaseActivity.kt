package com.app.adTranquilityPro.app.ui

import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

/**
 * Hides the soft keyboard and clears the focused view when the activity is destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Final, so subclasses cannot override this keyboard and focus cleanup.
     */
    final override fun onDestroy() {
        super.onDestroy()

        // With no focused view there is no window token to hide the keyboard from, so nothing
        // runs.
        currentFocus?.let { view ->
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?)
                ?.hideSoftInputFromWindow(view.windowToken, 0)

            view.clearFocus()
        }
    }
}
