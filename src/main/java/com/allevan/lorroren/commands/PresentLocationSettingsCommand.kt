/*
 * Turns a JSON command parameter into a request mode. When the command runs with a hosting
 * activity, it asks the location service for permission, showing localized rationale and settings
 * panels, and emits one Boolean result. parseParams gets a Json instance from the global scope
 * resolver and decodes the element. execute builds both panel configs inside a cold flow, so
 * nothing is localized or requested until that flow is collected.
 */
package com.allevan.lorroren.commands

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.allevan.lorroren.commands.system.CommandInfo
import app.commands.CommandParser
import context.GlobalContextHolder
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import localization.LocalizationService
import localization.localize
import location.service.LocationService
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import permissions.RationalePanelConfig
import permissions.SettingsPanelConfig
import app.resolve.ResolverUtils
import scope.ScopeResolver
import app.context.CommandContext
import serialization.SerializableFormat
import ui.PermissionRequester

class PresentLocationSettingsCommand(
    val locationService: LocationService,
    val localizationService: LocalizationService
) : CommandParser<PresentLocationSettingsCommand.PresentLocationSettingsParams>(0) {

    override fun parseParams(commandParameters: JsonElement): PresentLocationSettingsParams {
        val resolver = GlobalContextHolder.get()
        // Json comes from the global ScopeResolver rather than being built here, so decoding
        // follows that provider's configuration. The cast fails if the context holder does not
        // hold a ScopeResolver.
        val json = ResolverUtils.unwrap(
            (resolver as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as Json
        // A decoding failure is logged with the class name and message and then rethrown, so the
        // caller still receives the SerializationException.
        val decoded = try {
            json.decodeFromJsonElement(PresentLocationSettingsParams.serializer(), commandParameters)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of ${PresentLocationSettingsParams::class.java} went wrong: ${e.message}"
            )
            throw e
        }
        return decoded
    }

    override fun execute(
        params: PresentLocationSettingsParams,
        androidProvider: CommandContext?
    ): Flow<Boolean> {
        if (androidProvider != null) {
            val activity = androidProvider.unwrap()
            if (activity != null) {
                // Each collection of this flow reads the localized strings again and makes a new
                // permission request.
                return flow {
                    val rationale = RationalePanelConfig(
                        localizationService.localize("location.permission.rationale.title"),
                        localizationService.localize("location.permission.rationale.message"),
                        localizationService.localize("common.ok")
                    )
                    val settingsTitle = localizationService.localize("location.permission.settings.title")
                    val settingsMessage = localizationService.localize("location.permission.settings.message")
                    val settingsButton = localizationService.localize("common.settings")
                    val cancelButton = localizationService.localize("common.cancel")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The intent targets the system app-details screen for the activity's own
                    // package, written as "package:" followed by the package name, where the user
                    // can grant location by hand.
                    intent.data = Uri.parse("package:" + activity.packageName)
                    val settings = SettingsPanelConfig(settingsTitle, settingsMessage, settingsButton, cancelButton, intent)
                    // Only the exact string "always" passes true. Any other value passes false,
                    // including "Always". The activity must implement PermissionRequester, or this
                    // cast throws.
                    val result = locationService.requestPermissions(activity as PermissionRequester, rationale, settings, params.request == "always")
                    // Only the first value of the service's flow is emitted, so the outer flow
                    // completes after one Boolean.
                    emit(result.first())
                }
            }
        }
        // Without a hosting activity the flow never emits.
        return flow { awaitCancellation() }
    }

    @Serializable
    data class PresentLocationSettingsParams(@SerialName("androidRequest") val request: String) :
        SerializableFormat<PresentLocationSettingsParams> {

        override fun serializer2(): KSerializer<PresentLocationSettingsParams> = Companion.serializer()
    }

    companion object {
        val key = CommandInfo.Key("LorroRen.PresentLocationSettings")
    }
}
