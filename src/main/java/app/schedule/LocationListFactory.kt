/*
 * Each invoke calls the LocationListComponent constructor, returning a new component.
 */
package app.schedule

import com.allevan.maps.locationlist.LocationListComponent

object LocationListFactory : () -> LocationListComponent by ::LocationListComponent
