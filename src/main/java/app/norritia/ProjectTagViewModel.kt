/*
 * Supplies tag-filter state: the tag starts from the content descriptor's name, or an empty string
 * when that name is null, and items must be assigned before being read.
 */
package app.norritia

import androidx.lifecycle.ViewModel
import app.timezone.ZoneIdProvider
import content.manager.ContentDescriptor
import projecttag.ProjectTagSelector.FilterState
import projecttag.ProjectTagSelector.TagItem

class ProjectTagViewModel(
    val projectTagProvider: ContentDescriptor,
    val timezoneProvider: ZoneIdProvider
) : ViewModel(), FilterState {

    override var projectTag: String = projectTagProvider.name.orEmpty()

    override lateinit var items: ArrayList<TagItem>
}
