/*
 * Builds a ProjectLocalStorage from the key's first path segment and passes it, with the default
 * and scope, to the property's mapping function.
 */
package app.localstorage

internal class ProjectKeyResolver(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
    private val property: PropertyDelegate<Any?>
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        // For example, "alpha/core/x" yields "alpha"; a path without "/" is used whole.
        val topLevel = key.path.split("/")
                .first()
        // Keys under the "@" root belong to the project storage.
        val projectKey = if (topLevel == "@") "project" else topLevel
        val storage = ProjectLocalStorage(projectKey, container)
        return property.merge(storage, property.default, scope)
    }
}
