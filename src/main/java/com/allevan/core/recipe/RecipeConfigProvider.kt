package com.allevan.core.recipe

import kotlinx.coroutines.flow.StateFlow

/**
 * The current Core configuration; null until the Core recipe is applied.
 */
interface RecipeConfigProvider {
    val config: StateFlow<CoreConfiguration?>
}
