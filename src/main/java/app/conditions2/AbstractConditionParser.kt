package app.conditions2

import app.conditions.ConditionException
import app.conditions.MissingParamsException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

/**
 * With [variant] 0 the params are parsed and evaluated; any other variant answers with
 * [defaultFlow] and [isDefault] without looking at the params.
 */
internal abstract class AbstractConditionParser<T : SerializableFormat>(
    private val variant: Int,
) : ConditionEvaluator {
    override fun checkFlow(params: JsonElement?): Flow<Boolean> {
        if (variant != 0) {
            return defaultFlow()
        }
        // Null params throw MissingParamsException rather than falling back; only a non-zero
        // variant ignores them.
        if (params != null) {
            val parsed =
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
                }
            return this.toFlow(parsed)
        } else {
            throw MissingParamsException
        }
    }

    protected abstract fun parse(params: JsonElement): T

    protected abstract fun defaultFlow(): Flow<Boolean>

    protected abstract fun evaluateParsed(parsed: T): Boolean

    protected abstract fun isDefault(): Boolean

    protected abstract fun toFlow(parsed: T): Flow<Boolean>

    /**
     * Same order as checkFlow: variant first, then the null check, then parsing with the same
     * exception mapping.
     */
    override fun check(params: JsonElement?): Boolean {
        if (variant != 0) {
            return isDefault()
        }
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
            throw MissingParamsException
        }
    }
}
