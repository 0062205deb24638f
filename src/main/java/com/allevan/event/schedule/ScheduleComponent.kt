/*
 * Builds the schedule screen from its params. parseParams decodes them with the app's Json,
 * resolved from the global context, and buildLayout passes the result to a ScheduleListFragment.
 */
package com.allevan.event.schedule

import androidx.fragment.app.Fragment
import app.feature.initializer.AbstractFeatureInitializer
import app.resolve.resolve
import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The schedule screen ("Event.Schedule"): its params are the ScheduleLayoutData of a
 * ScheduleListFragment.
 */
class ScheduleComponent : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey = ScheduleFeature.featureKey

    override fun parseParams(params: JsonElement): Any =
        GlobalContextHolder.get().resolve<Json>().decodeFromJsonElement(ScheduleLayoutData.serializer(), params)

    /**
     * Expects the object returned by parseParams; any other type throws ClassCastException.
     */
    override fun buildLayout(params: Any): Fragment = ScheduleListFragment(params as ScheduleLayoutData)

    /**
     * The hash carries only the feature key, so every schedule screen gets the same hash whatever
     * its params.
     */
    override fun buildRedirectionHash(params: Any): RedirectionHash = RedirectionHash(featureKey)
}
