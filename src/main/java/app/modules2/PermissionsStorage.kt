/*
 * Groups permission data under a child storage scope named "permissions" and exposes the set of
 * already asked permissions, read and written through PermissionsGetter and PermissionsSetter.
 */
package app.modules2

import app.lorroren.storage.LorroRenStorage
import app.localstorage.PropertyDelegate
import app.localstorage.ChildStorageScope
import app.localstorage.getValue

class PermissionsStorage(
    lorroRenStorage: LorroRenStorage,
) : ChildStorageScope("permissions", lorroRenStorage) {

    /**
     * ConcretePermissionManager.getPermissions reads this to tell whether a permission has never
     * been requested.
     */
    internal val askedPermissions by PropertyDelegate(
        getter = { key, container -> PermissionsGetter(container, key) },
        setter = { key, container -> PermissionsSetter(container, key) },
        default = setOf<String>(),
        // The stored value is kept as it is.
        merge = { _, _, value -> value },
    )

}
