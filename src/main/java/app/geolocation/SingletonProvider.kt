/*
 * Supplies one object per kind: kind 0 resolves the LocationManager from the global resolver, kind
 * 1 builds a serializer for lists of strings, and any other kind returns the OTAContent type
 * serializer.
 */
package app.geolocation

import context.GlobalContextHolder
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import com.allevan.core.content.ota.OTAContent
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import app.work.LocationManager

// Lazily created singletons, selected by kind.
class SingletonProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return run {
                // Unit is passed where SingleThreadScopeProvider passes a name, and the result is
                // unwrapped before the cast.
                ResolverUtils.unwrap(
                    (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                        LocationManager::class, Unit, ParamsHolder(*emptyArray())
                    )
                ) as LocationManager
            }

            1 -> return run {
                ListSerializer(String.serializer())
            }

            else -> return run {
                OTAContent.Type.serializer()
            }
        }
    }
}
