package storagescopes

import app.localstorage.ProjectScope
import app.localstorage.UserStorage
import app.localstorage.toScope

/** The user storage of a project's store. */
fun scopedStore(store: ProjectScope): UserStorage = store.toScope()
