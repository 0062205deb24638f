/*
 * Handles two calling conventions chosen by kind. With kind 0, p0 is a Resolver and the result is
 * a ConcreteContentHistory built from a resolved StorageManager and Json. With any other kind, p0
 * and p1 are already the Density and AnnotatedString, and the result is a two-element list.
 */
package app.di.modules

import functions.BindingFactory
import app.density.Density
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.text.AnnotatedString
import app.text.DurationFormatter
import com.allevan.core.content.manager.ConcreteContentHistory
import kotlinx.serialization.json.Json
import storage.StorageManager

public class HistoryOrLogFactory(public val kind: Int) : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
            0 -> {
                val resolver = p0 as Resolver

                val arg1: StorageManager = ResolverUtils.unwrap(resolver.resolveProvider(
                type = StorageManager::class,
                name = Unit,
                params = ParamsHolder(),
                )) as StorageManager
                
                val arg2: Json = ResolverUtils.unwrap(resolver.resolveProvider(
                type = Json::class,
                name = Unit,
                params = ParamsHolder(),
                )) as Json
                return ConcreteContentHistory(arg1, arg2)
            }
            else -> {
                // No resolver is involved in this branch, so passing a Resolver here fails the
                // cast with ClassCastException.
                val arg1: Density = p0 as Density

                val arg2: AnnotatedString = p1 as AnnotatedString

                // The raw value is stored as is, the nested value through its saver.
                return listOf(arg2.rawValue, (DurationFormatter.save(arg2.nestedValue, DurationFormatter.itemSaver, arg1)))
            }
        }
    }
}
