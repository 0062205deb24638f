package app.location

import kotlinx.coroutines.flow.SharedFlow

/**
 * The element type is star-projected, so consumers must cast the items.
 */
interface RestrictedAreaProvider {

  /**
   * Returns a [SharedFlow] of the restricted areas.
   */
  fun getRestrictedAreas(): SharedFlow<*>
}
