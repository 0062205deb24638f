package app.color.cache

import com.allevan.lorroren.color.ColorsConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Where the colours configuration comes from: the store's state, filled by [load] from the
 * recipe's config file.
 */
abstract class ColorsConfigurationSource(private val configurationHolder: ColorsConfigurationStore) {

    val fileName: String = "colors"

    val state: MutableStateFlow<ColorsConfiguration?>
        get() = configurationHolder.config

    /**
     * Reads config.json from [store] into the state.
     */
    open suspend fun load(store: File) {
        configurationHolder.config.value =
            Json.decodeFromString(ColorsConfiguration.serializer(), File(store, "config.json").readText())
    }
}
