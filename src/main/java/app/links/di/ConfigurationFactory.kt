/*
 * Builds a ContextualFileLoader from a Context and a LinksConfigurationStorage, passed in that
 * order; a wrong type or order throws ClassCastException at the casts.
 */
package app.links.di

import android.content.Context
import functions.BindingFactory
import common.BindingRegistration
import app.config2.ContextualFileLoader
import com.allevan.lorroren.links.LinksConfigurationStorage

internal object ConfigurationFactory : BindingFactory, BindingRegistration {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		val context: Context = p1 as Context
		val holder: LinksConfigurationStorage = p2 as LinksConfigurationStorage
		return ContextualFileLoader(context, holder)
	}
}
