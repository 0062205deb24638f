/*
 * Handles a device-linking command carrying a URL. `parseParams` decodes the URL from the
 * command's JSON. `execute` then launches work on the app coroutine scope to find the visible
 * fragment. If that fragment is the registration screen, the URL is handed to it directly;
 * otherwise the registration feature is presented with the URL as its state. The returned flow
 * only reports that the command was accepted, not how the navigation turned out.
 */
package com.allevan.pelvalia.account.registration.commands

import account.registration.ui.RegistrationFragment
import app.commands.CommandParser
import app.coroutines.AppCoroutineScope
import app.dialogs.RouteNavigator
import app.feature.RegistrationFeature
import app.context.CommandContext as Host
import app.locator.serviceLocator
import app.logging.error
import app.fragment.findVisibleFragment
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import com.allevan.lorroren.commands.system.CommandInfo
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route
import com.allevan.pelvalia.account.registration.initializer.RegistrationData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

class DeviceLinkingCommand(
    private val router: RouteNavigator,
    private val scope: AppCoroutineScope,
) : CommandParser<DeviceLinkingCommand.DeviceLinkingCommandData>() {

    /**
     * Uses the same decode-log-rethrow pattern as the condition parser, so a payload without a
     * string `url` raises a `SerializationException` after logging.
     */
    override fun parseParams(commandParameters: JsonElement): DeviceLinkingCommandData {
        val json = ResolverUtils.unwrap(
            serviceLocator().resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any>()))
        ) as Json
        return try {
            json.decodeFromJsonElement(DeviceLinkingCommandData.serializer(), commandParameters)
        } catch (e: SerializationException) {
            serviceLocator().logger.error("JsonElement decoding of ${DeviceLinkingCommandData::class.java} went wrong: ${e.message}")
            throw e
        }
    }

    override fun execute(params: DeviceLinkingCommandData, host: Host?): Flow<Boolean> {
        // Launched rather than awaited, so `execute` returns before any fragment lookup or
        // navigation happens.
        scope.launch {
            // With no host there is nothing to navigate from, so the command does nothing yet
            // still reports true.
            if (host == null) return@launch
            // Stops silently if the host has no fragment or no fragment is visible.
            val screen = host.fragment?.findVisibleFragment() ?: return@launch

            if (screen is RegistrationFragment) {
                // The registration screen is already visible: hand the url over to it.
                screen.onDeviceLinkingUrl(params.url)
            } else {
                // The URL travels as encoded `RegistrationData`, which the registration feature
                // receives as its initial state.
                val element = RegistrationData(registrationUrl = params.url).encodeToJsonElement()
                val info = FeatureInfo(RegistrationFeature.key, element, null)
                // The current screen is passed to the router as the origin the registration
                // feature is presented from.
                router.openRouteWithState(Route.Present(info), screen)
            }
        }

        // Emits true right away, whichever branch the launched coroutine takes.
        return flowOf(true)
    }

    @Serializable
    class DeviceLinkingCommandData(val url: String) : SerializableFormat<DeviceLinkingCommandData> {
        override fun serializer2(): KSerializer<DeviceLinkingCommandData> = Companion.serializer()
    }

    companion object {
        /**
         * `RegistrationAssembly` binds this command under this key.
         */
        val key = CommandInfo.Key("Pelvalia.DeviceLinking")
    }
}
