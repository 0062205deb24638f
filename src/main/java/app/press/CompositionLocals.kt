package app.press

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.imageservice.ImageRepository
import localization.LocalizationService
import com.allevan.lorroren.textstyle.subsystem.TextStyle

/**
 * CompositionLocals for the interface kit's colors, text styles, localization and images.
 */
object CompositionLocals {
  /**
   * The default gives Color.Unspecified for any ids, so colors stay unset until
   * IKViewBuilder.Content provides a lookup.
   */
  val LocalColorRepository =
    staticCompositionLocalOf<(List<String>, () -> com.allevan.lorroren.color.Color) -> Color> { DefaultColorFactory }

  val LocalTextStyles =
    staticCompositionLocalOf<(List<String>, TextStyle.Preset, List<TextStyle>) -> TextStyle> { BodyTextStyleFactory() }

  /**
   * This is null until provided, so readers must handle a missing localization service.
   */
  val LocalLocalizationService = staticCompositionLocalOf<LocalizationService?> { null }

  val LocalImageService = staticCompositionLocalOf<ImageRepository> { noImageService() }

  @Composable
  fun ProvideCompositionLocals(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    val allValues = values.toMutableList()
    // Every call appends these two entries after the caller's values, whatever the caller passed.
    allValues += w.v1_2.a provides null
    allValues += x0.k2_2.a provides null
    CompositionLocalProvider(*allValues.toTypedArray(), content = { content() })
  }

  private object DefaultColorFactory : (List<String>, () -> com.allevan.lorroren.color.Color) -> Color {
    override fun invoke(colorIds: List<String>, default: () -> com.allevan.lorroren.color.Color): Color =
      Color.Unspecified
  }
}
