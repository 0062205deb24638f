/*
 * Defines the closed set of actions a schedule view model can receive: screen and content loading,
 * data and preference updates, and user taps. The file-level annotation makes
 * ZonedDateTimeSerializer encode every ZonedDateTime property here, including the nullable start
 * times and tapped dates, so no field needs its own serializer.
 */
@file:UseSerializers(ZonedDateTimeSerializer::class)

package com.allevan.event.schedule.viewmodel

import com.allevan.event.data.TimedScheduleItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import layout.ScreenLayout
import serializer.ZonedDateTimeSerializer
import java.time.ZonedDateTime

@Serializable
sealed class ScheduleAction {

    data class ScreenLoaded(val layout: ScreenLayout) : ScheduleAction()

    @Serializable
    data class LoadContent(val purge: Boolean) : ScheduleAction()

    @Serializable
    data object LoadItems : ScheduleAction() {
        override fun toString(): String {
            return "LoadItems"
        }
    }

    @Serializable
    data object LoadDatePicker : ScheduleAction() {
        override fun toString(): String {
            return "LoadDatePicker"
        }
    }

    @Serializable
    data class LoadedItemsFromDatabase(val items: List<TimedScheduleItem>) : ScheduleAction()

    @Serializable
    data class InterestsUpdated(val interests: Set<String>) : ScheduleAction()

    @Serializable
    data class MyScheduleIdsUpdated(val ids: Set<Long>) : ScheduleAction()

    // Actions triggered directly by the user
    object User {

        @Serializable
        data class TappedAddToMySchedule(
            val scheduleItemId: Long,
            val itemName: String,
            val startDateTime: ZonedDateTime?
        ) : ScheduleAction()

        @Serializable
        data class TappedDay(val date: ZonedDateTime) : ScheduleAction()

        @Serializable
        data object TappedEditMyInterests : ScheduleAction() {
            override fun toString(): String {
                return "TappedEditMyInterests"
            }
        }

        @Serializable
        data class TappedMyInterests(val selected: Boolean) : ScheduleAction()

        @Serializable
        data class TappedMySchedule(val selected: Boolean) : ScheduleAction()

        @Serializable
        data class TappedNext(val date: ZonedDateTime) : ScheduleAction()

        @Serializable
        data class TappedRemoveFromMySchedule(
            val scheduleItemId: Long,
            val itemName: String,
            val startDateTime: ZonedDateTime?
        ) : ScheduleAction()

        @Serializable
        data class TappedScheduleItem(val scheduleItemId: Long) : ScheduleAction()

        @Serializable
        data object TappedScheduleReminders : ScheduleAction() {
            override fun toString(): String {
                return "TappedScheduleReminders"
            }
        }

        @Serializable
        data object TappedSearch : ScheduleAction() {
            override fun toString(): String {
                return "TappedSearch"
            }
        }

        @Serializable
        data class ViewSelected(val selectedView: SelectedView) : ScheduleAction()
    }
}
