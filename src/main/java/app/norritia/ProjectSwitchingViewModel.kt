/*
 * Holds the project-switch use case, an IO dispatcher, and a flow carrying the last switch
 * failure, null until one occurs.
 */
package app.norritia

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import projectswitch.ProjectSwitchUseCase
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class ProjectSwitchingViewModel(
    val switchProjectUseCase: ProjectSwitchUseCase,
    val ioDispatcher: ExecutorCoroutineDispatcher
) : ViewModel() {

    val mutableItems = MutableStateFlow<Throwable?>(null)
    val items = mutableItems
}
