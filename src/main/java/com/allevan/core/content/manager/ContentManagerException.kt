package com.allevan.core.content.manager

import app.content.recipe.RecipeConfigSource

/**
 * Failures of the content steps: a recipe that could not take its files, or a content that could
 * not be applied (the content manager wraps any other throwable into it).
 */
sealed class ContentManagerException(message: String, cause: Throwable?) : Exception(message, cause) {
    class RecipeFailed(cause: Throwable, val recipe: RecipeConfigSource) :
        ContentManagerException("Recipe ${recipe.recipeName} failed", cause)

    class ContentApplyException(cause: Throwable, val content: Content) :
        ContentManagerException("Applying $content failed", cause)
}
