package app.activity

import androidx.fragment.app.Fragment

/**
 * Asks the root layout manager for the root screen and puts each root it publishes in the
 * activity's container. A recreated activity already holds its root, which comes back with the
 * saved fragments.
 */
internal class RootLayoutSubscriber(private val activity: MainActivityBase) {

    suspend fun run() {
        val manager = activity.supportFragmentManager
        val isRecreated = manager.findFragmentById(activity.getContainerId()) != null
        activity.kmService.value.createRootLayout(manager, isRecreated).collect { root: Fragment ->
            if (manager.findFragmentById(activity.getContainerId()) !== root) {
                RootLayoutSetupAction(activity, root).run()
            }
        }
    }
}
