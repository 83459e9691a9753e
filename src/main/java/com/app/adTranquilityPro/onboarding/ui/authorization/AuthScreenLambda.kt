/*
 * The suppression lets the file reach Compose's internal updateChangedFlags. AuthScreenLambda
 * keeps the arguments of one of three composables and replays that call when it is invoked as a
 * (Composer, Int) function, with kind choosing the target. The secondary constructor fixes kind at
 * 2 for the whitelist item.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.adTranquilityPro.onboarding.ui.authorization

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.app.adTranquilityPro.presentation.subscription.components.AutoSwipeablePager
import com.app.adTranquilityPro.presentation.whitelist.WhitelistItem
import com.app.adTranquilityPro.settingsmain.db.whitelist.WhitelistWebsiteEntity

/**
 * first, second and third are untyped slots that are cast in invoke, so values of the wrong type
 * for the kind throw ClassCastException there.
 */
class AuthScreenLambda(
    private val modifier: Modifier,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val changed: Int,
    private val defaults: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {

    /**
     * handleActions goes into second and searchTerm into third, matching the branch that reads
     * third as the String and second as the callback.
     */
    constructor(
        entity: WhitelistWebsiteEntity,
        searchTerm: String,
        handleActions: Function1<*, *>,
        modifier: Modifier,
        changed: Int,
        defaults: Int
    ) : this(modifier, entity, handleActions, searchTerm, changed, defaults, 2)

    // Re-invokes the captured composable when its scope recomposes; kind picks which one.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        // Kinds 0 and 1 pick their own composable, and every other value, including the
        // constructor's 2, falls to WhitelistItem. "changed or 1" sets bit 0, so 4 becomes 5,
        // before updateChangedFlags adjusts it.
        when (kind) {
            0 -> AuthScreenContent(
                modifier,
                first as AuthContract.UiState,
                second as (Any?) -> Unit,
                third as () -> Unit,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )

            // The List<Nothing> casts are unchecked because of erasure, so element types are not
            // verified here.
            1 -> AutoSwipeablePager(
                modifier,
                first as List<Nothing>,
                second as List<Nothing>,
                third as List<Nothing>,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )

            else -> WhitelistItem(
                first as WhitelistWebsiteEntity,
                third as String,
                second as (Any?) -> Unit,
                modifier,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
        }
    }
}
