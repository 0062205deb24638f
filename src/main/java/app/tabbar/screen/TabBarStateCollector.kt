package app.tabbar.screen

import com.allevan.lorroren.tabBar.TabBarLayoutData
import com.allevan.lorroren.tabBar.viewmodel.TabBarState
import kotlinx.coroutines.flow.FlowCollector

class TabBarStateCollector(private val fragment: TabBarFragment): FlowCollector<TabBarState> {

    suspend fun collect() {
        fragment.viewModel.store.state.collect(this)
    }

    override suspend fun emit(value: TabBarState): Unit = with(fragment) {
        //Observe tab history
        onBackPressedCallback.isEnabled = value.tabHistory.size > 1 && childFragmentManager.backStackEntryCount == 0
        // Stored before the index checks, so the state is kept even when no tab gets embedded.
        tabBarState = value

        //Observe tab browsing
        val targetTab = value.selectedIndex
        if (targetTab < 0) return

        // If a fragment is already in the container, the item index is the same
        // and the auto click didn't change, then ignore
        if (childFragmentManager.findFragmentById(binding.fragmentContainer.id) != null && targetTab == selectedTabIndex && value.refreshToken == autoClickUid) {
            return
        }
        // The index is non-negative here; an index past the end of the item list would throw.
        embedMenuItem(layoutData.items[targetTab])
    }
}
