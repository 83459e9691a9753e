/*
 * Renders one pager page as a centered column with an image, a title and a description. Each is
 * looked up by currentPage in its own list of resource ids. The three lists run in parallel, so
 * the entries at the same index together make one page.
 */
package com.app.adTranquilityPro.presentation.subscription.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.adTranquilityPro.presentation.ui.AppTypography

/**
 * currentPage must be a valid index in all three lists; if any list is shorter, the lookup throws
 * IndexOutOfBoundsException during composition.
 */
@Composable
fun PagerScope.AutoSwipePagerItem(
    currentPage: Int,
    pageImages: List<Int>,
    pageTitles: List<Int>,
    pageDescriptions: List<Int>
) {
    Column(
        modifier = Modifier.padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription leaves this image out of accessibility announcements.
        Image(
            painterResource(id = pageImages[currentPage]),
            contentDescription = null
        )

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(id = pageTitles[currentPage]),
            style = AppTypography.titleMedium,
            color = Color.Black,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The fixed 72dp height keeps the column the same height whatever the description length,
        // so the layout below does not jump as pages change.
        Text(
            text = stringResource(id = pageDescriptions[currentPage]),
            modifier = Modifier.height(72.dp),
            style = AppTypography.bodyLarge,
            color = Color.Black,
            textAlign = TextAlign.Center
        )
    }
}
