package com.allevan.lorroren.commands

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.logging.Logger2
import app.logging.error
import com.allevan.lorroren.commands.system.CommandInfo
import commandresults.CommandResult
import commandsystem.BaseCommand
import localization.LocalizationService

/**
 * "LorroRen.PresentAppStore": opens this app's page in the app store (the store app, else its web
 * page). Handled when a store page was started from the fragment's activity.
 */
class PresentAppStoreCommand(
    val localizationService: LocalizationService,
    val logger: Logger2,
) : BaseCommand(1) {

    override fun execute(commandHandled: Fragment?): CommandResult {
        val activity = commandHandled?.activity ?: return CommandResult(false, 1)
        val id = activity.packageName
        for (page in listOf("market://details?id=$id", "https://play.google.com/store/apps/details?id=$id")) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page)))
                return CommandResult(true, 1)
            } catch (e: ActivityNotFoundException) {
                logger.error("Nothing opens $page")
            }
        }
        return CommandResult(false, 1)
    }

    companion object {
        val key = CommandInfo.Key("LorroRen.PresentAppStore")
    }
}
