/*
 * Serializable parameters holding an optional filtering predicate, encoded through
 * FilteringPredicateSerializer, with serializer2 returning the plugin-generated serializer.
 */
package com.allevan.event.favorites.myActivities

import com.allevan.lorroren.filtering.FilteringPredicate
import filtering.FilteringPredicateSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class MyActivitiesCounterParams(
    @Serializable(with = FilteringPredicateSerializer::class)
    val predicate: FilteringPredicate? = null
) : SerializableFormat<MyActivitiesCounterParams> {

    override fun serializer2(): KSerializer<MyActivitiesCounterParams> = serializer()
}
