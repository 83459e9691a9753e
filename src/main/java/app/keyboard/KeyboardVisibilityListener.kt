package app.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableState
import com.app.adTranquilityPro.app.ui.util.Keyboard

class KeyboardVisibilityListener(val view: View, val keyboardState: MutableState<Keyboard>) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val bounds = Rect()
        view.getWindowVisibleDisplayFrame(bounds)
        // With a root height of 2000 and bounds.bottom of 1600, 400 pixels are hidden, which
        // exceeds 300, so the keyboard counts as Opened.
        val screenHeight = view.rootView.height
        // The keyboard counts as open when it hides more than 15% of the root view's height
        keyboardState.value = if (screenHeight - bounds.bottom > screenHeight * 0.15) Keyboard.Opened else Keyboard.Closed
    }
}
