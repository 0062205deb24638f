package functions

/**
 * A function of one argument, implemented by Java and Kotlin classes alike.
 */
interface OneArgFunction : (Any?) -> Any?
