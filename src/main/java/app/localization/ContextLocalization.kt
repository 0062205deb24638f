package app.localization

import android.content.Context
import context.GlobalContextHolder
import localization.LocalizationService
import localization.localize

/**
 * The localized text of [key] from the content's localization (the key itself when it has none).
 */
fun Context.getString(key: String): String = GlobalContextHolder.resolve<LocalizationService>().localize(key)
