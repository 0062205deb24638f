/*
 * Wraps an untyped BuildConfigProvider argument in a BuildConfigContext; any other argument type
 * makes the cast throw.
 */
package app.conditions

import app.conditions.parser.BuildConfigContext
import app.versionprovider.BuildConfigProvider

object BuildConfigProviderBinding
    : (Any?) -> Any? {

    override fun invoke(repo: Any?): Any? = with(repo as BuildConfigProvider) {
        BuildConfigContext(this)
    }
}
