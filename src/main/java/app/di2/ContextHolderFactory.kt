/*
 * Wraps a Context receiver and a RootViewConfigurationHolder params into a RootViewHolderRef;
 * other types make the casts throw ClassCastException.
 */
package app.di2

import android.content.Context
import holders.RootViewHolderRef

object ContextHolderFactory : (Any, Any) -> Any {
    override fun invoke(
        receiver: Any,
        params: Any,
    ): Any {
        return RootViewHolderRef(
            context = receiver as Context,
            config = params as RootViewConfigurationHolder,
        )
    }
}
