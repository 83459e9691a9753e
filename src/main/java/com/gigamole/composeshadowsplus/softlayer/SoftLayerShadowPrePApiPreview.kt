/*
 * Declares a Compose preview annotation for soft-layer shadow previews.
 */
package com.gigamole.composeshadowsplus.softlayer

import androidx.compose.ui.tooling.preview.Preview

@Preview
@Retention(AnnotationRetention.RUNTIME)
internal annotation class SoftLayerShadowPrePApiPreview
