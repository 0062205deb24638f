package firebase

import app.defaults.ProviderDelegate
import service.BaseManagedService

/**
 * Hands the provider to BaseManagedService.
 */
class FirebaseTracker(provider: ProviderDelegate) : BaseManagedService<FirebaseProvider>(provider)
