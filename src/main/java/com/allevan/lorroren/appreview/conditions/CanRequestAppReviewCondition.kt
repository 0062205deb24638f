/*
 * Decides from the params and the stored list of past review requests whether another request is
 * allowed, either once through check or as a flow through checkFlow. Both paths parse the params
 * with defaults and read the requests from a storage wrapper that is built anew over the local
 * store on each call. canRequest holds the rule that both share.
 */
package com.allevan.lorroren.appreview.conditions

import app.appreview2.AppReviewConditionFlow
import app.conditions2.ConditionEvaluator
import app.config.AppConfigRepository as BuildConfigProvider
import app.localstorage.ProjectLocalStorage as LocalStorage
import com.allevan.core.conditions.ConditionInfo
import com.allevan.lorroren.appreview.localstorage.AppReviewRequest
import formats.fromJsonElement
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import reviewstorage.AppReviewStorage
import serialization.SerializableFormat
import storagescopes.scopedStore

/**
 * Whether the app may ask for an in-app review again: not when it asked already in this app
 * version (unless the params allow it), nor before minimumDaysSinceLastRequest days have passed
 * since the last request, e.g. {"minimumDaysSinceLastRequest": 30}.
 */
class CanRequestAppReviewCondition(
    private val localStorage: LocalStorage,
    private val buildConfigProvider: BuildConfigProvider
) : ConditionEvaluator {

    @Serializable
    data class AppReviewRequestData(
        val minimumDaysSinceLastRequest: Long = 0,
        val oncePerVersion: Boolean = true
    ) : SerializableFormat<AppReviewRequestData> {
        /**
         * Hands the generated serializer to SerializableFormat for parsing.
         */
        override fun serializer2(): KSerializer<AppReviewRequestData> = Companion.serializer()
    }

    fun canRequest(requestData: AppReviewRequestData, requests: List<Any?>): Boolean {
        // Entries of any other type in the stored list are ignored.
        val made = requests.filterIsInstance<AppReviewRequest>()
        // The stored version name is compared with libraryVersion; with oncePerVersion false, a
        // request already made in this version does not block.
        if (requestData.oncePerVersion && made.any { it.versionName == buildConfigProvider.libraryVersion() }) return false
        // With no earlier request the answer is true, whatever the day limit.
        val last = made.maxOfOrNull { it.instant } ?: return true
        // toDays truncates, so a request 29 days and 23 hours ago counts as 29 days and is refused
        // under a minimum of 30. The default minimum of 0 passes whenever the last request is not
        // in the future.
        return Duration.between(last, Instant.now()).toDays() >= requestData.minimumDaysSinceLastRequest
    }

    override fun check(params: JsonElement?): Boolean = canRequest(parse(params), storage().appReviewRequests.value)

    override fun checkFlow(params: JsonElement?): Flow<Boolean> = AppReviewConditionFlow(storage().appReviewRequests.flow, this, parse(params))

    private fun storage() = AppReviewStorage(scopedStore(localStorage.store))

    /**
     * Null params become an empty object, so both fields take their defaults: no day limit, once
     * per version.
     */
    private fun parse(params: JsonElement?): AppReviewRequestData =
        SerializableFormat.fromJsonElement(AppReviewRequestData.serializer(), params ?: JsonObject(emptyMap()))

    companion object {
        val CONDITION_KEY = ConditionInfo.Key("LorroRen.CanRequestAppReview")
    }
}
