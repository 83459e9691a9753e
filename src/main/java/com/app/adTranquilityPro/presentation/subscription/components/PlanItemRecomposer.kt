/*
 * Implements a (Composer, Int) callback that re-renders one plan item. The variant field picks
 * which of four plan item composables receives the stored item, selection flag and click handler.
 * changedFlags is passed with its lowest bit forced on by or 1.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState

class PlanItemRecomposer(
    val item: PlanItemState,
    val selected: Boolean,
    val onItemClick: () -> Unit,
    val changedFlags: Int,
    val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Variants 0, 1 and 2 map to Retain, Popular and Active. Any other value, negative
        // included, falls back to plain PlanListItem, so an unknown variant still renders
        // something.
        when (variant) {
            0 -> PlanListItemRetain(item, selected, onItemClick, composer, RecomposeScopeImplKt.a(changedFlags or 1))
            1 -> PlanListItemPopular(item, selected, onItemClick, composer, RecomposeScopeImplKt.a(changedFlags or 1))
            2 -> PlanListItemActive(item, selected, onItemClick, composer, RecomposeScopeImplKt.a(changedFlags or 1))
            else -> PlanListItem(item, selected, onItemClick, composer, RecomposeScopeImplKt.a(changedFlags or 1))
        }
    }
}
