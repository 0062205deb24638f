package functions

/**
 * A function of no argument, implemented by Java and Kotlin classes alike.
 */
interface NoArgFunction : () -> Any?
