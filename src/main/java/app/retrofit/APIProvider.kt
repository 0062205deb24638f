package app.retrofit

/**
 * The factory of the content server's API (coreAPI): the [TimeoutApiFactory] that the core binds.
 */
typealias APIProvider = TimeoutApiFactory<*>
