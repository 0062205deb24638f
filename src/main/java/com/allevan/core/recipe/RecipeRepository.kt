package com.allevan.core.recipe

/**
 * The store of the app's recipes, one for the whole app (CoreAssembly binds it as a singleton).
 */
class RecipeRepository
