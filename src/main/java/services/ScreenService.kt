package services

/**
 * The screen service MetricsAssembly binds (built by screens.ScreenFactory). Nothing in the tree
 * calls a member of it yet.
 */
interface ScreenService
