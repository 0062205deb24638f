/*
 * Handles a magic link command: if the visible fragment is the login screen, it verifies the token
 * there in the fragment's lifecycle scope; otherwise it resolves the route link and, when a
 * provider is found, stores the token and opens that route. A null context or no visible fragment
 * ends the run without doing anything.
 */
package com.allevan.ticketing.providers.calrerel.login

import androidx.lifecycle.lifecycleScope
import app.ticketing.calrerelStorage
import app.fragment.findVisibleFragment
import app.context.CommandContext as Context
import app.calrerel.login2.CalrerelLoginFragment
import kotlinx.coroutines.launch

internal class MagicLinkExecutionCoroutine(
    private val context: Context?,
    private val data: CalrerelLoginMagicLinkCommand.MagicLinkCommandData,
    private val command: CalrerelLoginMagicLinkCommand
) {
    suspend fun run() {
        val context = context ?: return
        val fragment = context.fragment?.findVisibleFragment() ?: return
        when {
            // launch returns at once, so run finishes without waiting for verification.
            fragment is CalrerelLoginFragment -> fragment.lifecycleScope.launch {
                fragment.verifyToken(data.token)
            }

            else -> {
                val provider = command.loginTokens.resolveRoute(data.routeLink, null)
                if (provider != null) {
                    // Stores the magic link token before navigating to the resolved route
                    command.settings.calrerelStorage().token
                        .set(data.token)
                    command.calrerelApi.openRoute(provider, fragment)
                }
            }
        }
    }
}
