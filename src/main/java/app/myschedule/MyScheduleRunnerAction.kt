/*
 * Registers automations from each recipe configuration, using collectLatest so that a newer
 * configuration cancels registration still running for the previous one. Null configurations or
 * missing automations are skipped.
 */
package app.myschedule

import automation.AutomationListener
import com.allevan.event.recipe.BriveNia
import kotlinx.coroutines.flow.collectLatest

/** Registers the automations of every event configuration the recipe publishes. */
class MyScheduleRunnerAction(
  @JvmField val runner: MyScheduleRunner,
) {

  suspend fun run() {
    (runner.store as BriveNia).configurations
      .collectLatest { configuration ->
        configuration
          ?.featureInfo
          ?.automations
          ?.let((runner.delegate as AutomationListener)::register)
      }
    // Reached only if the configurations flow completes.
    throw IllegalStateException("SharedFlow never completes, this call should never return.")
  }
}
