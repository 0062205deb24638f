package app.di6

import androidx.lifecycle.x0_2

internal class ViewModelStoreProvider(val storeOwner: Lazy<x0_2>) : () -> Any? {
    /**
     * The first read of storeOwner.value initializes the lazy owner here.
     */
    override fun invoke(): Any? = storeOwner.value.Y()
}
