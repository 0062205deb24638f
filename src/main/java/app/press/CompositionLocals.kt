/*
 * Declares the static composition locals the kit reads for colors, text styles, localization and
 * images, each with a default used when no provider sets it. ProvideCompositionLocals installs
 * given values around content, and IKViewBuilder.Content fills all four locals through it. Readers
 * such as rememberImagePainter fall back to the defaults only when composed outside such a
 * provider.
 */
package app.press

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.imageservice.ImageRepository
import app.imageservice.ImageState
import com.allevan.core.asset.recipe.Asset
import kotlinx.coroutines.flow.flowOf
import localization.LocalizationService
import com.allevan.lorroren.textstyle.subsystem.TextStyle

/**
 * CompositionLocals for the interface kit's colors, text styles, localization and images.
 */
object CompositionLocals {
  /**
   * The default returns Color.Unspecified for any ids and never calls the default lambda, so
   * content outside a provider gets no color.
   */
  val LocalColorRepository =
    staticCompositionLocalOf<(List<String>, () -> com.allevan.lorroren.color.Color) -> Color> { DefaultColorFactory }

  val LocalTextStyles =
    staticCompositionLocalOf<(List<String>, TextStyle.Preset, List<TextStyle>) -> TextStyle> { BodyTextStyleFactory() }

  /**
   * Null by default, so readers must handle a missing localization service.
   */
  val LocalLocalizationService = staticCompositionLocalOf<LocalizationService?> { null }

  /**
   * Outside a provider, image loads fail at once, and painters show only their ratio placeholder.
   */
  val LocalImageService = staticCompositionLocalOf<ImageRepository> { noImageService() }

  @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
  @Composable
  fun ProvideCompositionLocals(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    val allValues = values.toMutableList()
    // The ripple configuration and the overscroll factory are always set to null for the content,
    // in addition to whatever values the caller passed.
    allValues += androidx.compose.material3.LocalRippleConfiguration provides null
    allValues += androidx.compose.foundation.LocalOverscrollFactory provides null
    CompositionLocalProvider(*allValues.toTypedArray(), content = { content() })
  }

  /**
   * The default image service: every load fails at once, with no fallback image.
   */
  private fun noImageService(): ImageRepository = object : ImageRepository {
    override fun load(source: String?, allowFallback: Boolean, showPlaceholder: Boolean, variant: Asset.Format.Variant?) =
      flowOf<ImageState>(ImageState.FailedLoaded(null))

    override fun intrinsicRatio(source: String): Float? = null
  }

  object DefaultColorFactory : (List<String>, () -> com.allevan.lorroren.color.Color) -> Color {
    override fun invoke(colorIds: List<String>, default: () -> com.allevan.lorroren.color.Color): Color =
      Color.Unspecified
  }
}
