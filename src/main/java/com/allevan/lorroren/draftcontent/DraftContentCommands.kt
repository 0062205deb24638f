package com.allevan.lorroren.draftcontent

import allevan.draftcontent.DraftContentManager
import androidx.fragment.app.Fragment
import app.logging.errorWithDefaults
import context.GlobalContextHolder
import app.dialogs.RouteNavigator
import com.allevan.lorroren.commands.system.CommandInfo
import commandresults.CommandResult
import commandsystem.BaseCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localization.LocalizationService
import localization.localize

/**
 * "LorroRen.ToggleDraftContent": without a draft passcode, asks for one and sets it (the content
 * manager then loads that passcode's draft content); with one set, clears it.
 */
class DraftContentCommands(
    private val drafts: DraftContentManager,
    private val navigator: RouteNavigator,
    private val strings: LocalizationService,
    private val scope: CoroutineScope,
) : BaseCommand(1) {

    override fun execute(commandHandled: Fragment?): CommandResult {
        if (drafts.passcode != null) {
            drafts.clearPasscode()
        } else {
            // Commands run off the main thread; the dialog is shown on it.
            scope.launch(Dispatchers.Main) {
                navigator.showInputAlert(
                    strings.localize("lorroRen.draft_content_banner.title"), null,
                    strings.localize("common.ok"), strings.localize("common.cancel"), null,
                ) { passcode ->
                    // A refused or unreachable registration keeps no passcode; the link asks again.
                    scope.launch { runCatching { drafts.setPasscode(passcode) }.onFailure { GlobalContextHolder.get().logger.errorWithDefaults("The draft passcode couldn't be registered", it) } }
                }
            }
        }
        return CommandResult(true, 1)
    }

    companion object {
        val key = CommandInfo.Key("LorroRen.ToggleDraftContent")
    }
}
