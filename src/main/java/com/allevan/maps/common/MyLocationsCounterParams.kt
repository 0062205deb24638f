/*
 * Serializable counter parameters holding an optional filtering predicate that defaults to null
 * and is encoded with a custom serializer, while serializer2 hands out the generated serializer
 * through SerializableFormat.
 */
package com.allevan.maps.common

import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import filtering.FilteringPredicateSerializer
import serialization.SerializableFormat

@Serializable
data class MyLocationsCounterParams(
    @Serializable(with = FilteringPredicateSerializer::class)
    val predicate: FilteringPredicate? = null
) : SerializableFormat<MyLocationsCounterParams> {
    override fun serializer2(): KSerializer<MyLocationsCounterParams> = serializer()
}
