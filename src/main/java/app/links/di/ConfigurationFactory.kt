package app.links.di

import android.content.Context
import functions.BindingFactory
import app.config2.ContextualFileLoader
import com.allevan.lorroren.links.LinksConfigurationHolder

internal object ConfigurationFactory : BindingFactory {
	/**
	 * Takes the context first and the holder second, the order DependencyInvoker kind 0 passes
	 * them.
	 */
	override fun invoke(p1: Any?, p2: Any?): Any? {
		val context: Context = p1 as Context
		val holder: LinksConfigurationHolder = p2 as LinksConfigurationHolder
		return ContextualFileLoader(context, holder)
	}
}
