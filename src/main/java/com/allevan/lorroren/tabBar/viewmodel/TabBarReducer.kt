/*
 * Turns tab bar actions into a new TabBarState that holds the selected index, one item state per
 * tab, and a history of visited tabs used for back navigation. LoadInitialTabData builds the items
 * from localized keys and wires each one to TabSelected with its own position. TabSelected and
 * TabRedirected go through selectTab, which reorders the history. NavigateBack pops the last
 * history entry and selects the new last one. Every path that changes the selection ends in
 * withSelection, which stores the index, the selected flags and the history together.
 */
package com.allevan.lorroren.tabBar.viewmodel

import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.LoadInitialTabData
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.NavigateBack
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.TabRedirected
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction.TabSelected
import localization.LocalizationService
import localization.localize
import reduction.resultOf
import store.ReduceResult
import store.Reducer

class TabBarReducer(private val localizationService: LocalizationService) : Reducer {
    companion object {
        /**
         * Updates the state to point to [index] and refreshes which item is selected.
         */
        private fun TabBarState.withSelection(
            index: Int,
            tabHistory: List<Int>,
        ): TabBarState {
            // Each item is copied with only isSelected recomputed, so index 2 over four tabs gives
            // the flags false, false, true, false.
            val refreshed = itemStates.mapIndexed { i, tab ->
                with(tab) {
                    TabItemState(
                        text = text,
                        iconName = iconName,
                        isSelected = i == index,
                        onClickAction = onClickAction,
                        analytics = analytics,
                    )
                }
            }
            return copy(
                selectedIndex = index,
                itemStates = refreshed,
                tabHistory = tabHistory,
            )
        }

        /**
         * Selects a given index and updates tab history accordingly.
         * Returns the updated state.
         */
        private fun TabBarState.selectTab(index: Int): TabBarState {
            val current = selectedIndex
            val currentHistory = tabHistory
            // The history must not be empty, since first() throws NoSuchElementException on an
            // empty list.
            return when (index) {
                current -> this
                // Reselecting the first tab in the history keeps it at the front, removes its
                // other entries, and appends it: [0, 2, 1] selecting 0 gives [0, 2, 1, 0].
                currentHistory.first() -> {
                    val removeFirst = currentHistory.drop(1).filter { it != currentHistory.first() }
                    withSelection(
                        index = currentHistory.first(),
                        tabHistory = listOf(currentHistory.first()) + removeFirst + currentHistory.first(),
                    )
                }

                else -> {
                    // Drops the selected index and collapses consecutive repeats
                    val removeDuplicates = currentHistory
                        .filter { it != index }
                        .fold(emptyList<Int>()) { acc, item ->
                            when {
                                // Example: [0, 1, 2, 1] selecting 2 filters to [0, 1, 1],
                                // collapses to [0, 1], then appends 2 to give [0, 1, 2].
                                acc.isEmpty() || acc.last() != item -> acc + item
                                else -> acc
                            }
                        }
                    withSelection(
                        index = index,
                        tabHistory = removeDuplicates + index,
                    )
                }
            }
        }
    }

    /**
     * The state must be a TabBarState and the action a TabBarAction, or the casts throw
     * ClassCastException.
     */
    override fun reduce(state: Any, action: Any): ReduceResult = with(state as TabBarState) {
        val current = selectedIndex
        val currentHistory = tabHistory
        when (val action = action as TabBarAction) {
            is LoadInitialTabData -> {
                val settingUp = when {
                    // A negative index means no tab has been chosen yet, so the data's default is
                    // used; otherwise a reload keeps the current tab.
                    current < 0 -> action.data.defaultTabIndex
                    else -> current
                }
                val refreshed = action.data.items.mapIndexed { i, tab ->
                    TabItemState(
                        text = localizationService.localize(tab.key),
                        iconName = tab.iconName,
                        isSelected = i == settingUp,
                        onClickAction = TabSelected(i),
                        analytics = tab.analytics,
                    )
                }
                // Building a fresh TabBarState drops fields not passed here, such as refreshToken,
                // which revert to their defaults.
                resultOf(
                    TabBarState(
                        selectedIndex = settingUp,
                        itemStates = refreshed,
                        tabHistory = currentHistory.ifEmpty { listOf(settingUp) },
                    )
                )
            }

            is TabSelected -> {
                val toSelect = action.index
                when (toSelect) {
                    // Tapping the tab that is already selected keeps the selection and only bumps
                    // refreshToken.
                    current -> resultOf(copy(refreshToken = refreshToken + 1))
                    else -> resultOf(selectTab(toSelect))
                }
            }

            is TabRedirected -> resultOf(selectTab(action.index))
            is NavigateBack -> when {
                // With zero or one entry there is nothing to go back to, so the state is returned
                // unchanged.
                currentHistory.size <= 1 -> resultOf(this)
                else -> {
                    // Example: history [0, 2, 1] becomes [0, 2] and tab 2 is selected.
                    val newHistory = currentHistory.dropLast(1)
                    resultOf(withSelection(index = newHistory.last(), tabHistory = newHistory))
                }
            }
        }
    }
}
