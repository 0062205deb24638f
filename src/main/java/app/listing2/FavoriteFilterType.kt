package app.listing2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's own lists a list screen can be narrowed to; the state keeps the selected ones.
 */
@Serializable
@SerialName("com.allevan.lorroren.list.viewmodel.SelectedList")
enum class FavoriteFilterType { MyFavorites, MyInterests }
