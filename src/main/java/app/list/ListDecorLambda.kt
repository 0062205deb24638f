/*
 * Two-argument function whose kind selects its job. Kind 1 resolves the configuration LocalStorage
 * from a BindingScope and wraps it in a SerializedValueStore for location settings. Any other kind
 * acts as a saver that turns an Offset into a saveable value.
 */
package app.list

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.internal.measurement.kn_2
import com.allevan.core.location.recipe.LocationConfiguration
import app.registry.BindingScope
import dependencies.Instances
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.params.ParamsHolder
import persistence.SerializedValueStore
import storage.LocalStorage

class ListDecorLambda(private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            1 -> {
                val scope = p1 as BindingScope
                p2 as ParamsHolder
                // Looks up LocalStorage under the "ConfigurationLocalStorage" qualifier with empty
                // parameters; the cast throws if the unwrapped value is of another type.
                val localStorage = ResolverUtils.unwrap(
                    scope.get(LocalStorage::class, "ConfigurationLocalStorage", ParamsHolder(*arrayOf<Any?>())),
                ) as LocalStorage
                // The store runs its work on a new IO-dispatched scope and keeps the serialized
                // configuration under the key "location_config".
                return SerializedValueStore(
                    localStorage,
                    CoroutineScope(Dispatchers.IO),
                    LocationConfiguration.serializer(),
                    "location_config",
                )
            }
            else -> {
                p1 as SaverScope
                val offset = p2 as Offset?
                // An unspecified offset is saved as false, any other as its x and y.
                return if (offset == Offset.Unspecified) {
                    false
                } else {
                    // A null offset is not equal to Unspecified, so it reaches the non-null
                    // assertion and throws NullPointerException.
                    kn_2.b(arrayOf(offset!!.x, offset.y))
                }
            }
        }
    }
}
