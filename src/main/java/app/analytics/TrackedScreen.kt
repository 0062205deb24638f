package app.analytics

import app.navigation2.ScreenDestination
import app.tabs.items.ItemKeys
import screens.Screen

/** A screen view to track, with its parameters as pairs. */
class TrackedScreen(screen: Screen, parameters: List<Pair<ItemKeys, String>>) : ScreenDestination(screen, parameters.toMap())
