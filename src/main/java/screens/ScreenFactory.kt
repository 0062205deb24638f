/*
 * Single shared factory that builds a new ScreenContent on each call, returned typed only as Any.
 */
package screens

import content.ScreenContent

internal object ScreenFactory : () -> Any {
    override fun invoke(): Any {
	    return ScreenContent()
    }
    
}
