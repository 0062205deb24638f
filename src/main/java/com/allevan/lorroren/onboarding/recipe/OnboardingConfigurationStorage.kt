/*
 * Specializes ConfigurationHolder for OnboardingConfiguration and adds no behavior of its own.
 */
package com.allevan.lorroren.onboarding.recipe

import kotlinx.coroutines.CoroutineScope
import app.content.recipe.ConfigurationHolder
import app.localstorage.ProjectLocalStorage
import kotlinx.serialization.KSerializer

/**
 * Local storage, coroutine scope, serializer and key all pass to the superclass unchanged.
 */
public class OnboardingConfigurationStorage(
    localStorage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<OnboardingConfiguration>,
    key: String,
) : ConfigurationHolder<OnboardingConfiguration>(localStorage, scope, serializer, key)
