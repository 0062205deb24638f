/*
 * Builds a LinksRepository from four untyped arguments, casting them in order to storage,
 * LocalizationService, Json and Context, which is the order in which DependencyProvider kind 0
 * supplies them.
 */
package app.links.di

import android.content.Context
import app.binding.QuaternaryFactory
import app.links.data.LinksRepository
import localization.LocalizationService
import com.allevan.lorroren.links.LinksConfigurationStorage
import kotlinx.serialization.json.Json

internal object LinksRepositoryFactory : QuaternaryFactory {
	override fun create(p1: Any, p2: Any, p3: Any, p4: Any): Any {
		val holder = p1 as LinksConfigurationStorage
		val localization = p2 as LocalizationService
		val json = p3 as Json
		val context = p4 as Context
		return LinksRepository(holder, localization, json, context)
	}
}
