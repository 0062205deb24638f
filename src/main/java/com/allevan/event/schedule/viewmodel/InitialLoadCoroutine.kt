/*
 * Sends LoadItems to the data source on each state emission, and collectLatest cancels a pending
 * send when a newer state arrives.
 */
package com.allevan.event.schedule.viewmodel

import kotlinx.coroutines.flow.collectLatest

class InitialLoadCoroutine(
    private val viewModel: ScheduleListViewModel
) {

    suspend fun run() = viewModel.stateFlow
        .collectLatest {
            viewModel.dataSource.send(ScheduleAction.LoadItems)
        }
}
