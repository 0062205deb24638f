package app.maps

import com.allevan.lorroren.textstyle.subsystem.TextStyleSubsystem

/** The text-style node of a map screen, whose panels' styles hang from it. */
abstract class MapStyleSubsystem(parent: TextStyleSubsystem?) : TextStyleSubsystem(parent)
