/*
 * Sends both configuration steps of a recipe through one error wrapper. Loading a file runs
 * checkFile, and migrating runs moveFile from the input file to the output file. Any failure comes
 * out as RecipeFailed carrying this recipe.
 */
package app.content.recipe

import com.allevan.core.content.manager.ContentManagerException
import java.io.File

interface TryContentRecipe : RecipeConfigSource {
    // Any failure of the block is rethrown wrapped together with this recipe
    suspend fun tryToExecute(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            throw ContentManagerException.RecipeFailed(e, this)
        }
    }

    /**
     * Implementers validate the file here; any exception it throws reaches callers only in wrapped
     * form.
     */
    suspend fun checkFile(file: File)

    suspend fun moveFile(
        inputFile: File,
        outputFile: File,
    )

    override suspend fun loadConfigurationFrom(file: File) {
        tryToExecute {
            checkFile(file)
        }
    }

    override suspend fun migrateConfiguration(
        inputFile: File,
        outputFile: File,
    ) {
        tryToExecute {
            moveFile(
                inputFile = inputFile,
                outputFile = outputFile,
            )
        }
    }
}
