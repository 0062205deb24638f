/*
 * Deselects on a MapControl by calling deSelectLocation directly, with no checks.
 */
package com.quadarix.core

internal fun MapControl.deselectLocationTask() {
    deSelectLocation()
}
