package app.links.di

import functions.OneArgFunction
import app.config2.LinksHolderController
import com.allevan.lorroren.links.LinksConfigurationStorage

/**
 * p1 must be a LinksConfigurationStorage. Anything else throws ClassCastException.
 */
internal object ConfigurationHolderFactory : OneArgFunction {
	override fun invoke(p1: Any?): Any? =
		LinksHolderController(p1 as LinksConfigurationStorage)
}
