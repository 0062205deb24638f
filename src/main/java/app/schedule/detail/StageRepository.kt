package app.schedule.detail

import com.allevan.event.stage.Stage
import kotlinx.coroutines.flow.Flow

/** A stage by its id. */
interface StageRepository {
    fun observeStage(stageId: Long): Flow<Stage>
}
