package analytics2

import app.defaults.ProviderDelegate
import service.BaseManagedService

/**
 * Adds nothing to BaseManagedService; it only passes the delegate through.
 */
class MixpanelTrackerFactory(provider: ProviderDelegate) :
    BaseManagedService<MixpanelTracker>(provider)
