/*
 * Delivers the error to onResultReady only while the owner is not terminating.
 */
package com.quadarix.core

import com.quadarix.core.errors.MIError

internal fun OnResultReadyListener.notifyUnlessTerminating(error: MIError, owner: QuadaRixInternal) {
    if (owner.isTerminating) return

    onResultReady(error)
}
