package com.allevan.event.recipe

import kotlinx.coroutines.flow.StateFlow

/** The event configuration as the recipe publishes it; null until the recipe is applied. */
interface RecipeSource {
    val configuration: StateFlow<EventConfiguration?>
}
