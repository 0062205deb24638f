package app.ads

import app.resolve.unwrap
import app.params.ParamsHolder
import metrics.PermissionsService
import scope.Scope

/**
 * Each call resolves a PermissionsService from container with qualifier; args contents never reach the
 * resolver.
 */
class MetricsServiceProvider(
	val container: Scope,
	val qualifier: Any?,
	val args: Array<out Any?>,
) : Function0<PermissionsService> {
	override fun invoke(): PermissionsService {
		// The holder always receives an empty copy of the arguments.
		return container.resolveProvider(PermissionsService::class, qualifier, ParamsHolder(args.copyOf(0))).unwrap()
	}
}
