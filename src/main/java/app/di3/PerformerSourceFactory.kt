/*
 * Wraps its one argument in a new PerformerSource on each call; the argument must be a
 * PerformerRepository, or the cast throws.
 */
package app.di3

import performers.PerformerRepository
import performersource.PerformerSource

class PerformerSourceFactory : (Any?) -> PerformerSource {

    override fun invoke(p1: Any?): PerformerSource {
        p1 as PerformerRepository

        return PerformerSource(
            p1,
        )
    }

    companion object {
        val instance = PerformerSourceFactory()
    }
}
