package app.ads

import app.press.IKViewBuilder
import app.resolve.unwrap
import app.params.ParamsHolder
import scope.Scope

/**
 * Each call resolves an IKViewBuilder from container with qualifier; args contents never reach the
 * resolver.
 */
class ViewBuilderProvider(
	val container: Scope,
	val qualifier: Any?,
	val args: Array<out Any?>,
) : Function0<IKViewBuilder> {
	override fun invoke(): IKViewBuilder {
		// The holder always receives an empty copy of the arguments.
		return container.resolveProvider(IKViewBuilder::class, qualifier, ParamsHolder(args.copyOf(0))).unwrap()
	}
}
