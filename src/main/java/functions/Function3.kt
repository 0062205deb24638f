package functions

/**
 * A function of three arguments, implemented by Java and Kotlin classes alike.
 */
interface Function3 : (Any?, Any?, Any?) -> Any?
