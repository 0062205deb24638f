/*
 * Returns the owner's ViewModelStore, forcing the Lazy on the first call.
 */
package app.di6

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(val storeOwner: Lazy<ViewModelStoreOwner>) : () -> Any? {
    override fun invoke(): Any? = storeOwner.value.viewModelStore
}
