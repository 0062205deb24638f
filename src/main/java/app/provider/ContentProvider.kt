package app.provider

/**
 * Provides a feature's content to the session; the session looks it up only when it is used.
 */
interface ContentProvider
