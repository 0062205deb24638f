package app.listing2

import com.allevan.lorroren.list.viewmodel.ListViewModel
import kotlinx.coroutines.flow.first

// Reads the current list state once.
suspend fun FilteringBarStateLoader(viewModel: ListViewModel) = viewModel.stateFlowSource.stateFlow.first()
