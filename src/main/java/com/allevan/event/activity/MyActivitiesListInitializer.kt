/*
 * Describes the "my activities" list route. It supplies fixed analytics event names, a tracking
 * name, a header title, and the list provider qualifier as its description. Its feature key shares
 * its name with ActivitiesListFeature.listKey but has version 2.
 */
package com.allevan.event.activity

import com.allevan.lorroren.list.initializer.ListScreenRoute
import com.allevan.lorroren.list.initializer.ListLayoutData
import com.allevan.lorroren.list.initializer.ListMode
import com.allevan.lorroren.navigation.feature.info.FeatureKey

class MyActivitiesListInitializer : ListScreenRoute() {
    override val featureKey: FeatureKey = listKey

    override fun createAnalytics(
        listMode: ListMode,
        screenName: String
    ): ListLayoutData.Analytics {
        // listMode is not used, so every mode gets the same list, add and remove event names. Only
        // screenName varies.
        return ListLayoutData.Analytics(
            screenName,
            "activities_list",
            "my_activities/add",
            "my_activities/remove"
        )
    }

    override fun getTrackingName(): String {
        return "MyActivities"
    }

    override fun getDescription(): String {
        // This string is the same qualifier under which ActivityAssembly binds the activities
        // ListProvider.
        return "ListProvider.Activities"
    }

    override fun getHeaderTitle(): String {
        return "activityId"
    }

    companion object {
        val listKey = FeatureKey("Event.ActivitiesList", 2)
    }
}
