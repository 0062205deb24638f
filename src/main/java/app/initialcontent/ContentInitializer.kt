/*
 * Contract for content setup that suspends, so callers need a coroutine.
 */
package app.initialcontent

interface ContentInitializer {
    suspend fun initialize()
}
