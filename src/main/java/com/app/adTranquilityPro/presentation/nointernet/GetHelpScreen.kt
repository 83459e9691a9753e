/*
 * Shows a static help page: a top bar with a back arrow that only calls navigateBack, and a
 * scrolling column of three titled sections. The first section adds a numbered list and the second
 * a bulleted list. Each list's strings are read from resources first, then joined into one
 * AnnotatedString so that each item becomes its own indented paragraph. The screen holds no state
 * of its own beyond the scroll position.
 */
package com.app.adTranquilityPro.presentation.nointernet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.ui.AppTypography
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral100
import com.app.adTranquilityPro.presentation.ui.Neutral50
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Primary
import com.app.adTranquilityPro.presentation.ui.White

/**
 * The caller supplies navigateBack, which decides where the back arrow leads; the screen never
 * pops anything itself.
 */
@Composable
fun GetHelpScreen(
    navigateBack: () -> Unit,
) {
    // contentColor becomes the default colour for any child Text that sets no colour and whose
    // style has none, which covers both list Texts below.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The bar is stacked in a Column with the divider, so the divider appears as part
                // of the top bar area rather than scrolling away with the content.
                TopAppBar(
                    title = {
                        Text(
                            text = stringResource(R.string.get_help_header),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = InterFontFamily,
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                navigateBack()
                            },
                            modifier = Modifier
                                .padding(start = 8.dp),
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                                tint = Primary,
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = White,
                        titleContentColor = Neutral700,
                    ),
                )

                // A 1dp line in Neutral100 marks off the white bar from the content below it.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth(),
                    thickness = 1.dp,
                    color = Neutral100,
                )
            }
        },
        contentColor = Neutral50,
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = innerPadding.calculateTopPadding())
                .padding(horizontal = 20.dp)
                .safeDrawingPadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 20dp of top space, matched by the 20dp spacer at the end of the column.
            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(R.string.get_help_paragraph_first_title),
                modifier = Modifier
                    .fillMaxWidth(),
                color = Neutral800,
                style = AppTypography.titleLarge,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.get_help_paragraph_first_description),
                modifier = Modifier
                    .fillMaxWidth(),
                color = Neutral700,
                style = AppTypography.bodyMedium,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // stringResource is a composable call, so every string is resolved here; the builder
            // lambda below is not composable and could not call it.
            val listOfSteps = listOf(
                stringResource(R.string.get_help_paragraph_first_step_first_description),
                stringResource(R.string.get_help_paragraph_first_step_second_description),
                stringResource(R.string.get_help_paragraph_first_step_third_description),
            )

            // Each list entry is wrapped in a ParagraphStyle, which puts every entry on its own
            // line without explicit newlines. The first line of each entry is indented 20.sp.
            val textToDisplay = buildAnnotatedString {
                // index starts at 0, so the three items are labelled 1., 2. and 3.
                listOfSteps.forEachIndexed { index, text ->
                    withStyle(ParagraphStyle(textIndent = TextIndent(firstLine = 20.sp))) {
                        // Only the number is set in medium weight. The step text keeps whatever
                        // weight its own markup gives it.
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                            append("${index + 1}. ")
                        }
                        // A tab separates the number from the step text. Its width is left to the
                        // text layout.
                        append("\t")
                        // fromHtml turns any markup inside the resource string into styled spans,
                        // which keeps formatting such as bold words within a step.
                        append(AnnotatedString.fromHtml(text))
                    }
                }
            }

            // The start padding of 8dp is added on top of the column's 20dp horizontal padding and
            // the 20.sp first-line indent.
            Text(
                text = textToDisplay,
                modifier = Modifier
                    .padding(start = 8.dp),
            )

            // Together with the next spacer this gives a 24dp gap (8 + 16) before the second
            // section.
            Spacer(modifier = Modifier.height(8.dp))

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = stringResource(R.string.get_help_paragraph_second_title),
                modifier = Modifier
                    .fillMaxWidth(),
                color = Neutral800,
                style = AppTypography.titleLarge,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.get_help_paragraph_second_description),
                modifier = Modifier
                    .fillMaxWidth(),
                color = Neutral700,
                style = AppTypography.bodyMedium,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Unlike the first list, these items carry no order, so the loop below uses forEach
            // with no index.
            val listOfSoftSteps = listOf(
                stringResource(R.string.get_help_paragraph_second_step_first_description),
                stringResource(R.string.get_help_paragraph_second_step_second_description),
            )

            val secondTextToDisplay = buildAnnotatedString {
                // Uses the same per-item ParagraphStyle and 20.sp indent as the numbered list, so
                // both lists line up.
                listOfSoftSteps.forEach { text ->
                    withStyle(ParagraphStyle(textIndent = TextIndent(firstLine = 20.sp))) {
                        // Bullet character used in place of the number prefix.
                        append("\u2022")
                        // Two tabs here against one in the numbered list, leaving more space after
                        // the narrow bullet.
                        append("\t\t")
                        append(AnnotatedString.fromHtml(text))
                    }
                }
            }

            Text(
                text = secondTextToDisplay,
                modifier = Modifier
                    .padding(start = 8.dp),
            )

            // Again 8dp plus 16dp, giving a 24dp gap before the third section.
            Spacer(modifier = Modifier.height(8.dp))

            Spacer(modifier = Modifier.height(16.dp))

            // The third section has only a title and a description, with no list.
            Text(
                text = stringResource(R.string.get_help_paragraph_third_title),
                modifier = Modifier
                    .fillMaxWidth(),
                color = Neutral800,
                style = AppTypography.titleLarge,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.get_help_paragraph_third_description),
                modifier = Modifier
                    .fillMaxWidth(),
                color = Neutral700,
                style = AppTypography.bodyMedium,
            )

            // Bottom margin so that the last paragraph does not sit flush against the end of the
            // scroll area.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
