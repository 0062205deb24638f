/*
 * Returns a new ActivityDetailFeature on each invocation, exposed only as Any.
 */
package app.di5

import app.factories.ActivityDetailFeature

object ItemFactoryRef : () -> Any {
   override fun invoke(): Any {
      return ActivityDetailFeature()
   }
}
