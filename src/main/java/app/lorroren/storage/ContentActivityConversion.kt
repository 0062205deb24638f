package app.lorroren.storage

import activities.ContentActivityEntity
import app.activity.model.ContentActivity

/**
 * Fields are passed by position, so their order must match ContentActivity's constructor.
 */
internal fun ContentActivityEntity.toNewModel(): ContentActivity {
    val id = this.id
    val activityOrder = this.activityOrder
    val name = this.name
    val subtitle = this.subtitle
    val description = this.description
    val photos = this.photos
    val tags = this.tags


    return ContentActivity(id, activityOrder, name, subtitle, description, photos, tags)
}
