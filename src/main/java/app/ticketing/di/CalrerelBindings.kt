/*
 * Bindings that tell the resolver how to build the logged-in condition and the DrareNoViewModel,
 * plus a saver that turns a locale list into a list of saved locales.
 */
package app.ticketing.di

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.LocaleSaver
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.save
import androidx.compose.ui.util.fastMap
import com.allevan.core.localstorage.LocalStorage
import com.allevan.ticketing.providers.ProviderInfo
import com.allevan.ticketing.providers.calrerel.conditions.CalrerelLoggedInCondition
import kotlinx.coroutines.Dispatchers

/**
 * Passes the Lookup from provider rather than a resolved storage instance.
 */
internal val calrerelLoggedInConditionBinding: Resolver.(ParamsHolder) -> CalrerelLoggedInCondition = {
    CalrerelLoggedInCondition(provider<LocalStorage>())
}

/**
 * params.values[0] must be a ProviderInfo; any other value fails the cast, and an empty list fails
 * the index.
 */
internal val drareNoViewModelBinding: Resolver.(ParamsHolder) -> DrareNoViewModel = { params ->
    val feature = serviceContainer().resolve<DrareNoFeature>()
    DrareNoViewModel(feature.create(params.values[0] as ProviderInfo), Dispatchers.Default)
}

// Saves every locale of the list with the locale saver
internal val saveLocaleList: SaverScope.(LocaleList) -> Any = { localeList ->
    localeList.localeList.fastMap { save(it, LocaleSaver, this) }
}
