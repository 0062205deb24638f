package app.modules2

import app.lorroren.storage.LorroRenStorage
import app.localstorage.PropertyDelegate
import localstorage.StorageParent

class PermissionsStorage(
    lorroRenStorage: LorroRenStorage,
) : StorageParent("permissions", lorroRenStorage) {

    /**
     * The permissions asked so far, stored under the "permissions" parent. When nothing is stored
     * yet, this is an empty set.
     */
    internal val askedPermissions by PropertyDelegate(
        getter = { key, container -> PermissionsGetter(container, key) },
        setter = { key, container -> PermissionsSetter(container, key) },
        defaultValue = setOf(),
        // The stored value is kept as it is.
        transform = { _, _, value -> value },
    )

}
