/*
 * A Memoizer whose isEmpty always returns false, whatever its computation yields.
 */
package app.reflect

import functions.NoArgFunction
import storage.StorageManager

class NonEmptyMemoizer(
    storageManager: StorageManager,
    computation: NoArgFunction
) : Memoizer(storageManager, computation) {

    override fun isEmpty(): Boolean = false

}
