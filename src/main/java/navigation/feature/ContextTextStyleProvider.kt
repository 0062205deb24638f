/*
 * Provider for the resolver that builds a value from a wrapped function chosen by kind. Kind 0
 * calls the function with no arguments. Any other kind resolves a Context and the text style
 * repository from the resolver and passes them in that order.
 */
package navigation.feature

import android.content.Context
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.lorroren.textstyle.subsystem.TextStyleRepository as TextStyleSubsystem

internal class ContextTextStyleProvider(
    private val provider: Function<*>,
    private val kind: Int
) : (Resolver, ParamsHolder) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(resolver: Resolver, params: ParamsHolder): Any? {
        return when (kind) {
            0 -> (provider as () -> Any?).invoke()
            else -> {
                // The caller's params are not used here; both arguments are resolved with an empty
                // ParamsHolder.
                val factory = provider as (Any?, Any?) -> Any?
                val context = ResolverUtils.unwrap(
                    resolver.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>()))
                )
                factory.invoke(
                    context,
                    ResolverUtils.unwrap(
                        resolver.resolveProvider(TextStyleSubsystem::class, Unit, ParamsHolder(*arrayOf<Any?>()))
                    )
                )
            }
        }
    }
}
