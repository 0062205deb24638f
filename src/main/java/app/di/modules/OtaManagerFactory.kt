/*
 * Builds a ConcreteOTAManager only when the current core configuration carries an OTA uuid. Five
 * dependencies are resolved first, and then the CoreConfigurationHolder's config value is read. If
 * that value or its ota uuid is null, error throws IllegalStateException and no manager is
 * created.
 */
package app.di.modules

import functions.BindingFactory
import app.logging.Logger2
import app.ota.OtaClient
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.core.content.ota.ConcreteOTAManager
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.recipe.CoreConfigurationHolder
import content.manager.ContentManager
import allevan.draftcontent.DraftContentManager
import secrets.Secrets

public class OtaManagerFactory : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val resolver = p0 as Resolver

        val otaClient: OtaClient = ResolverUtils.unwrap(resolver.resolveProvider(
        type = OtaClient::class,
        name = Unit,
        params = ParamsHolder(),
        )) as OtaClient
        
        val contentManager: ContentManager = ResolverUtils.unwrap(resolver.resolveProvider(
        type = ContentManager::class,
        name = Unit,
        params = ParamsHolder(),
        )) as ContentManager
        
        val previewContentManager: DraftContentManager = ResolverUtils.unwrap(resolver.resolveProvider(
        type = DraftContentManager::class,
        name = Unit,
        params = ParamsHolder(),
        )) as DraftContentManager
        
        // Two configurations are read: RunConfiguration supplies its content here, while
        // CoreConfigurationHolder below supplies the OTA uuid.
        val runConfiguration: RunConfiguration.Content = (ResolverUtils.unwrap(resolver.resolveProvider(
        type = RunConfiguration::class,
        name = Unit,
        params = ParamsHolder(),
        )) as RunConfiguration).content
        
        val runConfig: CoreConfigurationHolder = ResolverUtils.unwrap(resolver.resolveProvider(
        type = CoreConfigurationHolder::class,
        name = Unit,
        params = ParamsHolder(),
        )) as CoreConfigurationHolder
        
        // The value is read once, when the binding is created, so the manager receives the uuid
        // current at that moment.
        val runConfigurationValue = runConfig.config.value
        
        if (runConfigurationValue == null) {
            error("A content should be applied before instantiating ConcreteOTAManager")
        }
        
        // The ?. yields null when ota is null, so a config without an ota section fails the same
        // way as a missing config.
        val runConfigurationUuidValue = runConfigurationValue.ota?.uuid
        
        // error never returns, so after this check the compiler treats the uuid as non-null.
        if (runConfigurationUuidValue == null) {
            error("A content should be applied before instantiating ConcreteOTAManager")
        }
        // Secrets and Logger2 are resolved only after both checks pass; the earlier dependencies
        // are already resolved when a check fails.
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
        // The uuid passed here is the non-null value checked above, next to the content taken from
        // RunConfiguration.
        return ConcreteOTAManager(otaClient, contentManager, previewContentManager, runConfiguration, runConfigurationUuidValue, secrets, logger)
    }
}
