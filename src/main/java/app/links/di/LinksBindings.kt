/*
 * Supplies, by kind, a link configuration storage, a FirebaseProvider, a ContentManager viewed as
 * ContentDescriptor, or a string fold over coroutine context elements. Dependencies come from the
 * Resolver, and kinds 0 and 2 each create a new IO-dispatched CoroutineScope on every call.
 */
package app.links.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.config.AppConfigRepository
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import functions.BindingFactory
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.unwrap
import com.allevan.lorroren.links.LinksConfiguration
import com.allevan.lorroren.links.LinksConfigurationStorage
import content.manager.ContentDescriptor
import content.manager.ContentManager
import firebase.FirebaseProvider

internal class LinksBindings(private val kind: Int) : BindingFactory {
	override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
		0 -> {
			val r = p1 as Resolver
			val p = p2 as ParamsHolder
			// Asks for the ProjectLocalStorage registered under the "ConfigurationLocalStorage"
			// qualifier, whereas kind 2 asks with Unit.
			val storage = r.resolveProvider(ProjectLocalStorage::class, "ConfigurationLocalStorage", ParamsHolder()).unwrap() as ProjectLocalStorage
			val ioKey = Dispatchers.IO
			val configKey = "links_config"
			LinksConfigurationStorage(storage, CoroutineScope(ioKey), LinksConfiguration.serializer(), configKey)
		}
		// Joins context elements into a comma-separated list
		1 -> (p1 as String).let { acc ->
			val element = p2 as ContextElement
			// An empty accumulator yields just the element, and otherwise a separator is added, so
			// folding A and then B from "" gives "A" and then "A, B".
			buildString { if (acc.isNotEmpty()) append(acc).append(", ").append(element) else append(element) }
		}
		2 -> {
			val r = p1 as Resolver
			val p = p2 as ParamsHolder
			val u: Unit = Unit
			val contentManager = r.resolveProvider(ContentManager::class, u, ParamsHolder()).unwrap() as ContentManager
			val storage = r.resolveProvider(ProjectLocalStorage::class, u, ParamsHolder()).unwrap() as ProjectLocalStorage
			val context = r.resolveProvider(Context::class, u, ParamsHolder()).unwrap() as Context
			val scope = CoroutineScope(Dispatchers.IO)
			val appConfig = r.resolveProvider(AppConfigRepository::class, u, ParamsHolder()).unwrap() as AppConfigRepository
			FirebaseProvider(contentManager, storage, context, scope, appConfig)
		}
		else -> {
			val r = p1 as Resolver
			val p = p2 as ParamsHolder
			val resolved = r.resolveProvider(ContentManager::class, Unit, ParamsHolder()).unwrap()
			// Returns the resolved ContentManager binding as a ContentDescriptor; if it is not
			// one, the cast throws ClassCastException.
			resolved as ContentDescriptor
		}
	}
}
