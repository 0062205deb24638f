/*
 * Holds the BadgesViewModel constructor reference as the function type that BadgesViewModelBinding
 * expects for its factory.
 */
package app.badges

import app.badges.data.BadgesRepository

class BadgeViewModelFactory {
    companion object {
        val FACTORY: (BadgesRepository) -> BadgesViewModel = ::BadgesViewModel
    }
}
