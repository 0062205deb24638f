/*
 * Builds a new BitmapDataLoader on each call, passing its four positional arguments to named
 * constructor parameters. Its function type matches the delegate that ElvetixRepositoryBinder
 * takes, so the two can be paired.
 */
package elvetix

import app.localstorage.ProjectLocalStorage as LocalStorage
import app.pelvalia.PelvaliaApi as PelvaliaAPI
import account.DeviceSessionManager
import app.logging.Logger2

internal object ElvetixRepositoryConstructor : (PelvaliaAPI, LocalStorage, DeviceSessionManager, Logger2) -> BitmapDataLoader {
    override fun invoke(p1: PelvaliaAPI, p2: LocalStorage, p3: DeviceSessionManager, p4: Logger2): BitmapDataLoader {
        return BitmapDataLoader(
            pelvaliaAPI = p1,
            localStorage = p2,
            deviceSessionManager = p3,
            logger = p4
        )
    }
}
