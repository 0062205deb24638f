/*
 * Creates a new ProjectComponent on every call, taking no arguments.
 */
package app.projects

import com.allevan.lorroren.multiproject.ProjectComponent
import functions.NoArgFunction

object ProjectFactory : NoArgFunction {
    override fun invoke(): Any = ProjectComponent()
}
