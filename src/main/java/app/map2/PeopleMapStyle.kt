/*
 * Declares a fixed tree of style nodes for the people map: a root, a map node, and under it
 * navigation, search and detail panels with their fields, cells and buttons. Each node supplies
 * its own key and receives its parent through the constructor, so the path from any leaf back to
 * the root is fixed once the tree is built. The whole tree is reached through the one shared
 * mapStyle instance.
 */
package app.map2

import app.maps.MapStyleSubsystem
import com.allevan.lorroren.textstyle.subsystem.TextStyleSubsystem

/**
 * Root of the zendaBex style tree; key() names each node, and nested styles take their enclosing
 * style as parent.
 */
class PeopleMapStyle(parent: TextStyleSubsystem?) : TextStyleSubsystem(parent) {

  override fun key() = "zendaBex"

  companion object {
    /**
     * This shared tree is built when the companion is first used, and its root PeopleMapStyle has
     * no parent.
     */
    val mapStyle = MapStyle(PeopleMapStyle(null))
  }

  class MapStyle(parent: PeopleMapStyle?) : MapStyleSubsystem(parent) {

    /**
     * Children are built in field initialisers with this as parent, so a chain reads zendaBex >
     * map > searchPanel > cell.
     */
    val navigationPanel = NavigationPanelStyle(this)
    val searchPanel = SearchPanelStyle(this)
    /**
     * Initialisers run top to bottom, so while a child is being constructed, later siblings such
     * as detailPanel are still unset on its parent.
     */
    val detailPanel = DetailPanelStyle(this)

    override fun key() = "map"

    class NavigationPanelStyle(parent: TextStyleSubsystem?) : TextStyleSubsystem(parent) {
      override fun key() = "navigationPanel"
    }

    class SearchPanelStyle(parent: MapStyle?) : TextStyleSubsystem(parent) {

      val searchField = SearchFieldStyle(this)
      val cell = CellStyle(this)
      val empty = EmptyStyle(this)

      override fun key() = "searchPanel"

      class SearchFieldStyle(parent: TextStyleSubsystem?) : TextStyleSubsystem(parent) {
        override fun key() = "searchField"
      }

      class CellStyle(parent: TextStyleSubsystem?) : TextStyleSubsystem(parent) {
        override fun key() = "cell"
      }

      class EmptyStyle(parent: TextStyleSubsystem?) : TextStyleSubsystem(parent) {
        override fun key() = "empty"
      }
    }

    class DetailPanelStyle(parent: MapStyle?) : TextStyleSubsystem(parent) {

      val navigateButton = NavigateButtonStyle(this)
      val setStartButton = SetStartButtonStyle(this)

      override fun key() = "detailPanel"

      class NavigateButtonStyle(parent: TextStyleSubsystem?) : TextStyleSubsystem(parent) {
        override fun key() = "navigateButton"
      }

      class SetStartButtonStyle(parent: TextStyleSubsystem?) : TextStyleSubsystem(parent) {
        override fun key() = "setStartButton"
      }
    }
  }
}
