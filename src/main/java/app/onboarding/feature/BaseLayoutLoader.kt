/*
 * Supplies the shared loadLayout path for loaders whose params decode to a FeatureData type. A
 * null JSON value fails with MissingParamsException. Otherwise, subclasses decode the value with
 * parseParams and then build the page from the decoded value and the page id. A
 * SerializationException from either step becomes a DecodingFailedException carrying the raw JSON;
 * other errors pass through unchanged.
 */
package app.onboarding.feature

import app.pages.PageIdProvider
import featuredata.FeatureData
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

abstract class BaseLayoutLoader<T : FeatureData<T>> : LayoutLoader {

    override fun loadLayout(pageId: String, params: JsonElement?): PageIdProvider {
        return if (params == null) {
            throw LayoutException.MissingParamsException()
        } else try {
            buildLayout(parseParams(params), pageId)
        } catch (e: SerializationException) {
            throw LayoutException.DecodingFailedException(params)
        }
    }

    abstract fun parseParams(params: JsonElement): T

    abstract fun buildLayout(params: T, id: String): PageIdProvider

    /**
     * Messages are prefixed with the superclass simple name, which for each subclass is
     * LayoutException.
     */
    sealed class LayoutException : Throwable() {

        class RequirementsNotMetException : LayoutException() {
            override val message: String
                get() = "[${javaClass.superclass?.simpleName}] Provided parameters doesn't meet the requirements to show this layout : null."
        }

        class MissingParamsException : LayoutException() {
            override val message: String
                get() = "[${javaClass.superclass?.simpleName}] Couldn't retrieve Layout, parameters were required but not provided."
        }

        class DecodingFailedException(val params: JsonElement) : LayoutException() {
            override val message: String
                get() = "[${javaClass.superclass?.simpleName}] Decoding parameters failed : $params."
        }
    }
}
