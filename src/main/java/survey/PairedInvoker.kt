/*
 * Resolves ProjectLocalStorage and AttendeeService from the resolver and passes them, in that
 * order, to block. SessionConstructorAdapter, for example, expects the storage first and the
 * service second.
 */
package survey

import app.localstorage.ProjectLocalStorage
import app.resolve.Resolver
import app.resolve.ResolverUtils
import attendee.AttendeeService
import app.params.ParamsHolder

class PairedInvoker(
  private val block: (Any?, Any?) -> Any?
) : (Any?, Any?) -> Any? {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val resolver = p1 as Resolver
    val params = p2 as ParamsHolder

    val projectStorage =
      ResolverUtils.unwrap(resolver.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder(*arrayOf<Any?>())))
    
    val attendeeService =
      ResolverUtils.unwrap(resolver.resolveProvider(AttendeeService::class, Unit, ParamsHolder(*arrayOf<Any?>())))
    
    return block.invoke(projectStorage, attendeeService)
  }
}
