/*
 * Draws an image widget as a full-width, cropped Compose Image whose URL follows the system night
 * mode. The tap handler and the localized accessibility label go through applyAccessibility, not
 * contentDescription.
 */
package veldenia

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import app.press.CompositionLocals.LocalLocalizationService
import app.press.rememberImagePainter
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters
import localization.localizeOrNull
import unnamed.applyAccessibility

@Composable
fun VeldeNia(
    params: ImageWidgetParameters,
    onTap: (() -> Unit)?,
    modifier: Modifier,
) {
    val localizationService = LocalLocalizationService.current

    // Night mode prefers the dark image and falls back to the light one
    val imgUrl =
        params.image.takeIf {
            // uiMode is a bit field, so masking keeps only the night bits; UI_MODE_NIGHT_NO and
            // UI_MODE_NIGHT_UNDEFINED both pick the light image.
            val nightModeFlags =
                LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK
            nightModeFlags == Configuration.UI_MODE_NIGHT_YES
        }?.dark ?: params.image.light

    val painter = rememberImagePainter(url = imgUrl)

    // The label is null when no localization service is provided or localizeOrNull yields nothing.
    val accessibilityLabel = localizationService?.localizeOrNull(params.accessibilityLabel)
    // remember keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Image(
        painter = painter,
        modifier = modifier.fillMaxWidth().applyAccessibility(
            onTap = onTap,
            interactionSource = interactionSource,
            accessibilityLabel = accessibilityLabel,
        ),
        contentDescription = null,
        contentScale = ContentScale.Crop,
    )
}
