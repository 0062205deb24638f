/*
 * Parses a command's JSON parameters into a token and a route link, then starts a coroutine in the
 * injected scope that runs MagicLinkExecutionCoroutine. That coroutine gets the command context,
 * the parameters and this command instance.
 */
package com.allevan.ticketing.providers.calrerel.login

import app.dialogs.RouteNavigator
import app.commands.CommandParser
import app.localstorage.ProjectLocalStorage
import links.LinksRepositoryKey
import com.allevan.lorroren.commands.system.CommandInfo
import app.context.CommandContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * The internal fields can be read by MagicLinkExecutionCoroutine, which receives this instance;
 * scope is private and is used only to launch it.
 */
internal class CalrerelLoginMagicLinkCommand(
    internal val calrerelApi: RouteNavigator,
    internal val loginTokens: LinksRepositoryKey,
    internal val settings: ProjectLocalStorage,
    private val scope: CoroutineScope
) : CommandParser<CalrerelLoginMagicLinkCommand.MagicLinkCommandData>() {

    companion object {
        val commandKey = CommandInfo.Key("Ticketing.Calrerel.MagicLink")
    }

    override fun execute(
        params: MagicLinkCommandData,
        context: CommandContext?
    ): Flow<Boolean> {
        // launch returns at once, so the work runs later in scope and its failures never reach the
        // returned Flow.
        scope.launch {
            MagicLinkExecutionCoroutine(context, params, this@CalrerelLoginMagicLinkCommand).run()
        }
        // Emits true as soon as the work has been started, whatever its outcome.
        return flowOf(true)
    }

    override fun parseParams(commandParameters: JsonElement): MagicLinkCommandData {
        return SerializableFormat.decodeFromJsonElement<MagicLinkCommandData>(commandParameters)
    }

    /**
     * Neither field has a default, so both must be present in the parameters.
     */
    @Serializable
    internal class MagicLinkCommandData(
        val token: String,
        val routeLink: String
    ) : SerializableFormat<MagicLinkCommandData> {

        override fun serializer2(): KSerializer<MagicLinkCommandData> {
            return Companion.serializer()
        }
    }
}
