/*
 * Encodes the theme with the nullable ColorTheme serializer and the Json resolved under
 * "localStorage", then stores it under key. A null theme is written as the JSON text null.
 */
package app.lorroren.storage

import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import context.GlobalContextHolder
import com.allevan.lorroren.color.ColorTheme
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class ThemeSetter(
    private val container: LocalStorageContainer,
    private val key: StorageKey
) : (ColorTheme?) -> Unit {

    override fun invoke(data: ColorTheme?) {
        container.store(
            key,
            GlobalContextHolder.resolve<Json>("localStorage").encodeToString(ColorTheme.serializer().nullable, data)
        )
    }
}
