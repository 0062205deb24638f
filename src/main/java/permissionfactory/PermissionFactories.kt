/*
 * Plugs the notification permission condition and service into the resolver. The creator objects
 * take untyped arguments, cast them and call the matching constructor. The factory adapters
 * resolve each dependency through the resolver, unwrap it and pass it to their creator, so a
 * creator and its adapter must agree on the order and types of the arguments.
 */
package permissionfactory

import app.config.AppConfigRepository
import app.notification.permission2.ConcreteNotificationPermissionService
import app.notification.permission2.NotificationPermissionService
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.core.permissions.notification.conditions.NotificationPermissionCondition
import permissions.PermissionHandler
import scope.Scope

/** Constructor reference to NotificationPermissionCondition(NotificationPermissionService). */
object ConditionCreator : (Any?) -> Any? {
    /**
     * The cast throws when the argument is not a NotificationPermissionService.
     */
    override fun invoke(service: Any?): Any? = NotificationPermissionCondition(service as NotificationPermissionService)
}

/** Constructor reference to ConcreteNotificationPermissionService(PermissionHandler, AppConfigRepository). */
object ManagerCreator : (Any?, Any?) -> Any? {
    /**
     * The first argument must be the permission handler and the second the app config repository;
     * swapped arguments fail the casts.
     */
    override fun invoke(handler: Any?, buildConfig: Any?): Any? =
        ConcreteNotificationPermissionService(handler as PermissionHandler, buildConfig as AppConfigRepository)
}

/** Kind 0 resolves the notification permission service and hands it to the creator. */
class ConditionFactoryAdapter(private val creator: (Any?) -> Any?, private val kind: Int) : (Resolver, ParamsHolder) -> Any? {
    /**
     * Each call resolves the service anew, with Unit and an empty ParamsHolder, and unwraps the
     * provider's value before handing it to the creator.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? =
        creator(ResolverUtils.unwrap(resolver.resolveProvider(NotificationPermissionService::class, Unit, ParamsHolder())))
}

/** Kind 0 resolves the permission handler and the build configuration and hands them to the creator. */
class ManagerFactoryAdapter(private val creator: (Any?, Any?) -> Any?, private val kind: Int) : (Scope, ParamsHolder) -> NotificationPermissionService {
    /**
     * The handler is resolved before the config, in the order ManagerCreator expects. The
     * creator's result is then cast to NotificationPermissionService, which throws if the creator
     * built something else.
     */
    override fun invoke(resolver: Scope, params: ParamsHolder): NotificationPermissionService = creator(
        ResolverUtils.unwrap(resolver.resolveProvider(PermissionHandler::class, Unit, ParamsHolder())),
        ResolverUtils.unwrap(resolver.resolveProvider(AppConfigRepository::class, Unit, ParamsHolder())),
    ) as NotificationPermissionService
}
