/*
 * Registers the automations found in each configuration that the recipe source emits with the
 * listener.
 */
package app.favorites.automations

import automation.AutomationListener
import com.allevan.event.recipe.RecipeSource
import kotlinx.coroutines.flow.collectLatest

internal class RunnerLaunchAction(
    private val eventSource: RecipeSource,
    private val callback: AutomationListener
) {
    @Suppress("RemoveExplicitTypeArguments")
    suspend fun run(): Nothing {
        // collectLatest cancels an unfinished block when a newer configuration arrives; a null
        // configuration or missing automations are skipped.
        eventSource.configuration.collectLatest {
            it?.featureInfo?.automations?.let { callback.register(it) }
        }
        error("SharedFlow never completes, this call should never return.")
    }
}
