package conditions.not

import kotlinx.coroutines.flow.Flow

/**
 * The condition named [name] in the condition set. For evaluate the data holds a check per name
 * (a function giving a Boolean), for checkFlow a Flow<Boolean> per name. A name missing from the
 * set throws NoSuchElementException.
 */
data class ConditionPredicate(val name: String) : Predicate2 {
    override fun evaluate(data: LinkedHashMap<*, *>): Boolean {
        val check = data[name] as? () -> Any ?: throw NoSuchElementException("No condition named $name")
        return check() as Boolean
    }

    @Suppress("UNCHECKED_CAST")
    override fun checkFlow(data: LinkedHashMap<*, *>): Flow<Boolean> {
        return data[name] as? Flow<Boolean> ?: throw NoSuchElementException("No condition named $name")
    }
}
