package com.app.adTranquilityPro.presentation.lastchanceoffer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.ButtonStyle
import com.app.adTranquilityPro.presentation.ui.Neutral500
import com.app.adTranquilityPro.presentation.ui.Neutral700

/**
 * A null contentDescription marks the icon as decorative for accessibility services.
 */
internal val closeIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = Neutral700,
    )
}

/**
 * Declared as a LazyItemScope extension so it can be passed directly as the content of a lazy list
 * item. It shows a heading and three check-marked benefit rows, each separated by 8dp.
 */
internal val benefitsListLambda: (@Composable LazyItemScope.() -> Unit) = {
    Column(
        modifier = Modifier.padding(horizontal = 32.dp),
    ) {
        Text(
            text = stringResource(R.string.last_chance_offer_most_matters),
            color = Neutral700,
            fontWeight = FontWeight.M,
            style = ButtonStyle,
        )
        // The 8dp spacing is repeated before each row; change all of them together to keep the
        // gaps even.
        Spacer(modifier = Modifier.height(8.dp))
        // List Item 1
        Row {
            // The 20dp icon plus a 4dp gap sets the text's start offset in every row. Keep all
            // three rows in step.
            Icon(
                painter = painterResource(R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Neutral500,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.last_chance_offer_most_matters_first),
                style = AppTypography.j,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // List Item 2
        Row {
            Icon(
                painter = painterResource(R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Neutral500,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.last_chance_offer_most_matters_second),
                style = AppTypography.j,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // List Item 3
        Row {
            Icon(
                painter = painterResource(R.drawable.ic_list_check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Neutral500,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.last_chance_offer_most_matters_third),
                style = AppTypography.j,
            )
        }
    }
    Spacer(modifier = Modifier.height(32.dp))
}
