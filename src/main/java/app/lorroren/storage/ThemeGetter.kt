/*
 * Loads the text under key and decodes it with the nullable ColorTheme serializer, using the Json
 * from GlobalContextHolder. Absent text gives null, and a stored JSON null also decodes to null,
 * so callers cannot tell the two apart. Decoding errors are logged and then rethrown.
 */
package app.lorroren.storage

import context.GlobalContextHolder
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.error
import com.allevan.lorroren.color.ColorTheme
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class ThemeGetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey
) : () -> ColorTheme? {

    override fun invoke(): ColorTheme? {
        return container.load(key)?.let {
            val json = GlobalContextHolder.resolve<Json>(Unit)
            try {
                json.decodeFromString(ColorTheme.serializer().nullable, it)
            } catch (e: SerializationException) {
                GlobalContextHolder.get().logger.error("String decoding of ${ColorTheme::class.java} went wrong: ${e.message}")
                throw e
            }
        }
    }
}
