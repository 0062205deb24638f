package app.preferences

import app.localstorage.CoreModule
import app.localstorage.LocalStorageRoot

/**
 * The core scope of local storage, where the saved recipe configurations are kept.
 */
internal fun configurationRepositoryOf(root: LocalStorageRoot): CoreModule = CoreModule(root)
