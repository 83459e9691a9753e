/*
 * Shows a dialog that explains the autostart permission and offers a settings button, whose click
 * is passed to the caller. The isEnabled flag chooses the body. When true, it shows one
 * description and a mock settings card with three app rows and toggle images. When false, it shows
 * a two-part description, the second part parsed from HTML, above a square vector illustration.
 * One remembered flag, set by a one-second LaunchedEffect, swaps the middle row's static toggle
 * for an animated GIF loaded through Coil. Showing and dismissing the dialog are handled by
 * AnimatedDialogView.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.app.AdTranquilityPro.R
import com.app.adTranquilityPro.presentation.components.TintedButton
import com.app.adTranquilityPro.presentation.dialog.AnimatedDialogView
import com.app.adTranquilityPro.presentation.ui.InterFontFamily
import com.app.adTranquilityPro.presentation.ui.Neutral200
import com.app.adTranquilityPro.presentation.ui.Neutral700
import com.app.adTranquilityPro.presentation.ui.Neutral800
import com.app.adTranquilityPro.presentation.ui.Neutral950
import com.app.adTranquilityPro.presentation.ui.White
import kotlinx.coroutines.delay

@Composable
fun AutoStartPermissionDialog(
    isVisible: Boolean,
    isEnabled: Boolean,
    onDismiss: () -> Unit,
    onButtonClick: () -> Unit,
) {
    // Starts false so the middle row first draws the static toggle. It is remembered at the dialog
    // level, outside the content lambda, and nothing resets it. Once it is set, it stays true for
    // as long as this composable stays in composition, so a later showing of the dialog goes
    // straight to the animated toggle.
    val showFooterImage = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Animated GIF frames need a GIF-capable decoder registered on the Coil loader. This loader is
    // handed to the painter below so the switch_toggle_gif resource plays instead of showing a
    // single frame.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // ImageDecoderDecoder relies on android.graphics.ImageDecoder, which exists only from
            // API 28 (P). For example, a device on API 27 takes the else branch and decodes with
            // GifDecoder instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // Size.ORIGINAL asks Coil to decode the GIF at its own pixel size rather than at the layout's
    // bounds. The 32dp modifier where it is drawn then scales it for display.
    val imagePainter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(R.drawable.switch_toggle_gif)
            .size(Size.ORIGINAL)
            .build(),
        imageLoader
    )
    // isVisible and onDismiss are forwarded unchanged, so the caller owns both showing and hiding.
    // Everything below is emitted as the dialog's content.
    AnimatedDialogView(
        visible = isVisible,
        onDismiss = onDismiss,
        content = {
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = stringResource(id = R.string.permission_autostart_permission_dialog_title),
                fontFamily = InterFontFamily,
                color = Neutral700,
                fontSize = 18.sp,
                lineHeight = 26.sp,
                fontWeight = FontWeight.SemiBold
            )

            Spacer(modifier = Modifier.size(16.dp))
            if (isEnabled) {
                // The enabled case needs only this single paragraph, because the mock settings
                // card below illustrates the steps.
                Text(
                    text = stringResource(id = R.string.permission_autostart_permission_dialog_description),
                    color = Neutral700,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            } else {
                // The first of two paragraphs used when isEnabled is false. The second follows
                // after an 8dp gap.
                Text(
                    stringResource(R.string.permission_autostart_permission_dialog_description_chinese_vendor_part1),
                    color = Neutral700,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                Spacer(modifier = Modifier.size(8.dp))
                // Parsing with fromHtml turns markup in the string resource into styled spans of
                // an AnnotatedString, so tags render as formatting rather than as literal text.
                val webViewText = AnnotatedString.fromHtml(
                    stringResource(R.string.permission_autostart_permission_dialog_description_chinese_vendor_part2)
                )
                Text(
                    modifier = Modifier,
                    text = webViewText,
                    color = Neutral700,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
            Spacer(modifier = Modifier.size(12.dp))


            if (isEnabled) {
                // A mock of a system app list with three rows, each made of an icon, a label and a
                // toggle image, split by dividers. It is not interactive: the rows have no click
                // handlers, and the toggles are plain images.
                OutlinedCard(
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, color = colorResource(id = R.color.neutal_50_placeholder_fix)),
                ) {
                    // The Box stacks its children, so the two gradient boxes declared after the
                    // Column are drawn on top of it and fade the card's upper and lower edges.
                    Box(
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The small outlined card frames the row's icon with a 1dp
                                // Neutral950 border and 8dp corners. The same frame is used on all
                                // three rows.
                                OutlinedCard(
                                    shape = RoundedCornerShape(8.dp),
                                    border = BorderStroke(1.dp, color = Neutral950),
                                ) { autoStartWeatherIcon() }

                                Spacer(modifier = Modifier.width(8.dp))
                                // The weight(1f) modifier lets the label take all leftover row
                                // width, which pushes the toggle image to the row's end edge.
                                Text(
                                    text = "AccuWeather", modifier = Modifier.weight(1f), fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                                Image(
                                    painter = painterResource(id = R.drawable.image_toggle),
                                    contentDescription = null,
                                )
                            }
                            Divider(
                                modifier = Modifier.padding(vertical = 12.dp), thickness = 1.dp,
                                color = Neutral200
                            )

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                OutlinedCard(
                                    shape = RoundedCornerShape(8.dp),
                                    border = BorderStroke(1.dp, color = Neutral950),
                                ) { autoStartLogoIcon() }

                                Spacer(modifier = Modifier.width(8.dp))
                                // The label reads app_name from the de.blinkt.openvpn R class
                                // rather than the app's own R, so this row shows that module's
                                // string.
                                Text(
                                    text = stringResource(id = de.blinkt.openvpn.R.string.app_name),
                                    modifier = Modifier.weight(1f),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    color = Neutral800
                                )

                                // This is the only row whose toggle changes. The other two always
                                // show the static image_toggle. The GIF is pinned to 32dp, while
                                // the static image keeps its intrinsic size.
                                if (showFooterImage.value) {
                                    Image(
                                        painter = imagePainter,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(32.dp)
                                    )
                                } else {
                                    Image(
                                        painter = painterResource(id = R.drawable.image_toggle),
                                        contentDescription = null,
                                    )
                                }
                            }
                            Divider(
                                modifier = Modifier.padding(vertical = 12.dp), thickness = 1.dp,
                                color = Neutral200
                            )

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                OutlinedCard(
                                    shape = RoundedCornerShape(8.dp),
                                    border = BorderStroke(1.dp, color = Neutral950),
                                ) { autoStartAndroidAutoIcon() }

                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = "Android Auto", modifier = Modifier.weight(1f), fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                                Image(
                                    painter = painterResource(id = R.drawable.image_toggle),
                                    contentDescription = null,
                                )
                            }

                        }

                        // The top overlay runs from opaque White to transparent over 80dp, washing
                        // out the top of the list. The bottom overlay at 237 mirrors it, so the
                        // rows nearest the card edges fade and the centre stays clearest.
                        Box(
                            modifier = Modifier
                                .background(Brush.verticalGradient(listOf(White, White.copy(alpha = 0f))))
                                .fillMaxWidth()
                                .height(80.dp)
                                .align(Alignment.TopCenter)
                        )

                        // The gradient is reversed compared with the top overlay, running from
                        // transparent to White. It is aligned to the bottom so the fade ends fully
                        // white at the card's lower edge.
                        Box(
                            modifier = Modifier
                                .background(Brush.verticalGradient(listOf(White.copy(alpha = 0f), White)))
                                .fillMaxWidth()
                                .height(80.dp)
                                .align(Alignment.BottomCenter)
                        )
                    }

                }
            } else {
                // The aspectRatio(1f) modifier makes the image as tall as it is wide, and
                // ContentScale.Fit keeps the whole vector inside that square without cropping.
                Image(
                    modifier = Modifier
                        .aspectRatio(1f),
                    painter = rememberVectorPainter(
                        ImageVector.vectorResource(id = R.drawable.ic_autostart_perrmission_view)
                    ),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit,
                    alpha = 1f
                )
            }

            Spacer(modifier = Modifier.size(20.dp))
            TintedButton(
                modifier = Modifier
                    .fillMaxWidth(),
                textRes = R.string.permission_ss_permission_dialog_cta_settings,
                onClick = { onButtonClick() }
            )

            // Swap the static toggle for the animated one after a second
            LaunchedEffect(Unit) {
                // Keyed on Unit, the effect starts once when the content enters composition, and
                // recompositions do not restart the timer. If the content leaves composition
                // before 1000 ms pass, the coroutine is cancelled and the flag stays false. The
                // flag is also set when isEnabled is false, even though it is then read by nothing
                // on screen.
                delay(1000)
                // Writing the state value triggers a recomposition of the scope that reads it.
                // That is the branch at 187, which then draws the GIF painter.
                showFooterImage.value = true
            }
        }
    )
}
