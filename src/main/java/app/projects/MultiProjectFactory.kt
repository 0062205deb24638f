/*
 * Creates a new MultiProjectComponent on every call, taking no arguments.
 */
package app.projects

import com.allevan.lorroren.multiproject.MultiProjectComponent
import functions.NoArgFunction

object MultiProjectFactory : NoArgFunction {
    override fun invoke(): Any = MultiProjectComponent()
}
