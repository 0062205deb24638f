/*
 * Adapts a condition whose JSON params are parsed into a typed T to both entry points of
 * ConditionEvaluator. checkFlow parses and hands the value to toFlow, while check parses and hands
 * it to evaluateParsed. Both paths share the same parse step and the same mapping of parse
 * failures to ConditionException.
 */
package app.conditions2

import app.conditions.ConditionException
import app.conditions.MissingParamsException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * With [variant] 0 the params are parsed and evaluated; any other variant answers with
 * [defaultFlow] and [isDefault] without looking at the params. A subclass overrides only the
 * members its variant calls.
 */
internal abstract class AbstractConditionParser<T : SerializableFormat<*>>(
    private val variant: Int,
) : ConditionEvaluator {
    override fun checkFlow(params: JsonElement?): Flow<Boolean> {
        // The variant is tested before the params, so a nonzero variant answers even when params
        // are null; variant 1 with null params returns defaultFlow() and never throws
        // MissingParamsException.
        if (variant != 0) {
            return defaultFlow()
        }
        if (params != null) {
            val parsed =
                try {
                    // Only SerializationException and ClassCastException become a
                    // ConditionException, which keeps their message or falls back to one naming
                    // the params; any other throwable from parse passes through unchanged.
                    parse(params)
                } catch (e: SerializationException) {
                    throw ConditionException(
                        message = e.message ?: "While parsing $params something went wrong",
                    )
                } catch (e: ClassCastException) {
                    throw ConditionException(
                        message =
                            e.message
                                ?: "While parsing $params and then casting it, something went wrong",
                    )
                }
            // toFlow runs outside the try, so its failures are not converted to
            // ConditionException.
            return this.toFlow(parsed)
        } else {
            throw MissingParamsException.INSTANCE
        }
    }

    /**
     * Each default throws UnsupportedOperationException naming the variant, so a subclass that
     * leaves out a member its variant reaches fails on the first call.
     */
    protected open fun parse(params: JsonElement): T = throw UnsupportedOperationException("variant $variant")

    protected open fun defaultFlow(): Flow<Boolean> = throw UnsupportedOperationException("variant $variant")

    protected open fun evaluateParsed(parsed: T): Boolean = throw UnsupportedOperationException("variant $variant")

    protected open fun isDefault(): Boolean = throw UnsupportedOperationException("variant $variant")

    protected open fun toFlow(parsed: T): Flow<Boolean> = throw UnsupportedOperationException("variant $variant")

    override fun check(params: JsonElement?): Boolean {
        if (variant != 0) {
            return isDefault()
        }
        // Null params throw the shared MissingParamsException instance instead of being evaluated.
        val paramsNotMissing = params != null
        if (paramsNotMissing) {
            return evaluateParsed(
                try {
                    parse(params)
                } catch (e: SerializationException) {
                    throw ConditionException(
                        message = e.message ?: "While parsing $params something went wrong",
                    )
                } catch (e: ClassCastException) {
                    throw ConditionException(
                        message =
                            e.message
                                ?: "While parsing $params and then casting it, something went wrong",
                    )
                },
            )
        } else {
            throw MissingParamsException.INSTANCE
        }
    }
}
