package app.norritia

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import projectswitch.ProjectSwitchUseCase
import app.concurrent.e1_2

class ProjectSwitchingViewModel(
    val switchProjectUseCase: ProjectSwitchUseCase,
    val ioDispatcher: e1_2
) : ViewModel() {

    /**
     * Holds the last switch failure; null means none recorded.
     */
    val mutableItems = MutableStateFlow<Throwable?>(null)
    val items = mutableItems
}
