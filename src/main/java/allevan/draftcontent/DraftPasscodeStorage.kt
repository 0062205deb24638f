package allevan.draftcontent

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageProperty
import app.localstorage.PropertyDelegate
import app.localstorage.UserStorage
import app.localstorage.getValue
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The draft-content passcode of a project, in its "user" scope under "draftContent"; null when
 * none is set.
 */
internal class DraftPasscodeStorage(parent: UserStorage) : ChildStorageScope("draftContent", parent) {
    val passcode: LocalStorageProperty<String?> by PropertyDelegate(
        { key, container -> { container.load(key)?.let { Json.decodeFromString(String.serializer().nullable, it) } } },
        { key, container -> { value: String? -> container.store(key, Json.encodeToString(String.serializer().nullable, value)) } },
        null
    ) { _, _, new -> new }
}

/**
 * The project's stored draft passcode.
 */
internal fun UserStorage.getOrCreate(): LocalStorageProperty<String?> = DraftPasscodeStorage(this).passcode
