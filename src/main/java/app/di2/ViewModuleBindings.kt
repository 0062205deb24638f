/*
 * Picks a view-module binding by kind: 0 returns the shared RootViewStore.instance, and any other
 * kind, such as 1 or -3, builds a new EventPassStore on each call. The EventPassStore's decoder,
 * context, schema provider and scope are fetched from Injection.container(), cast to
 * DefaultContainer, so that container must already hold those bindings.
 */
package app.di2

import android.content.Context
import com.allevan.lorroren.rootview.RootViewStore
import decoding.EventPassDecoder
import eventpass.EventPassStore
import injection.Injection
import kotlinx.coroutines.CoroutineScope
import app.params.ParamsHolder
import registry.DefaultContainer
import resolve.Resolutions
import app.event.db.SchemaProvider

/**
 * Binding definitions sharing one class; [kind] selects which instance is built.
 */
class ViewModuleBindings(
    val kind: Int,
) : (Any, Any) -> Any {

    override fun invoke(receiver: Any, params: Any): Any {
        return when (kind) {

            0 -> {
                // Returns the same object on every call, whereas DataModuleBindings kind 0
                // constructs a fresh RootViewStore.
                RootViewStore.instance
            }

            else -> {
                // Dependencies come from the global container, not from the receiver.
                EventPassStore(
                    eventPassDecoder = ResolverUtils.unwrap((Injection.container() as DefaultContainer).resolveProvider(EventPassDecoder::class, Unit, ParamsHolder(*arrayOf()))) as EventPassDecoder,
                    context = ResolverUtils.unwrap((Injection.container() as DefaultContainer).resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf()))) as Context,
                    schemaProvider = ResolverUtils.unwrap((Injection.container() as DefaultContainer).resolveProvider(SchemaProvider::class, Unit, ParamsHolder(*arrayOf()))) as SchemaProvider,
                    coroutineScope = ResolverUtils.unwrap((Injection.container() as DefaultContainer).resolveProvider(CoroutineScope::class, "singleThreadScope", ParamsHolder(*arrayOf()))) as CoroutineScope,
                )
            }
        }
    }
}
