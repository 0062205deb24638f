package allevan.draftcontent

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageProperty
import app.localstorage.PropertyDelegate
import app.localstorage.UserStorage
import app.localstorage.getValue
import app.storage3.NullableStoredValueLoader
import app.storage3.StoredValueSaver

/**
 * The draft-content passcode of a project, in its "user" scope under "draftContent"; null when
 * none is set.
 */
internal class DraftPasscodeStorage(parent: UserStorage) : ChildStorageScope("draftContent", parent) {
    val passcode: LocalStorageProperty<String?> by PropertyDelegate(
        { key, container -> NullableStoredValueLoader(container, key) },
        { key, container -> StoredValueSaver(container, key) },
        null
    ) { _, _, new -> new }
}

/**
 * The project's stored draft passcode.
 */
internal fun UserStorage.getOrCreate(): LocalStorageProperty<String?> = DraftPasscodeStorage(this).passcode
