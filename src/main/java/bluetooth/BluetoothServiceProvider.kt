package bluetooth

import context.GlobalContextHolder
import permissions.PermissionHandler

class BluetoothServiceProvider : () -> PermissionHandler {
	/**
	 * Resolved through GlobalContextHolder.get(). lazy defers this until first use.
	 */
	override fun invoke(): PermissionHandler = GlobalContextHolder.resolve<PermissionHandler>()
}
