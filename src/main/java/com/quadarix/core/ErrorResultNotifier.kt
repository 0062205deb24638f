/*
 * Passes the error straight to the listener's onResultReady, with no checks.
 */
package com.quadarix.core

import com.quadarix.core.errors.MIError

internal fun OnResultReadyListener.notifyErrorResult(error: MIError) {
    onResultReady(error)
}
