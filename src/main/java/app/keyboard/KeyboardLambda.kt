/*
 * Kind 0 attaches a KeyboardVisibilityListener to a view's ViewTreeObserver inside a disposable
 * effect, so the shared MutableState<Keyboard> follows keyboard visibility. Any other kind clears
 * focus, then either submits the authorization form or shows a dialog. Each branch casts the
 * captured values and the receiver, so arguments of the wrong type throw ClassCastException.
 */
package app.keyboard

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.app.adTranquilityPro.app.ui.util.Keyboard
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthContract
import com.app.adTranquilityPro.receiver.NotificationNetworkReceiver

// kind 0: keyboard visibility effect; otherwise: submit action of the authorization keyboard
class KeyboardLambda(val kind: Int, val captured1: Any, val captured2: Any, val captured3: Any) : (Any) -> Any {
    override fun invoke(receiver: Any): Any = when (kind) {
        0 -> {
            val observer = captured1 as ViewTreeObserver
            val view = captured2 as View
            val state = captured3 as MutableState<Keyboard>
            val eff = receiver as DisposableEffectScope
            val listener = KeyboardVisibilityListener(view, state)
            observer.addOnGlobalLayoutListener(listener)
            // Removing this same listener instance on dispose stops layout callbacks from writing
            // into the state after the effect leaves composition.
            eff.onDispose { observer.removeOnGlobalLayoutListener(listener) }
        }
        else -> {
            val f = captured1 as FocusManager
            val dialog = captured2 as () -> Unit
            val onAction = captured3 as (AuthContract.UiAction) -> Unit
            val actionScope = receiver as KeyboardActionScope
            f.clearFocus(false)
            // Submission happens only while NotificationNetworkReceiver reports a connection;
            // otherwise the captured dialog callback runs.
            if (NotificationNetworkReceiver.isConnected()) onAction(AuthContract.UiAction.OnSubmitClick) else dialog()
        }
    }
}
