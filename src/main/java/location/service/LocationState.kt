/*
 * Pairs a location configuration with the name of its project.
 */
package location.service

import com.allevan.core.location.recipe.LocationConfiguration

internal class LocationState(val configuration: LocationConfiguration?, val projectName: String?)
