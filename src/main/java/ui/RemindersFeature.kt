/*
 * Registers the schedule reminders feature for navigation. parseParams decodes the JSON params
 * into RemindersData with a Json instance taken from the global context, and it logs and rethrows
 * any decoding error. buildLayout and buildRedirectionHash cast their argument back to
 * RemindersData, so they expect what parseParams returned. The redirection hash pairs the feature
 * key with the analytics screen name.
 */
package ui

import com.allevan.event.reminders.RemindersData
import com.allevan.event.reminders.RemindersLayoutData
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.feature.initializer.AbstractFeatureInitializer
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import androidx.fragment.app.Fragment
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.reminder.RemindersFragment
import app.resolve.ResolverUtils

class RemindersFeature  : AbstractFeatureInitializer() {
    override val featureKey: FeatureKey = ScheduleRemindersKey
    override fun parseParams(params: JsonElement): Any {
        val parser = RemindersData.Companion
        // The Json instance is resolved from the global container on every call.
        val json = ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any>()))
        ) as Json
        val parsedParams : RemindersData
        try {
            parsedParams = json.decodeFromJsonElement(RemindersData.serializer(), params)
        } catch (exception: SerializationException) {
            GlobalContextHolder.get().logger.errorWithDefaults("JsonElement decoding of ${parser.javaClass} went wrong: ${exception.message}")
            throw exception
        }

        return parsedParams
    }

    override fun buildLayout(params: Any): Fragment {
        // Throws ClassCastException if params did not come from parseParams.
        val data = params as RemindersData
        return RemindersFragment(RemindersLayoutData(data.analytics, getRedirectionHash(data)))
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash {
        return getRedirectionHash(params as RemindersData)
    }

    private fun getRedirectionHash(data: RemindersData) = RedirectionHash(featureKey, data.analytics.screenName)

    companion object {
        // The key that identifies this feature, with the number 1.
        val ScheduleRemindersKey = FeatureKey("Event.ScheduleReminders", 1)
    }
}
