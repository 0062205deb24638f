package bluetooth

import permissions.PermissionHandler
import ew.global
import wr.resolve

class BluetoothServiceProvider : () -> PermissionHandler {
	/**
	 * Resolved through global(). lazy defers this until first use.
	 */
	override fun invoke(): PermissionHandler = global().resolve<PermissionHandler>()
}
