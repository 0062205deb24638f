/*
 * Holds a lock, keyed and unkeyed collections of AutoCloseable, and a closed flag. closeQuietly
 * closes a nullable closeable and wraps any Exception it throws in a RuntimeException.
 */
package app.lifecycle

import app.event.y0_2

internal class CloseableRegistry {

    private val lock = y0_2()

    private val keyedCloseables = mutableMapOf<String, AutoCloseable>()

    private val closeables = mutableSetOf<AutoCloseable>()

    @Volatile private var isClosed: Boolean = false

    companion object {
        /** Closes [closeable] if present, rethrowing any failure as a [RuntimeException]. */
        fun closeQuietly(closeable: AutoCloseable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
