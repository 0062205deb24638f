/*
 * Serializable model of an inbox payload: a list of notifications, each with an id, title, date
 * string, optional message and optional tap action. A tap action carries a route link and
 * analytics. Optional fields absent from the JSON decode as null, and serializer2 exposes the
 * generated serializer.
 */
package com.allevan.lorroren.inbox

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class Notifications(
    val items: List<Notification>,
) : SerializableFormat<Notifications> {

    override fun serializer2(): KSerializer<Notifications> = Notifications.serializer()

    @Serializable
    data class Notification(
        val id: String,
        val title: String,
        val message: String? = null,
        val date: String,
        val onTap: OnTap? = null,
    ) {

        @Serializable
        data class OnTap(
            val routeLink: String,
            val analytics: Analytics,
        ) {

            @Serializable
            data class Analytics(
                val itemName: String? = null,
                val itemId: String
            )
        }

    }
}
