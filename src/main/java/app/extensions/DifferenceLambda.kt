/*
 * Shifts a two-slot window: the old current becomes previous and the new collection becomes
 * current.
 */
package app.extensions

class DifferenceLambda<T> :
    suspend (Pair<Collection<T>?, Collection<T>?>, Collection<T>) -> Pair<Collection<T>?, Collection<T>?> {
    override suspend fun invoke(
        previous: Pair<Collection<T>?, Collection<T>?>,
        current: Collection<T>
    ): Pair<Collection<T>?, Collection<T>?> =
        Pair(previous.second, current)
}
