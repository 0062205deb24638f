/*
 * Supplies ViewModel CreationExtras on demand from a store owner that is only obtained when
 * invoked.
 */
package app.di6

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Each invoke reads storeOwner.value, so the Lazy is first forced on the first call, not at
 * construction.
 */
internal class CreationExtrasProvider(
    val storeOwner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * Owners that aren't HasDefaultViewModelProviderFactory get the fixed CreationExtras.Empty instead.
     */
    override fun invoke(): CreationExtras =
        when (val owner = storeOwner.value) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
}
