package com.allevan.event.schedule

import com.allevan.lorroren.navigation.feature.info.FeatureKey

/**
 * The schedule screen's feature key.
 */
object ScheduleFeature {
    val featureKey = FeatureKey("Event.Schedule", 1)
}
