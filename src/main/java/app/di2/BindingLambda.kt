/*
 * Acts as a two-argument factory whose branch is chosen by the kind fixed at construction. Kind 0
 * builds a RootViewConfigurationHolder, and kind 1 builds a DatabaseStageRepository on the IO
 * dispatcher. Any other kind turns a Density and TextState pair into a saved form. Arguments are
 * cast, not checked, so a wrong type throws ClassCastException.
 */
package app.di2

import app.event.db.SchemaProvider
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.google.android.gms.internal.measurement.kn_2
import kotlinx.coroutines.Dispatchers
import layout.Density
import app.params.ParamsHolder
import stage.repository.DatabaseStageRepository
import text.CollisionType
import text.DurationFormatter
import text.Selection
import text.TextState

internal /* synthetic */ class BindingLambda(private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> {
            first as Resolver
            second as ParamsHolder
            RootViewConfigurationHolder()
        }
        1 -> {
            first as Resolver
            second as ParamsHolder
            // Resolves the SchemaProvider through the resolver with Unit and a fresh ParamsHolder,
            // then unwraps the result before the cast.
            val schemaProvider = ResolverUtils.unwrap(first.resolveProvider(
                SchemaProvider::class,
                Unit,
                ParamsHolder()
            )) as SchemaProvider
            DatabaseStageRepository(schemaProvider, Dispatchers.IO)
        }
        else -> {
            val density = first as Density
            val state = second as TextState
            // Saved as the text followed by the saved selection.
            kn_2.b(
                arrayOf<Any?>(
                    state.text,
                    DurationFormatter.format(Selection(state.selection), CollisionType.saver, density)
                )
            )
        }
    }
}
