/*
 * Shows a permission dialog with a title, a description, a card that mimics a settings list of
 * three apps with toggles, and a button that hands control back to the caller. The card's middle
 * row names the app itself. About one second after the dialog content enters composition, a
 * coroutine flips a remembered flag. That swaps the middle row's static toggle image for an
 * animated switch GIF. The GIF is loaded through a Coil image loader that is set up with a
 * GIF-capable decoder. Both callbacks are only passed on: dismissal goes to AnimatedDialogView and
 * the button click goes to onButtonClick.
 */
package com.app.adTranquilityPro.onboarding.ui.permissions

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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

/**
 * Renders the dialog. visible and onDismiss go straight to AnimatedDialogView, and onButtonClick
 * runs only when the TintedButton is clicked.
 */
@Composable
fun SSPermissionDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onButtonClick: () -> Unit,
) {
    // Decides which toggle the middle row shows. It starts false and is set to true only by the
    // LaunchedEffect at the end of the dialog content. Because it is remembered, it stays true
    // across recompositions for as long as this composable stays in composition.
    var ssPermissionOn by remember { mutableStateOf(false) }

    val context = LocalContext.current
    /* GIF decoding: ImageDecoder on API 28+, GifDecoder below */
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // Only one decoder factory is added, and it is chosen from the SDK level of the
            // running device at runtime.
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()
    // The painter is given the custom loader because Coil's default loader has no GIF decoder and
    // would not play the animation. Size.ORIGINAL asks Coil to decode the GIF at its own size
    // rather than at a size taken from the layout. The painter is created before the flag flips,
    // so it already exists when the middle row switches to it.
    val gifPainter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(R.drawable.switch_toggle_gif)
            .size(Size.ORIGINAL)
            .build(),
        imageLoader = imageLoader
    )

    AnimatedDialogView(visible = visible, onDismiss = onDismiss) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.permission_ss_permission_dialog_title),
            color = Neutral700,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 26.sp,
            fontFamily = InterFontFamily
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.permission_ss_permission_dialog_description),
            color = Neutral700,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The list has three rows with the app's own row in the middle. The two 80dp gradients
        // drawn later fade the top and bottom rows into white, which leaves the middle row as the
        // clear focus.
        OutlinedCard(
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, colorResource(R.color.neutral_50))
        ) {
            // Children of a Box are drawn in order, so the Column is drawn first and the two
            // gradient Boxes paint over it. If the gradients came before the Column, the rows
            // would cover them.
            Box(contentAlignment = Alignment.TopStart) {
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
                        // Every row uses the same pattern: an outlined icon card, an 8dp gap, and
                        // a label with weight 1f. The weight fills the free width, which pushes
                        // the toggle image to the row's end.
                        OutlinedCard(
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, Neutral950),
                            content = ssPermissionWeatherIcon
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "AccuWeather",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Image(
                            painter = painterResource(R.drawable.image_toggle),
                            contentDescription = null
                        )
                    }
                    Divider(
                        modifier = Modifier.padding(vertical = 12.dp),
                        thickness = 1.dp,
                        color = Neutral200
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        OutlinedCard(
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, Neutral950),
                            content = ssPermissionLogoIcon
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The label reads app_name from the de.blinkt.openvpn R class, not from
                        // the app's own R.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = stringResource(de.blinkt.openvpn.R.string.app_name),
                            color = Neutral800,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // At first this row shows the same static image_toggle as the other two
                        // rows. After the flag turns true, for example about 1000ms after the
                        // dialog content appears, it shows the GIF, with its height limited to
                        // 32dp.
                        if (ssPermissionOn) {
                            Image(
                                modifier = Modifier.height(32.dp),
                                painter = gifPainter,
                                contentDescription = null,
                            )
                        } else {
                            Image(
                                painter = painterResource(R.drawable.image_toggle),
                                contentDescription = null
                            )
                        }
                    }
                    Divider(
                        modifier = Modifier.padding(vertical = 12.dp),
                        thickness = 1.dp,
                        color = Neutral200
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        OutlinedCard(
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, Neutral950),
                            content = ssPermissionAndroidAutoIcon
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "Android Auto",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Image(
                            painter = painterResource(R.drawable.image_toggle),
                            contentDescription = null
                        )
                    }
                }
                /* Top gradient */
                Box(
                    modifier = Modifier
                        .background(
                            Brush.verticalGradient(listOf(White, White.copy(alpha = 0f)))
                        )
                        .fillMaxWidth()
                        .height(80.dp)
                        .align(Alignment.TopCenter)
                )
                /* Bottom gradient */
                Box(
                    modifier = Modifier
                        .background(
                            Brush.verticalGradient(listOf(White.copy(alpha = 0f), White))
                        )
                        .fillMaxWidth()
                        .height(80.dp)
                        .align(Alignment.BottomCenter)
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The button's onClick only calls onButtonClick. It does not close the dialog or change
        // ssPermissionOn.
        TintedButton(
            modifier = Modifier.fillMaxWidth(),
            textRes = R.string.permission_ss_permission_dialog_cta_settings,
            onClick = { onButtonClick() })
        /* Switch the app's toggle to the animated one after a short pause */
        LaunchedEffect(Unit) {
            // The Unit key means the effect starts once each time it enters composition, and
            // recompositions do not restart it. If the effect leaves composition before the 1000ms
            // delay ends, its coroutine is cancelled and the flag stays false.
            delay(1000)
            // Writing this state value triggers a recomposition, and in that pass the middle row
            // takes the GIF branch.
            ssPermissionOn = true
        }
    }
}
