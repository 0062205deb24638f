/*
 * Serializable settings for the integrated interests view: activeOnLoad defaults to false and
 * filteringButton to null, but JSON without emptyPage fails to decode.
 */
package com.allevan.lorroren.interests.integration

import com.allevan.lorroren.empty.EmptyPage
import com.allevan.lorroren.favorites.FavoriteConfig.FilteringButton
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class IntegratedInterestsData(
    val activeOnLoad: Boolean = false,
    val filteringButton: FilteringButton? = null,
    val emptyPage: EmptyPage
) : SerializableFormat<IntegratedInterestsData> {

    /**
     * Returns the plugin-generated serializer.
     */
    override fun serializer2(): KSerializer<IntegratedInterestsData> = Companion.serializer()

}
