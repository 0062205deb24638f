/*
 * Wraps a MixpanelTracker as a managed service by passing it to BaseManagedService.
 */
package analytics2

import service.BaseManagedService

class MixpanelTrackerFactory(provider: MixpanelTracker) :
    BaseManagedService<MixpanelTracker>(provider)
