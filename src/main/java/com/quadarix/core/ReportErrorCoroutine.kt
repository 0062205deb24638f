package com.quadarix.core

/**
 * Forces a refresh run. Does nothing when refreshTask is null.
 */
internal fun QuadaRixInternal.reportErrorInternally() {
    // The result of the forced run is ignored.
    refreshTask?.execute(true) { }
}
