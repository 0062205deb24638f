package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow of one value: each collector receives [value] once. [kind] tells the call sites apart,
 * as the other flows here do.
 */
class ValueFlow<T>(private val value: T, private val kind: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = collector.emit(value)
}
