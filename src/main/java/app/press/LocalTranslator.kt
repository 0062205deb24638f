package app.press

import androidx.compose.runtime.Composable
import context.GlobalContextHolder
import localization.LocalizationService

/** The composition's localization service, or the registered one when none is provided. */
object LocalTranslator {
    val current: LocalizationService
        @Composable get() = CompositionLocals.LocalLocalizationService.current ?: GlobalContextHolder.resolve()
}
