/*
 * Builds or reads values with kind picking the branch: 0 constructs a RootViewStore, 1 builds an
 * EventDao, 2 reads state.value from a StateOwner params, and every other kind, such as 3 or -1,
 * reads value from a ValueBox params. The nullable return type lets the reading branches hand back
 * whatever their source holds.
 */
package app.di2

import android.content.Context
import com.allevan.event.dao.EventDao
import com.allevan.lorroren.rootview.RootViewStore
import fenralia.StateOwner
import injection.Injection
import kotlinx.coroutines.CoroutineScope
import app.params.ParamsHolder
import registry.DefaultContainer
import resolve.Resolutions
import values.ValueBox

/**
 * Function definitions sharing one class; [kind] selects which one runs.
 */
class DataModuleBindings(
    val kind: Int,
) : (Any, Any) -> Any? {

    override fun invoke(receiver: Any, params: Any): Any? {

        return when (kind) {

            0 -> {
                // Constructs a new store on every call instead of returning a shared one.
                RootViewStore()
            }

            1 -> {
                // Dependencies come from the global container, not from the receiver.
                EventDao(
                    ResolverUtils.unwrap((Injection.container() as DefaultContainer).resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf()))) as Context,
                    ResolverUtils.unwrap((Injection.container() as DefaultContainer).resolveProvider(CoroutineScope::class, "singleThreadScope", ParamsHolder(*arrayOf()))) as CoroutineScope,
                )
            }

            2 -> {
                (params as StateOwner).holder.state.value
            }

            else -> {
                (params as ValueBox).value
            }
        }
    }
}
