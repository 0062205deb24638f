/*
 * Creates a fresh ActivitiesListFeature each time it is invoked, returned as Any.
 */
package app.di5

import com.allevan.event.activity.ActivitiesListFeature

object ActivityFactoryRef : () -> Any {
   override fun invoke(): Any {
      return ActivitiesListFeature()
   }
}
