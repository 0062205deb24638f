package functions

/**
 * A function of two arguments, implemented by Java and Kotlin classes alike.
 */
interface BindingFactory : (Any?, Any?) -> Any?
