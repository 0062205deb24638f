/*
 * Passes the error straight to the listener's onQuadaRixReady, with no checks.
 */
package com.quadarix.core

import com.quadarix.core.errors.MIError

internal fun OnQuadaRixReadyListener.notifyQuadaRixReady(error: MIError) {
    onQuadaRixReady(error)
}
