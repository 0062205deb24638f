/*
 * Declares an abstract class with no members beyond an empty companion object.
 */
package app.jsonpath

abstract class JsonSupport {
	companion object
}
