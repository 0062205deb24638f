/*
 * Sealed throwable base; substitutePrimitive throws its subclass when a required key is missing.
 */
package app.jsonpath

sealed class TemplateException(final override val message: String?) : Throwable() {
	class MissingSubstituteException(message: String) :
		TemplateException(message)
}
