package app.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.first

/**
 * Asks the root layout manager for the root screen and puts each root it publishes in the
 * activity's container. A recreated activity already holds its root, which comes back with the
 * saved fragments. It starts once the activity is created, so its content view is set.
 */
internal class RootLayoutSubscriber(private val activity: MainActivityBase) {

    suspend fun run() {
        activity.lifecycle.currentStateFlow.first { it.isAtLeast(Lifecycle.State.CREATED) }
        val manager = activity.supportFragmentManager
        val isRecreated = manager.findFragmentById(activity.getContainerId()) != null
        activity.kmService.value.createRootLayout(manager, isRecreated).collect { root: Fragment ->
            if (manager.findFragmentById(activity.getContainerId()) !== root) {
                RootLayoutSetupAction(activity, root).run()
            }
        }
    }
}
