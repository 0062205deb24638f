package app.color.cache

import com.allevan.lorroren.color.ColorsConfiguration
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Loads the colours recipe's config file into the store, from which ColorRepository reads.
 */
abstract class ColorsConfigurationSource(private val configurationHolder: ColorsConfigurationStore) {

    val fileName: String = "colors"

    /**
     * Reads config.json from [store] into the state.
     */
    open suspend fun load(store: File) {
        configurationHolder.config.value =
            Json.decodeFromString(ColorsConfiguration.serializer(), File(store, "config.json").readText())
    }
}
