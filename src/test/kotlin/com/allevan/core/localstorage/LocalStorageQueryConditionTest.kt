package com.allevan.core.localstorage

import app.conditions2.ConditionEvaluator
import app.localstorage.ProjectLocalStorage
import app.localstorage.StorageKey
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * "Core.LocalStorageQuery" as the core registers it: the query runs against the value stored under
 * the key for the current project; nothing stored is queried as null.
 */
@RunWith(RobolectricTestRunner::class)
class LocalStorageQueryConditionTest {

    @Test
    fun theQueryRunsAgainstTheStoredValueOfTheCurrentProject() {
        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>()
        val condition = GlobalContextHolder.get().resolve(ConditionEvaluator::class, LocalStorageQueryCondition.key)
        val params = Json.parseToJsonElement("""{"key": "profile", "query": ".tier == \"vip\""}""")
        assertFalse(condition.check(params))

        storage.localStorageContainer.store(StorageKey("profile").forProject(storage.projectKeys.storageName.name), """{"tier": "vip"}""")
        assertTrue(condition.check(params))
    }
}
