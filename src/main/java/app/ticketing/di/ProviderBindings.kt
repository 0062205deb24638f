package app.ticketing.di

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.intl.Locale
import com.allevan.core.localstorage.LocalStorage
import com.allevan.lorroren.interests.IsAnInterestCondition
import app.ticketing.ConcreteCalrerelMemberRepository
import app.ticketing.CalrerelMemberRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Resolution fails with SecretsException when the "calrerelApi" secret is absent, so the
 * repository is never built without a key.
 */
internal val calrerelMemberRepositoryBinding: Resolver.(ParamsHolder) -> CalrerelMemberRepository = {
    val secrets = resolve<Secrets>()
    val apiKey = secrets.secrets["calrerelApi"] ?: throw SecretsException("calrerelApi secret missing", null)
    ConcreteCalrerelMemberRepository(
        resolve(),
        resolve(),
        apiKey,
        resolve(),
        CoroutineScope(Dispatchers.IO),
        resolve(),
    )
}

internal val isAnInterestConditionBinding: Resolver.(ParamsHolder) -> IsAnInterestCondition = {
    IsAnInterestCondition(provider<LocalStorage>())
}

/**
 * The locale is saved as its language tag, for example "en-US".
 */
internal val saveLocale: SaverScope.(Locale) -> Any = { locale ->
    locale.toLanguageTag()
}
