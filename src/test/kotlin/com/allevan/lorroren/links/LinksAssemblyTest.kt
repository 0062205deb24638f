/*
 * Writes a temporary links config.json, loads it through the "recipe" LinksHolderController, and
 * then resolves routes through LinksRepositoryKey. A known route name gives a push route whose
 * placeholder is filled from the params, and an unknown name gives null.
 */
package com.allevan.lorroren.links

import app.config2.LinksHolderController
import com.allevan.lorroren.navigation.route.Route
import context.GlobalContextHolder
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import links.LinksRepositoryKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The started application has the links recipe: a loaded links configuration resolves a named
 * route, with its placeholders filled from the params.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LinksAssemblyTest {
    @Test
    fun aLoadedLinksRecipeResolvesANamedRouteWithItsParams() {
        val folder = Files.createTempDirectory("links").toFile()
        // The config has one route link, "activity", whose feature param "id" holds the
        // placeholder "{scheduleItemId}", and it has no feature links.
        folder.resolve("config.json").writeText(
            """{"routeLinks": {"activity": {"type": "push", "feature": {"key": {"name": "Event.ActivityDetail", "version": 1},
               "params": {"id": "{scheduleItemId}"}}}}, "featureLinks": {}}"""
        )
        // Loading finishes before any route is resolved.
        runBlocking { GlobalContextHolder.resolve<LinksHolderController>("recipe").loadFrom(folder) }

        val links = GlobalContextHolder.resolve<LinksRepositoryKey>()
        // The cast fails the test if the route link's type does not produce a Route.Push.
        val route = links.resolveRoute("activity", mapOf("scheduleItemId" to "42")) as Route.Push
        assertEquals("Event.ActivityDetail", route.feature.key.name)
        // "{scheduleItemId}" is replaced with the mapped value, which makes the id "42".
        assertEquals("42", route.feature.params!!.jsonObject["id"]!!.jsonPrimitive.content)
        // A name that is absent from routeLinks resolves to null.
        assertNull(links.resolveRoute("missing", null))
    }
}
