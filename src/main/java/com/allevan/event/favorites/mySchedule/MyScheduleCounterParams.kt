package com.allevan.event.favorites.mySchedule

import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Parameters for the favorite schedule items counter.
 *
 * @property predicate Optional predicate used to filter favorite schedule items.
 */
@Serializable
public data class MyScheduleCounterParams(
    val predicate: FilteringPredicate? = null,
) : SerializableFormat<MyScheduleCounterParams> {
    /**
     * predicate has a default, so an omitted field decodes to null.
     */
    override fun serializer2(): KSerializer<MyScheduleCounterParams> = Companion.serializer()
}
