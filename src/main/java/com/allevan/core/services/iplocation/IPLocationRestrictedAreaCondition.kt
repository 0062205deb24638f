/*
 * Evaluates a condition that compares the device's IP-derived restricted-area status with a
 * configured value, either once or as a flow. parse decodes the condition's JSON parameters with a
 * Json instance resolved from the global context. evaluateParsed and toFlow then both defer to
 * matches, which reads the location cached in CoreModule. The one-shot path may block its thread
 * on the provider's readiness flag, for at most the service timeout plus 100 ms. The flow path
 * emits only after that flag has become true.
 */
package com.allevan.core.services.iplocation

import com.allevan.core.conditions.ConditionInfo
import app.conditions2.AbstractConditionParser
import context.GlobalContextHolder
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import app.localstorage.ProjectLocalStorage
import app.location.RestrictedAreaProvider
import app.logging.errorWithDefaults
import app.localstorage.CoreModule
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import serialization.SerializableFormat

/**
 * Needs the storage that holds the cached location and the provider whose readiness flag gates
 * evaluation.
 */
internal class IPLocationRestrictedAreaCondition internal constructor(
    private val localStorage: ProjectLocalStorage,
    private val locationRepository: RestrictedAreaProvider,
) : AbstractConditionParser<IPLocationRestrictedAreaCondition.IPLocationRestrictedAreaConditionData>(0) {

    override fun evaluateParsed(
        parsed: IPLocationRestrictedAreaConditionData,
    ): Boolean {
        // Reads the cached location when it is called, so a value stored during the wait below is
        // used.
        fun lazyMatch() = matches(
            CoreModule(localStorage.valueCache).iplocation.value,
            parsed,
        )

        // Without a cached location, block briefly until the location service reports it is ready.
        if (CoreModule(localStorage.valueCache).iplocation.value == null) {
            runBlocking {
                // Waits up to the service's 3-second fetch timeout plus 100 ms, i.e. 3100 ms. On
                // timeout the null result is discarded, and matching runs on whatever is cached,
                // which may still be null.
                withTimeoutOrNull(IPLocationService.IP_LOCATION_TIMEOUT.toMillis() + 100L) {
                    // Completes on the first true emission of the readiness flag.
                    locationRepository.getRestrictedAreas().filter { it == true }.first()
                }
            }
        }

        return lazyMatch()
    }

    override fun toFlow(
        parsed: IPLocationRestrictedAreaConditionData,
    ): Flow<Boolean> {
        // combine emits nothing until both sources have emitted once, so no value appears before
        // the readiness flag turns true. After that, each new cached location recomputes the
        // match.
        return combine(
            locationRepository.getRestrictedAreas().filter { it == true },
            CoreModule(localStorage.valueCache).iplocation.flow,
        ) { _, location ->
            matches(location, parsed)
        }
    }

    override fun parse(
        conditionParameters: JsonElement,
    ): IPLocationRestrictedAreaConditionData {
        // Uses the shared Json configuration resolved from the global context rather than a
        // default Json instance.
        val json = ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder()),
        ) as Json
        return try {
            json.decodeFromJsonElement(IPLocationRestrictedAreaConditionData.serializer(), conditionParameters)
        } catch (exception: SerializationException) {
            GlobalContextHolder.get().logger.errorWithDefaults(
                "JsonElement decoding of ${IPLocationRestrictedAreaConditionData::class.java} went wrong: ${exception.message}",
            )
            // Logs the decoding failure and then rethrows it, so malformed parameters never
            // produce condition data.
            throw exception
        }
    }

    companion object {

        val key = ConditionInfo.Key("Core.IPLocation.RestrictedArea")

        // An unknown location counts as being inside the restricted area.
        fun matches(
            location: IPLocation?,
            parsed: IPLocationRestrictedAreaConditionData,
        ): Boolean {
            // For example, with no location cached, a condition asking for IN_RESTRICTED_AREA
            // evaluates true and any other area value evaluates false. With a known location, only
            // an equal value matches.
            return if (location?.location == null) {
                RestrictedArea.IN_RESTRICTED_AREA == parsed.location
            } else {
                location.location == parsed.location
            }
        }
    }

    @Serializable
    data class IPLocationRestrictedAreaConditionData(
        val location: RestrictedArea,
    ) : SerializableFormat<IPLocationRestrictedAreaConditionData> {

        /**
         * Supplies the generated serializer through the SerializableFormat interface.
         */
        override fun serializer2(): KSerializer<IPLocationRestrictedAreaConditionData> = Companion.serializer()

    }

}
