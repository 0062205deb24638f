package app.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.scan

/**
 * What was inserted and deleted between each two consecutive collections of this flow. The first
 * collection has no previous one, so it gives no differences; a collection equal to the previous
 * one gives none either.
 */
fun <T> Flow<Collection<T>>.toDifferencesFlow(): Flow<Differences<T>> =
    DifferenceFlow(scan(Pair<Collection<T>?, Collection<T>?>(null, null), DifferenceLambda<T>()::invoke)).filterNotNull()

/** The inserted values of each difference; differences without insertions are skipped. */
fun <T> Flow<Differences<T>>.inserted(): Flow<List<T>> = flow {
    this@inserted.collect(InsertionsFlow(this))
}

/** The deleted values of each difference; differences without deletions are skipped. */
fun <T> Flow<Differences<T>>.deletedValues(): Flow<List<T>> = flow {
    this@deletedValues.collect(DeletionsFlow(this))
}
