package com.allevan.event.recipe

/** The event configuration as the reminders read it: the recipe (BriveNia) under another name. */
interface ConfigurationRepository : RecipeSource
