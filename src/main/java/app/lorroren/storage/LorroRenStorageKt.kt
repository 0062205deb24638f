/*
 * Creates a new LorroRenStorage scope on this root on every call.
 */
package app.lorroren.storage

import app.localstorage.LocalStorageRoot

fun LocalStorageRoot.lorroRenStorage(): LorroRenStorage {
    return LorroRenStorage(this)
}
