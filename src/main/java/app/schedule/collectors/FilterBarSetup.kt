package app.schedule.collectors

import app.motion.collectEach

suspend fun ScheduleListFragment.setupFilterBar() {
    // Every emission of filterChanges rebuilds all filter bar items from the view model.
    collectEach(viewModel().filterChanges) {
        binding().filterBar.setItems(
            viewModel().filterBarItems(fragment = this@setupFilterBar)
        )
    }
}
