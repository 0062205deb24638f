/*
 * Builds InitialContent from five dependencies taken from the Resolver in p0, each looked up
 * unnamed with empty params and cast to its type. p1 is not used, and a binding of the wrong type
 * throws ClassCastException before construction.
 */
package app.di.modules

import functions.BindingFactory
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.core.content.initialcontent.InitialContent
import com.allevan.core.content.initialcontent.RunConfiguration
import content.manager.ContentManager
import secrets.Secrets
import storage.StorageManager

public class InitialContentFactory : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val resolver = p0 as Resolver

        val contentManager: ContentManager = ResolverUtils.unwrap(resolver.resolveProvider(
        type = ContentManager::class,
        name = Unit,
        params = ParamsHolder(),
        )) as ContentManager
        
        val storageManager: StorageManager = ResolverUtils.unwrap(resolver.resolveProvider(
        type = StorageManager::class,
        name = Unit,
        params = ParamsHolder(),
        )) as StorageManager
        
        // Only the content part of this configuration reaches InitialContent.
        val runConfig: RunConfiguration = ResolverUtils.unwrap(resolver.resolveProvider(
        type = RunConfiguration::class,
        name = Unit,
        params = ParamsHolder(),
        )) as RunConfiguration
        
        val secrets: Secrets = ResolverUtils.unwrap(resolver.resolveProvider(
        type = Secrets::class,
        name = Unit,
        params = ParamsHolder(),
        )) as Secrets
        
        val logger: Logger2 = ResolverUtils.unwrap(resolver.resolveProvider(
        type = Logger2::class,
        name = Unit,
        params = ParamsHolder(),
        )) as Logger2
        // Resolution order differs from argument order: storageManager is resolved second but
        // passed fourth, after runConfig.content and secrets.
        return InitialContent(contentManager, runConfig.content, secrets, storageManager, logger)
    }
}
