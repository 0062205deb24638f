/*
 * Row model for one stage, where each nullable field maps to a NULL column.
 */
package app.stage.cache

data class StageEntity(
    val id: Long,
    val name: String,
    val subtitle: String?,
    val photos: List<String>,
    val tags: List<String>,
    val stageDetailLink: String?,
    val stageOrder: Int?
)
