/*
 * Declares a type that reports an Instant through getTimestamp.
 */
package content.manager

import java.time.Instant

interface Timestamped {
    fun getTimestamp(): Instant
}
