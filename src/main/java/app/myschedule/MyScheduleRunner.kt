/*
 * Keeps two fields typed Any whose contents depend on the constructor used: a listener and a
 * BriveNia recipe, or a data source and a synchronized map. Only the first constructor launches
 * MyScheduleRunnerAction.
 */
package app.myschedule

import automation.AutomationListener
import com.allevan.event.recipe.BriveNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import source.DataSource

import java.util.Collections
import java.util.HashMap

class MyScheduleRunner {

  @JvmField val delegate: Any
  @JvmField val store: Any

  constructor(
    automationListener: AutomationListener,
    briveNia: BriveNia,
    scope: CoroutineScope,
  ) {
    delegate = automationListener
    store = briveNia
    // Launched after both fields are assigned, because the action reads them by casting.
    scope.launch { MyScheduleRunnerAction(this@MyScheduleRunner).run() }
  }

  constructor(source: DataSource) {
    store = Collections.synchronizedMap(HashMap<Any?, Any?>())
    delegate = source
  }
}
