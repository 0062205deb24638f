/*
 * Forwards a tapped tab's TabSelected action to the fragment's view model, read when the tap
 * happens.
 */
package app.tabbar.screen

import com.allevan.lorroren.tabBar.viewmodel.TabBarAction

class TabSelectedHandler(val tabBarFragment: TabBarFragment) :
    (TabBarAction.TabSelected) -> Unit {
    override fun invoke(action: TabBarAction.TabSelected) {
        tabBarFragment.viewModel.actions.dispatch(action)
    }
}
