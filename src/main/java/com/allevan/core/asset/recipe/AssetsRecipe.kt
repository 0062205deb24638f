/*
 * Typed configuration holder for AssetsConfiguration: it only fixes the type parameter of
 * ConfigurationHolder and passes storage, scope, serializer and name through unchanged.
 */
package com.allevan.core.asset.recipe

import app.content.recipe.ConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import app.localstorage.ProjectLocalStorage

class AssetsRecipe(
    storage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<AssetsConfiguration>,
    name: String
) : ConfigurationHolder<AssetsConfiguration>(storage, scope, serializer, name)
