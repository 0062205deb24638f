/*
 * Holds the "firebase" Provider, which is created once on first access and then shared.
 */
package firebase

import app.defaults.Provider

object ProviderNames {
    val lazyName: Lazy<Provider> = lazy { Provider("firebase") }
}
