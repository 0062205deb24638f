package app.concurrent

/**
 * A task associated with a widget, running alongside its binding.
 */
interface ConcurrentTask
