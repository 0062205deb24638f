package app.stage.cache

import com.allevan.event.stage.Stage

/** The stage as the screens use it; stageOrder becomes the stage's order. */
fun StageEntity.toStage(): Stage = Stage(
    id = id,
    name = name,
    subtitle = subtitle,
    photos = photos,
    tags = tags,
    stageDetailLink = stageDetailLink,
    order = stageOrder,
)
