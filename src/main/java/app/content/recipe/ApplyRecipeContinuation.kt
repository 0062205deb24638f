/*
 * Extension that only passes the given apk file to TryContentRecipe's checkFile.
 */
package app.content.recipe

import java.io.File

suspend fun TryContentRecipe.applyRecipeToFile(
    apk: File
) {
    checkFile(apk)
}
