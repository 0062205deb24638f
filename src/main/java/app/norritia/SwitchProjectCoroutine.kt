package app.norritia

import com.allevan.core.content.norritia.ProjectParams
import com.allevan.lorroren.multiproject.ProjectSwitchingLayoutData

suspend fun switchProject(viewModel: ProjectSwitchingViewModel, project: ProjectSwitchingLayoutData.Project) {
    kotlin.runCatching {
        viewModel.switchProjectUseCase.switchTo(ProjectParams(project.content.id, project.content.name))
    }.onFailure {
        // Failures are published rather than thrown; success leaves the previous value unchanged.
        viewModel.mutableItems.value = it
    }
}
