/*
 * Remembers the ids of changed locations and later forwards just the matching locations to the
 * listener on the UI thread.
 */
package com.quadarix.core

internal class LiveDataUpdateHandler {
  private val changedIds: MutableSet<String> = HashSet()

  internal var listener: OnWillUpdateLocationsOnMap? = null

  internal fun addChangedLocations(locations: List<MPLocation>) {
    changedIds.addAll(locations.map { it.locationId })
  }

  internal fun destroy() {
    listener = null
    changedIds.clear()
  }

  internal fun notifyUpdatedLocationsForChange(locations: List<MPLocation>) {
    if (listener != null && changedIds.isNotEmpty()) {
      val changedLocations = locations.filter { changedIds.contains(it.locationId) }
      // Only delivered ids are dropped; ids not found in this list stay pending for a later call.
      changedIds.removeAll(changedLocations.map { it.locationId }.toSet())

      if (changedLocations.isNotEmpty()) {
        MPThreadManager.runOnUiThread {
          listener?.willUpdateLocationsOnMap(changedLocations)
        }
      }
    }
  }
}
