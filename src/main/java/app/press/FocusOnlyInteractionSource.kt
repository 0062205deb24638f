/*
 * Wraps a MutableInteractionSource so that emits go straight to the delegate, while observers of
 * interactions see every interaction except PressInteraction. Filtering happens per collection:
 * each collect runs the delegate's flow through a new filtering collector.
 */
package app.press

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FocusOnlyInteractionSource(
  private val delegate: MutableInteractionSource,
) : MutableInteractionSource {
  override val interactions: Flow<Interaction> = FilteredFlow(delegate.interactions)

  /**
   * Press interactions emitted here still reach the delegate and its other collectors; only
   * readers of this wrapper miss them.
   */
  override suspend fun emit(interaction: Interaction) = delegate.emit(interaction)

  override fun tryEmit(interaction: Interaction): Boolean = delegate.tryEmit(interaction)

  private class FilteredFlow(private val upstream: Flow<Interaction>) : Flow<Interaction> {
    override suspend fun collect(collector: FlowCollector<Interaction>) {
      upstream.collect(FilteredCollector(collector))
    }

    private class FilteredCollector(private val collector: FlowCollector<Interaction>) : FlowCollector<Interaction> {
      override suspend fun emit(value: Interaction) {
        if (value !is PressInteraction) collector.emit(value)
      }
    }
  }
}
