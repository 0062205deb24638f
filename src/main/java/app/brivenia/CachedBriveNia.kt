/*
 * BriveNia variant that also acts as AssetOverrides. Its default name serves as both name and
 * asset path, and every apply and process call is redirected to the single overrides directory
 * taken from the context.
 */
package app.brivenia

import android.content.Context
import app.content.recipe.AssetOverrides
import com.allevan.event.recipe.BriveNia
import com.allevan.event.recipe.EventConfigurationHolder
import app.di4.EventDataProcessor
import java.io.File

class CachedBriveNia(
    context: Context,
    eventDataProcessor: EventDataProcessor,
    eventConfigurationHolder: EventConfigurationHolder,
) : BriveNia(eventDataProcessor, eventConfigurationHolder),
    AssetOverrides {

    override val name: String = defaultName
    override val assetPath: String get() = name
    /**
     * Resolved once at construction; every later apply or process call reuses this directory.
     */
    private val directory = getOverridesDir(context)

    // The passed directories are ignored; the recipe always works on its own overrides directory.
    override suspend fun tryToApply(file: File): Unit =
        super.tryToApply(directory)

    override suspend fun tryToProcess(
        tmpApplyDir: File,
        tmpOverrideDir: File,
    ): Unit = super.tryToProcess(
        directory, directory
    )
}
