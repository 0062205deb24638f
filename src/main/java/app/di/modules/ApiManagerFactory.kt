package app.di.modules

import app.binding.QuaternaryFactory
import app.logging.Logger2
import app.ota.ApiManager
import app.retrofit.APIProvider
import allevan.draftcontent.DraftContentManager
import storage.StorageManager

/**
 * Takes already-resolved dependencies in fixed positions: APIProvider, StorageManager,
 * DraftContentManager, then Logger2. Any other order fails a cast with ClassCastException.
 */
public object ApiManagerFactory : QuaternaryFactory {
    override fun create(p0: Any, p1: Any, p2: Any, p3: Any): Any {
        val apiProvider: APIProvider = p0 as APIProvider

        val storageManager: StorageManager = p1 as StorageManager

        val draftContentManager: DraftContentManager = p2 as DraftContentManager

        val logger: Logger2 = p3 as Logger2

        return ApiManager(apiProvider, storageManager, draftContentManager, logger)
    }
}
