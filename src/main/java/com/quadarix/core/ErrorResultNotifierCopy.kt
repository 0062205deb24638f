/*
 * Passes the error straight to the listener's onResultReady, with no checks.
 */
package com.quadarix.core

import com.quadarix.core.errors.MIError

internal fun OnResultReadyListener.notifyErrorResultCopy(error: MIError) {
    onResultReady(error)
}
