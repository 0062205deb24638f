/*
 * Shuts down UrlClient and leaves the receiver's own state untouched.
 */
package com.quadarix.core

internal fun QuadaRixInternal.stopQuadaRixDuringPreload() {
    UrlClient.shutdown()
}
