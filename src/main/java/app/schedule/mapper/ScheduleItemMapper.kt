package app.schedule.mapper

import app.schedule2.ScheduleItemEntity
import com.allevan.event.schedule.ScheduleItem

/**
 * Fields are copied one to one; the entity id becomes the item id.
 */
fun ScheduleItemEntity.toScheduleItem(): ScheduleItem = ScheduleItem(
    itemId = id,
    activityId = activityId,
    stageId = stageId,
    name = name,
    subtitle = subtitle,
    description = description,
    photos = photos,
    tags = tags,
    performerIds = performerIds,
)
