package app.modules2

import app.callbacks.ResultListener

/**
 * Sends the result of [ConcretePermissionManager.hasPermissions] for the received permissions
 * to [ConcretePermissionManager.permissionsEvents].
 */
internal class PermissionResultListener(
    private val owner: ConcretePermissionManager
) : ResultListener {
    /**
     * Any result other than a Set<String> throws ClassCastException; a failed trySend is dropped
     * silently.
     */
    override fun onPermissionsResult(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        (result as Set<String>).let { permissions ->
            owner.permissionsEvents.trySend(owner.hasPermissions(*permissions.toTypedArray()))
        }
    }
}
