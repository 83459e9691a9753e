/*
 * Picks one of eight actions by the case index and applies it to the single argument. Both that
 * argument and the captured target are cast to the types the chosen branch expects, so a
 * mismatched pairing throws ClassCastException. Most branches return Unit; case 6 returns a new
 * auth UI state, and the last branch turns on transparent edge-to-edge system bars and returns an
 * empty dispose handle from the effect scope.
 */
package com.app.adTranquilityPro.app.db

import android.content.SharedPreferences
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.LifecycleOwner
import com.app.adTranquilityPro.app.extensions.viewbinding.FragmentViewBindingProperty
import com.app.adTranquilityPro.app.ui.debug.PreferencesActivity
import com.app.adTranquilityPro.databinding.ActivityPreferencesBinding
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthContract
import com.app.adTranquilityPro.onboarding.ui.authorization.AuthScreenViewModel
import java.io.OutputStream

/** Single-argument callback whose behaviour is selected by [caseIndex]; [target] is the captured object. */
class ActionDispatcher(
    private val caseIndex: Int,
    private val target: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any caseIndex above 6, or a negative one, takes the last branch.
        return when (caseIndex) {
            // Stages the current version code under the "was_upgraded" key in the editor it is
            // given; this branch neither commits nor applies that editor.
            0 -> {
                (p1 as SharedPreferences.Editor).putInt(
                    "was_upgraded",
                    (target as AppSharedPreferences).getAppVersionCode()
                )
                Unit
            }

            // The String is encoded as UTF-8 by toByteArray.
            1 -> {
                (p1 as OutputStream).write(
                    ((target as FilePreferences).gson.toJson(emptyMap<Any?, Any?>(), target.mapType)).toByteArray()
                )
                Unit
            }

            // The binding property becomes an observer of the owner's lifecycle, so it receives
            // that owner's lifecycle events from here on.
            2 -> {
                (p1 as LifecycleOwner).lifecycle.addObserver(target as FragmentViewBindingProperty<*>)
                Unit
            }

            3 -> {
                ((target as PreferencesActivity).binding as ActivityPreferencesBinding)
                    .textView.text = p1 as String
                Unit
            }

            // With a null controller the safe call skips hide, so nothing happens.
            4 -> {
                (target as SoftwareKeyboardController?)?.hide()
                Unit
            }

            // Wraps the new email text in an input-changed action and passes it to the captured
            // function, discarding whatever that function returns.
            5 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?)(AuthContract.UiAction.OnEmailInputChanged(p1 as String))
                Unit
            }

            // Returns a copy of the incoming state whose error is the localized invalid-email
            // text, with all other fields unchanged.
            6 -> {
                (p1 as AuthContract.UiState).copy(
                    error = (target as AuthScreenViewModel).resourceProvider.getString(
                        com.app.AdTranquilityPro.R.string.invalid_email_format
                    )
                )
            }

            else -> {
                (target as ComponentActivity).enableEdgeToEdge(
                    SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
                    SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
                )
                (p1 as DisposableEffectScope).onDispose { }
            }
        }
    }
}
