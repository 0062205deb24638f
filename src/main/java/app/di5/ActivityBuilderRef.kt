/*
 * Creates a new MyActivitiesListInitializer on each call, typed only as Any.
 */
package app.di5

import com.allevan.event.activity.MyActivitiesListInitializer

object ActivityBuilderRef : () -> Any {
   override fun invoke(): Any {
      return MyActivitiesListInitializer()
   }
}
