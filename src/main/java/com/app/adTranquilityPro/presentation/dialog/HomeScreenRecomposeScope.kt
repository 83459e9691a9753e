/*
 * Wraps two composables behind one invokable object. The secondary constructors differ only in
 * parameter order, and the one chosen fixes which composable the shared text, flag and callback
 * feed.
 */
package com.app.adTranquilityPro.presentation.dialog

import androidx.compose.runtime.Composable
import com.app.adTranquilityPro.presentation.review.components.ReviewCheckboxRow

// kind 0 shows the send-guide dialog, kind 1 the review checkbox row
class HomeScreenRecomposeScope private constructor(
    private val kind: Int,
    private val text: String,
    private val flag: Boolean,
    private val onAction: () -> Unit,
) {

    /**
     * Chosen when the String argument comes first.
     */
    constructor(
        text: String, checked: Boolean, onChecked: () -> Unit,
    ) : this(
        kind = 1,
        text,
        checked,
        onChecked,
    )

    /**
     * Chosen when the Boolean argument comes first.
     */
    constructor(
        isChecked: Boolean, label: String, onCheckedChange: () -> Unit,
    ) : this(
        kind = 0,
        label,
        isChecked,
        onCheckedChange,
    )

    @Composable
    operator fun invoke() {
        // Any value other than 0 falls to the checkbox row, though only 0 and 1 are ever set.
        when (kind) {
            0 -> SendGuideDialog(
                email = text,
                visible = flag,
                onDismiss = onAction,
            )

            else -> ReviewCheckboxRow(
                label = text,
                isChecked = flag,
                onClick = onAction,
            )
        }
    }
}
