package com.allevan.ticketing.providers.calrerel.login

import api.ShowclixApi
import app.commands.CommandParser
import app.localstorage.ProjectLocalStorage
import auth.LoginTokens
import com.allevan.lorroren.commands.system.CommandInfo
import execution.CommandContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

internal class CalrerelLoginMagicLinkCommand(
    private val calrerelApi: ShowclixApi,
    private val loginTokens: LoginTokens,
    private val settings: ProjectLocalStorage,
    private val scope: CoroutineScope
) : CommandParser<MagicLinkCommandData>() {

    companion object {
        val commandKey = CommandInfo.Key("Ticketing.Calrerel.MagicLink")
    }

    override fun execute(
        params: MagicLinkCommandData,
        context: CommandContext?
    ): Flow<*> {
        // The login runs in the background on the injected scope, so execute returns before the
        // call finishes.
        scope.launch {
            calrerelApi.loginMagicLink(
                outcome = ShowclixApi.MagicLinkOutcome.Redirect(params.routeLink),
                token = params.token
            ).onSuccess { response ->
                response?.let {
                    // Existing tokens are dropped first, so only the new access and refresh pair
                    // remains.
                    loginTokens.clear()
                    loginTokens.setTokens(
                        withAccessToken = it.accessToken,
                        withRefreshToken = it.refreshToken
                    )
                    settings.put(key = CalrerelLoginRepository.authRefreshedAtKey, 0L)
                }
            }
        }
        // Emits true at once, whatever the outcome of the launched login.
        return flowOf(true)
    }

    override fun parseParams(commandParameters: JsonElement): MagicLinkCommandData {
        return SerializableFormat.decode(deserializer = MagicLinkCommandData.serializer(), element = commandParameters)
    }

    /**
     * token and routeLink have no defaults, so parameters missing either one cannot be decoded.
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
