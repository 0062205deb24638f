package app.ads

import app.resolve.unwrap
import app.params.ParamsHolder
import metrics.MetricsService
import scope.Scope

/**
 * Each call resolves a MetricsService from container with qualifier; args contents never reach the
 * resolver.
 */
class MetricsServiceProvider(
	val container: Scope,
	val qualifier: Any?,
	val args: Array<out Any?>,
) : Function0<MetricsService> {
	override fun invoke(): MetricsService {
		// The holder always receives an empty copy of the arguments.
		return container.resolveProvider(MetricsService::class, qualifier, ParamsHolder(args.copyOf(0))).unwrap()
	}
}
