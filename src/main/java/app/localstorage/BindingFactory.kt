/*
 * Builds one of several objects, picked by the type fixed at construction, from two untyped
 * arguments; each branch casts its arguments to what it needs, so an argument of the wrong type
 * fails with ClassCastException.
 */
package app.localstorage

import app.params.ParamsHolder
import com.google.android.gms.internal.measurement.kn_2
import com.allevan.core.asset.recipe.AssetsConfiguration
import com.allevan.core.asset.recipe.AssetsRecipe
import com.allevan.core.localstorage.LocalStorageQueryCondition
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class BindingFactory(@JvmField val type: Int) : Function2<Any?, Any?, Any> {

    override fun invoke(
            p1: Any?,
            p2: Any?
    ): Any = when(type) {
        // Type 0 ignores p2 and wraps a Lookup of ProjectLocalStorage bound to the resolver in p1.
        0 -> LocalStorageQueryCondition(
                Lookup(ProjectLocalStorage::class, p1 as Resolver, Unit)
        )
        // Type 1 resolves the project storage under the "ConfigurationLocalStorage" qualifier now
        // and gives the recipe a fresh IO coroutine scope.
        1 -> AssetsRecipe(
                ResolverUtils.unwrap((p1 as Resolver).resolveProvider(ProjectLocalStorage::class, "ConfigurationLocalStorage", ParamsHolder())),
                CoroutineScope(Dispatchers.IO),
                AssetsConfiguration.serializer(),
                "assets_config"
        )
        else -> run {
            val scope = p1 as l1.x_2
            val value = p2 as k3.p_2?
            if (value != null && k3.p_2.a(value.a, k3.p_2.c)) {
                false
            } else {
                kn_2.b(arrayOf(k3.p_2.c(value!!.a), y2.a1_2.a(k3.r_2(k3.p_2.b(value.a)), y2.a1_2.w, scope)))
            }
        }
    }
}
