/*
 * Wraps a provider delegate as a managed service keyed by the provider's name key, starting or
 * stopping it on activation.
 */
package service

import app.defaults.ProviderDelegate

abstract class BaseManagedService<P : ProviderDelegate>(protected val provider: P) :
    ManagedService {

    override val aspect = provider.name.key

    override fun setActive(flag: Boolean) {
        if (flag) {
            provider.start()
        } else {
            provider.stop()
        }
    }
}
