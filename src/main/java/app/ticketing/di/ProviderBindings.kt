package app.ticketing.di

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.intl.Locale
import app.localstorage.ProjectLocalStorage as LocalStorage
import app.params.ParamsHolder
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.resolve
import secrets.SecretsException
import service.SameTypeFilter
import secrets.Secrets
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

/** A lookup of [T] in this resolver, made when the value is first needed. */
internal inline fun <reified T : Any> Resolver.provider() = Lookup(T::class, this, Unit)

/** The keys of every binding of [T] or a subtype in this resolver. */
internal inline fun <reified T : Any> Resolver.collect() = collect(SameTypeFilter(T::class))

internal val isAnInterestConditionBinding: Resolver.(ParamsHolder) -> IsAnInterestCondition = {
    IsAnInterestCondition(provider<LocalStorage>())
}

/**
 * The locale is saved as its language tag, for example "en-US".
 */
internal val saveLocale: SaverScope.(Locale) -> Any = { locale ->
    locale.toLanguageTag()
}
