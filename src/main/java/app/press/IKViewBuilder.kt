/*
 * Holds the color, text-style, localization and image services and exposes them to composable
 * content through the CompositionLocals. Colors and text styles are adapted into the function
 * types those locals expect, while the localization and image services are provided unchanged.
 */
package app.press

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.imageservice.ImageRepository
import localization.LocalizationService
import color.repository.ColorProvider
import com.allevan.lorroren.textstyle.subsystem.TextStyleRepository

data class IKViewBuilder(
  val colorRepository: ColorProvider,
  val textStyleRepository: TextStyleRepository,
  val localizationService: LocalizationService,
  val imageService: ImageRepository,
) {
  @SuppressLint("ComposableNaming")
  @Composable
  fun Content(content: @Composable () -> Unit) {
    CompositionLocals.ProvideCompositionLocals(
      CompositionLocals.LocalColorRepository provides remember(this) {
        @Suppress("UNCHECKED_CAST")
        ColorLookupLambda(this@IKViewBuilder, 0) as (List<String>, () -> com.allevan.lorroren.color.Color) -> Color
      },
      CompositionLocals.LocalTextStyles provides remember(this) {
        TextStyleLevelsResolver(this@IKViewBuilder)
      },
      CompositionLocals.LocalLocalizationService provides localizationService,
      CompositionLocals.LocalImageService provides imageService,
      content = { content() },
    )
  }
}
