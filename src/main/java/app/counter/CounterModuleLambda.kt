/*
 * Packs two callbacks into one function object, chosen by variant. Variant 0 is a provider
 * binding: it takes a provider scope and params, resolves a LoggingService and builds a
 * CounterResolver around the global scope. Any other variant is composable content that draws the
 * close icon with its localized label.
 */
package app.counter

import androidx.compose.runtime.Composer
import context.GlobalContextHolder
import app.icons.IconViews
import app.logging.LoggingService
import app.painter.Painters
import app.params.ParamsHolder
import app.provider.InstanceResults
import app.provider.ProviderScope
import app.strings.StringResources
import com.allevan.floridasupercon.R
import com.allevan.lorroren.counter.CounterResolver
import java.util.Arrays

class CounterModuleLambda(@JvmField val variant: Int) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                // Provider binding: builds the counter resolver from the global scope and a resolved service
                val providerScope = p1 as ProviderScope
                val params = p2 as ParamsHolder
                val scope = GlobalContextHolder.get()
                val noArgs = arrayOf<Any?>()
                val qualifier = Unit
                val serviceClass = LoggingService::class
                val argsCopy = Arrays.copyOf(noArgs, 0)
                // The service is looked up by class with no qualifier and an empty argument array,
                // then unwrapped before the cast.
                val service = ResolverUtils.unwrap(
                    providerScope.get(serviceClass, qualifier, ParamsHolder(argsCopy))
                ) as LoggingService
                return CounterResolver(scope, service)
            }
            else -> {
                // Close icon content
                val composer = p1 as Composer
                val changed = p2 as Int
                // This is the Compose skip check: the low two bits of changed equal 2 when the
                // caller reports no change, so a skipping composer may jump over the icon.
                // Example: changed = 2 gives (2 and 3) = 2, so parametersChanged is false.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    IconViews.icon(
                        Painters.painterResource(R.drawable.ic_close, composer),
                        StringResources.stringResource(R.string.close, composer), null, 0L, composer, 8, 12
                    )
                } else {
                    // Skipping reuses the icon emitted by the previous composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
