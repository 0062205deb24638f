package com.allevan.core.asset.recipe

import app.concurrent.CoroutineScopeRef
import app.content.recipe.ConfigurationHolder
import kotlinx.serialization.KSerializer
import app.localstorage.ProjectLocalStorage

/**
 * This adds no behaviour of its own and fixes the holder's type to AssetsConfiguration.
 */
class AssetsRecipe(
    storage: ProjectLocalStorage,
    scope: CoroutineScopeRef,
    serializer: KSerializer<AssetsConfiguration>,
    name: String
) : ConfigurationHolder<AssetsConfiguration>(storage, scope, serializer, name)
