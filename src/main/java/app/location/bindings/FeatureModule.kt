/*
 * Builds objects for dependency bindings from a receiver and an argument, with the branch picked
 * by the integer given at construction. Branches 0 to 3 treat the receiver as a Resolver. They
 * pull each dependency through resolveProvider, unwrap and a cast, so a missing or wrongly typed
 * binding fails only when the branch runs. Branch 2 also reads the argument as a ParamsHolder. Any
 * other code takes the pair as an annotation scope and range and returns the result of kn_2.b.
 */
package app.location.bindings

import android.content.Context
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.StringAnnotation
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation
import app.conditions2.ConditionSetChecker
import app.config.AppConfigRepository
import localization.LocalizationService
import app.localstorage.LocalStorage
import location.service.ConcreteLocationService
import app.calrerel.login.CalrerelLoginOnboardingPage
import app.params.ParamsHolder
import permissions.PermissionHandler
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.search4.SearchViewModel
import secrets.Secrets
import secrets.SecretsException
import app.tickets.DrareNoService
import app.work.LocationManager
import com.google.android.gms.internal.measurement.kn_2
import com.allevan.ticketing.drareno.DrareNoFeature
import kotlinx.coroutines.CoroutineScope

/**
 * provider is a branch selector, not a function. Any value outside 0 to 3 falls to the annotation
 * branch, so each code must be paired with the receiver and argument types its branch casts to.
 */
internal class FeatureModule(private val provider: Int) : (Any?, Any?) -> Any? {
    override operator fun invoke(receiver: Any?, argument: Any?): Any? = when (provider) {
        0 -> {
            val resolver = receiver as Resolver
            // Every dependency is resolved with no qualifier except the CoroutineScope, which is
            // looked up under the name singleThreadScope. LocalStorage is not resolved here; it is
            // passed as a Lookup over the same resolver.
            ConcreteLocationService(
                ResolverUtils.unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder())) as Context,
                ResolverUtils.unwrap(resolver.resolveProvider(PermissionHandler::class, Unit, ParamsHolder())) as PermissionHandler,
                ResolverUtils.unwrap(resolver.resolveProvider(LocationManager::class, Unit, ParamsHolder())) as LocationManager,
                ResolverUtils.unwrap(resolver.resolveProvider(LocationConfigurationHolder::class, Unit, ParamsHolder())) as LocationConfigurationHolder,
                ResolverUtils.unwrap(resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder())) as ProjectLocalStorage,
                ResolverUtils.unwrap(resolver.resolveProvider(AppConfigRepository::class, Unit, ParamsHolder())) as AppConfigRepository,
                ResolverUtils.unwrap(resolver.resolveProvider(LocalizationService::class, Unit, ParamsHolder())) as LocalizationService,
                Lookup(LocalStorage::class, resolver, Unit),
                ResolverUtils.unwrap(resolver.resolveProvider(CoroutineScope::class, "singleThreadScope", ParamsHolder())) as CoroutineScope
            )
        }
        1 -> {
            val resolver = receiver as Resolver
            val secrets = ResolverUtils.unwrap(resolver.resolveProvider(Secrets::class, Unit, ParamsHolder())) as Secrets
            // The nullable cast lets an absent or null entry reach the check below. A value that
            // is not a String throws ClassCastException instead of SecretsException.
            val apiKey = secrets.values["calrerelApi"] as String?
            if (apiKey == null)
                throw SecretsException("calrerelApi secret missing", null)
            // The secret is only checked for presence; the page is built with no arguments.
            CalrerelLoginOnboardingPage()
        }
        2 -> {
            val resolver = receiver as Resolver
            val params = argument as ParamsHolder
            // The caller's params must hold a List at index 0; an empty ParamsHolder or a non-list
            // value there fails at this point.
            SearchViewModel(
                params.values[0] as List<*>,
                ResolverUtils.unwrap(resolver.resolveProvider(ConditionSetChecker::class, Unit, ParamsHolder())) as ConditionSetChecker
            )
        }
        3 -> {
            val resolver = receiver as Resolver
            // Each call builds a new DrareNoFeature around the resolved DrareNoService.
            DrareNoFeature(ResolverUtils.unwrap(resolver.resolveProvider(DrareNoService::class, Unit, ParamsHolder())) as DrareNoService)
        }
        else -> {
            // Saves one annotation range of an annotated string as a list of its kind, item, start, end and tag
            val scope = receiver as l1.x_2
            val range = argument as y2.b_2.c_2<*>
            val item = range.a
            // Maps the item's runtime type to a kind. LinkAnnotation.Url and
            // LinkAnnotation.Clickable get separate kinds, and an item of any other type throws
            // UnsupportedOperationException.
            val kind = when (item) {
                is ParagraphStyle -> y2.g_2.Paragraph
                is SpanStyle -> y2.g_2.Span
                is VerbatimTtsAnnotation -> y2.g_2.VerbatimTts
                is UrlAnnotation -> y2.g_2.Url
                is LinkAnnotation.Url -> y2.g_2.Link
                is LinkAnnotation.Clickable -> y2.g_2.Clickable
                is StringAnnotation -> y2.g_2.String
                else -> throw UnsupportedOperationException()
            }
            // Each non-String kind passes the item, cast back to its own class, to y2.a1_2.a with
            // a matching y2.a1_2 field and the scope. The String kind skips that call and stores
            // the StringAnnotation's a field directly. This when has no else, so a kind added
            // above also needs a branch here.
            val saved = when (kind) {
                y2.g_2.Paragraph -> y2.a1_2.a(item as ParagraphStyle, y2.a1_2.g, scope)
                y2.g_2.Span -> y2.a1_2.a(item as SpanStyle, y2.a1_2.h, scope)
                y2.g_2.VerbatimTts -> y2.a1_2.a(item as VerbatimTtsAnnotation, y2.a1_2.c, scope)
                y2.g_2.Url -> y2.a1_2.a(item as UrlAnnotation, y2.a1_2.d, scope)
                y2.g_2.Link -> y2.a1_2.a(item as LinkAnnotation.Url, y2.a1_2.e, scope)
                y2.g_2.Clickable -> y2.a1_2.a(item as LinkAnnotation.Clickable, y2.a1_2.f, scope)
                y2.g_2.String -> (item as StringAnnotation).a
            }
            // The kind, the saved value and the range's b, c and d fields go to kn_2.b, and its
            // result is what this branch returns.
            kn_2.b(kind, saved, range.b, range.c, range.d)
        }
    }
}
