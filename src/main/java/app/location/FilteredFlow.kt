/*
 * Wraps a Boolean flow so that collectors see only true values. collect hands the upstream a
 * FilteredFlowCollector, which forwards each true emission downstream and silently drops every
 * false one.
 */
package app.location

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

/** Passes on only the `true` values of [upstream]. */
class FilteredFlow(@JvmField val upstream: Flow<Boolean>) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(FilteredFlowCollector(collector))
  }

  class FilteredFlowCollector(@JvmField val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
      if (value) {
        collector.emit(value)
      }
    }
  }
}
