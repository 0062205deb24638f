package app.localstorage

/**
 * Identifies one stored value. The path is made of "/" separated parts: the first part names the
 * top-level storage, either a project or "@" for the app-wide root, e.g. "@/core/iplocation" or
 * "project/user/email".
 */
data class StorageKey(val path: String) {

    /**
     * The text the value is stored under in a [LocalStorageContainer].
     */
    val name: String
        get() = path

    /**
     * Returns this key scoped to [project], see [create].
     */
    fun forProject(project: String): StorageKey = create(this, project)

    override fun toString(): String = path

    companion object {
        /**
         * Scopes [key] to the project [projectKey]: keys under the app-wide root "@" are kept,
         * any other key is placed under the project, so "user/email" becomes "project/user/email".
         */
        fun create(key: StorageKey, projectKey: String): StorageKey =
                if (key.path.split("/").first() == ROOT) key else StorageKey("$projectKey/${key.path}")

        /**
         * The name of the app-wide root storage.
         */
        const val ROOT = "@"
    }
}
