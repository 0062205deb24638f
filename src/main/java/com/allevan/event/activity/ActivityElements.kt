package com.allevan.event.activity

import app.activity.data.ActivityRepository
import app.favorites.analytics.ElementProvider
import kotlinx.coroutines.flow.first

/**
 * The event's activities as list elements ("ListProvider.Activities"): id, order, name, subtitle,
 * tags and first photo. Each call reads the repository again.
 */
class ActivityElements(private val activities: ActivityRepository) : ElementProvider {
    override suspend fun getElements(): List<ElementProvider.Element> =
        activities.allActivities().first().map {
            ElementProvider.Element(it.itemId, it.order, it.name, it.subtitle, it.tags, it.photos.firstOrNull())
        }
}
