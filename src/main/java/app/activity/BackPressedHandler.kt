package app.activity

import androidx.activity.OnBackPressedCallback
import com.allevan.lorroren.rootview.RootViewStore

/**
 * The main activity's back press, as DispatchCallback kind 0: the root's back dispatcher
 * (RootViewStore.activeHost, where the geo map's location sheet and the tab bar add theirs) takes it while
 * one of its callbacks is enabled; otherwise the first navigation controller with back stack
 * entries pops one, and with none the task moves to the background.
 */
class BackPressedHandler(private val activity: MainActivityBase) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        val activeContext = RootViewStore.activeHost
        if (activeContext == null || !activeContext.hasEnabledCallbacks()) {
            val controller = with(MainActivityBase) { activity.supportFragmentManager.findNavigationControllers() }
                .firstOrNull { it.childManager.backStackEntryCount > 0 }
            if (controller != null) {
                controller.childManager.popBackStack()
            } else {
                activity.moveTaskToBack(true)
            }
        } else {
            activeContext.onBackPressed()
        }
    }
}
