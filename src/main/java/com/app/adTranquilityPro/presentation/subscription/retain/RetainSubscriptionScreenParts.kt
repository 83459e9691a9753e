package com.app.adTranquilityPro.presentation.subscription.retain

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.app.adTranquilityPro.presentation.subscription.update.arrowBackIconLambda
import com.app.adTranquilityPro.presentation.subscription.update.subscriptionFeaturesLambda

/** The back arrow of the retain paywall, the one the change-plan paywall draws. */
@Composable
fun backIconContent() = arrowBackIconLambda()

/** The features that the plan keeps (Spam Shield, Privacy Shield), as on the change-plan paywall. */
@Composable
fun LazyItemScope.subscriptionInfoContent() = subscriptionFeaturesLambda(this)

/** The block between the features and the plans; its original content is not known, so it keeps only the gap. */
@Composable
fun LazyItemScope.progressIndicatorContent() = Spacer(Modifier.height(12.dp))
