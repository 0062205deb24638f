/*
 * Switches to a project's content through the view model's use case, publishing any thrown error
 * to its failure flow instead of rethrowing.
 */
package app.norritia

import com.allevan.core.content.norritia.ProjectParams
import com.allevan.lorroren.multiproject.NorriTiaData

suspend fun switchProject(viewModel: ProjectSwitchingViewModel, project: NorriTiaData.Project) {
    kotlin.runCatching {
        viewModel.switchProjectUseCase.switchTo(ProjectParams(project.content.project, project.content.otaApiUrl))
    }.onFailure {
        viewModel.mutableItems.value = it
    }
}
