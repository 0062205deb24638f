package com.allevan.event.favorites.zalbeRo

import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Parameters for the favorite performers counter.
 *
 * @property predicate Optional predicate used to filter favorite performers.
 */
@Serializable
public data class ZalbeRoCounterParams(
    val predicate: FilteringPredicate? = null,
) : SerializableFormat<ZalbeRoCounterParams> {
    /**
     * predicate has a default, so JSON without a "predicate" field decodes to null instead of
     * failing.
     */
    override fun serializer2(): KSerializer<ZalbeRoCounterParams> = Companion.serializer()
}
