/*
 * One stored schedule item: id is the primary key, stageId, subtitle and description may be null,
 * and the three lists are stored as converted text.
 */
package app.schedule2

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ScheduleItemEntity(
    @PrimaryKey val id: Long,
    val activityId: Long,
    val stageId: Long?,
    val name: String,
    val subtitle: String?,
    val description: String?,
    val photos: List<String>,
    val tags: List<String>,
    val performerIds: List<String>
)
