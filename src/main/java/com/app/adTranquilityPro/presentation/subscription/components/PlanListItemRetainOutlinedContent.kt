/*
 * Draws the body of the retain-offer plan card inside a ColumnScope. An outer column holds an
 * offer banner, a divider in Primary and an inner column padded by 18. The inner column holds a
 * title row, and that row nests a price row with the discounted price, a spacer and a "/period"
 * suffix chosen from item.name. All four layout nodes are built by the same call sequence, reusing
 * one node factory and three setters first captured for the outer column. Four H() calls at the
 * end match those four nodes.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShapeKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnitKt

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.subscription.update.PlanItemState
import com.app.adTranquilityPro.presentation.ui.ColorKt
import com.app.adTranquilityPro.presentation.ui.TypeKt

internal class PlanListItemRetainOutlinedContent(
    val item: PlanItemState,
) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The body runs unless two things hold together: changed masked with 0x51 equals 0x10, and
        // r() returns true. For example, changed = 0x11 masks to 0x11, so the body always runs;
        // changed = 0x10 masks to 0x10, so the choice falls to r().
        if ((changed and 0x51) != 0x10 || !composer.r()) {
            val outerModifier = SizeKt.d(Modifier.Companion, 1f)
            val verticalArrangement = Arrangement.c
            val horizontalAlignment = Alignment.Companion.m
            val outerPolicy = ColumnKt.a(
                verticalArrangement,
                horizontalAlignment,
                composer,
                0
            )
            val outerHash = composer.D()
            val outerLocals = composer.y()
            val materializedOuter = ComposedModifierKt.d(composer, outerModifier)
            // The same node factory is passed to t() for the outer column, the content column and
            // both rows.
            val nodeFactory = ComposeUiNode.Companion.b

            if (composer.s() !is Applier<*>) ComposablesKt.b()
            composer.q()

            // l() decides between t(nodeFactory) and z(); the same branch opens every node below.
            if (composer.l()) composer.t(nodeFactory)
            else composer.z()

            // These three setters are captured once here and reused by the content column and both
            // rows, so they must stay in scope above all four nodes.
            val setMeasurePolicy = ComposeUiNode.Companion.f
            Updater.b(composer, outerPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.e
            Updater.b(composer, outerLocals, setLocals)
            val setHash = ComposeUiNode.Companion.g

            // The hash is written only when l() is true or f() differs from the stored hash; each
            // later node repeats this check with its own hash.
            if (composer.l() || composer.f() != outerHash) {
                composer.F(outerHash)
                composer.c(outerHash, setHash)
            }
            val setModifier = ComposeUiNode.Companion.d
            Updater.b(composer, materializedOuter, setModifier)

            // Offer banner across the top of the card
            val offerLabel = StringResources_androidKt.a(R.string.update_subscription_label_offer, composer)
            val offerColor = ColorKt.PrimaryDark
            val offerFontSize = TextUnitKt.b(12)
            val fontWeight = FontWeight.v
            val fontFamily = TypeKt.InterFontFamily
            // Banner text on a PrimaryContainerDark background with padding 4, sized 12, in
            // PrimaryDark.
            TextKt.b(
                offerLabel,
                PaddingKt.f(
                    BackgroundKt.b(
                        SizeKt.d(Modifier.Companion, 1f),
                        ColorKt.PrimaryContainerDark,
                        RectangleShapeKt.a
                    ),
                    4
                ),
                offerColor, offerFontSize, null, fontWeight, fontFamily, 0L, null, TextAlign(3), 0L, 0, false, 0, 0,
                null, null, composer, 199680, 0, 130448
            )

            // Divider in Primary between the banner and the padded content.
            DividerKt.a(1, 48, 1, ColorKt.Primary, composer, null)

            // Inner column padded by 18 on every side, built with the outer column's arrangement
            // and alignment.
            val contentModifier = PaddingKt.f(
                SizeKt.d(Modifier.Companion, 1f),
                18,
            )
            val contentPolicy = ColumnKt.a(
                verticalArrangement,
                horizontalAlignment,
                composer,
                0
            )
            val contentHash = composer.D()
            val contentLocals = composer.y()
            val materializedContent = ComposedModifierKt.d(composer, contentModifier)

            if (composer.s() !is Applier<*>) ComposablesKt.b()
            composer.q()

            if (composer.l()) composer.t(nodeFactory)
            else composer.z()

            Updater.b(composer, contentPolicy, setMeasurePolicy)
            Updater.b(composer, contentLocals, setLocals)

            if (composer.l() || composer.f() != contentHash) {
                composer.F(contentHash)
                composer.c(contentHash, setHash)
            }
            Updater.b(composer, materializedContent, setModifier)

            // Title row: plan title followed by price
            val titleRowModifier = SizeKt.d(Modifier.Companion, 1f)
            val verticalAlignment = Alignment.Companion.k
            val horizontalArrangement = Arrangement.a
            val titleRowPolicy = RowKt.a(
                horizontalArrangement,
                verticalAlignment,
                composer,
                48
            )
            val titleRowHash = composer.D()
            val titleRowLocals = composer.y()
            val materializedTitleRow = ComposedModifierKt.d(composer, titleRowModifier)

            if (composer.s() !is Applier<*>) ComposablesKt.b()
            composer.q()

            if (composer.l()) composer.t(nodeFactory)
            else composer.z()
            Updater.b(composer, titleRowPolicy, setMeasurePolicy)
            Updater.b(composer, titleRowLocals, setLocals)

            if (composer.l() || composer.f() != titleRowHash) {
                composer.F(titleRowHash)
                composer.c(titleRowHash, setHash)
            }
            Updater.b(composer, materializedTitleRow, setModifier)
            val rowScope = RowScopeInstance.a

            val titleText = StringResources_androidKt.a(
                R.string.update_subscription_title_discount_plan,
                composer
            )
            val titleFontSize = TextUnitKt.b(16)
            val titleLineHeight = TextUnitKt.b(24)
            val textColor = ColorKt.Neutral800
            TextKt.b(
                titleText, rowScope.a(Modifier.Companion, 1f, true), textColor, titleFontSize, null, fontWeight,
                fontFamily, 0L, null, null, titleLineHeight, 0, false, 0, 0, null, null, composer, 199680, 6, 129936
            )
            // Gap of 8 between the title text and the price row.
            SpacerKt.a(SizeKt.r(Modifier.Companion, 8), composer)

            // The price row is opened inside the still-open title row, which makes four nodes deep
            // in total.
            val priceRowPolicy = RowKt.a(
                horizontalArrangement,
                verticalAlignment,
                composer,
                48
            )
            val priceRowHash = composer.D()
            val priceRowLocals = composer.y()
            // Unlike the title row, the price row is given the bare Modifier.Companion.
            val materializedPriceRow = ComposedModifierKt.d(composer, Modifier.Companion)

            if (composer.s() !is Applier<*>) ComposablesKt.b()
            composer.q()

            if (composer.l()) composer.t(nodeFactory)
            else composer.z()

            Updater.b(composer, priceRowPolicy, setMeasurePolicy)
            Updater.b(composer, priceRowLocals, setLocals)

            if (composer.l() || composer.f() != priceRowHash) {
                composer.F(priceRowHash)
                composer.c(priceRowHash, setHash)
            }
            Updater.b(composer, materializedPriceRow, setModifier)

            // The discounted price is shown as the string stored on the item; no formatting
            // happens here.
            val discountPrice = item.priceWithDiscount
            val typography = TypeKt.AppTypography
            // The typography style is passed along with an explicit size of 14 for the price text.
            val priceStyle = typography.i
            TextKt.b(
                discountPrice, rowScope.c(), textColor, TextUnitKt.b(14), null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, priceStyle, composer, 3072, 0, 65520
            )

            // Gap of 2 between the price and its period suffix.
            SpacerKt.a(SizeKt.r(Modifier.Companion, 2), composer)
            // Billing period suffix shown after a slash; anything not daily, weekly or yearly counts as monthly
            val unitText = "/" +
                    StringResources_androidKt.a(
                        when (item.name) {
                            // item.name is compared against billing string resource IDs, so it
                            // holds a resource ID. For example, plan_details_billing_weekly yields
                            // "/" plus the text of plan_details_week.
                            R.string.plan_details_billing_daily -> R.string.plan_details_day
                            R.string.plan_details_billing_weekly -> R.string.plan_details_week
                            R.string.plan_details_billing_yearly -> R.string.plan_details_year
                            else -> R.string.plan_details_month
                        },
                        composer
                    )
            // The suffix uses Neutral600 and typography.l, setting it apart from the Neutral800
            // price.
            TextKt.b(
                unitText, null, ColorKt.Neutral600, 0L, null, FontWeight.M, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, typography.l, composer, 196608, 0, 65498
            )
            // Four H() calls, one for each node opened above: price row, title row, content column
            // and outer column. Their count must stay equal to the number of nodes.
            composer.H()
            composer.H()

            composer.H()
            composer.H()
        } else {
            composer.v()
        }
    }
}
