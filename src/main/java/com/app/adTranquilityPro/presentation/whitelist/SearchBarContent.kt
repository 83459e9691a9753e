/*
 * Captures every argument of one SearchBar call so Compose can run that call again when its scope
 * restarts; invoke passes the stored values and the given Composer back into SearchBar, and the
 * suppression lets it reach Compose members that library does not expose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.adTranquilityPro.presentation.whitelist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

public class SearchBarContent(
    public val hint: String,
    public val modifier: Modifier,
    public val enabled: Boolean,
    public val horizontalPadding: Float,
    public val verticalPadding: Float,
    public val shape: Shape,
    public val color: Long,
    public val onClick: () -> Unit,
    public val onTextChanged: (String) -> Unit,
    public val changedFlags: Int,
    public val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming p2 is ignored; only the stored flags are used, with bit 0 set before they go
     * through updateChangedFlags.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Restarts the search bar with the caller's changed and default flags.
        SearchBar(
            hint = hint,
            modifier = modifier,
            enabled = enabled,
            horizontalPadding = horizontalPadding,
            verticalPadding = verticalPadding,
            shape = shape,
            color = color,
            onClick = onClick,
            onTextChanged = onTextChanged,
            p1,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
