package app.conditions

import conditions.not.PredicateParser
import app.conditions2.ConcreteConditionChecker
import app.conditions2.ConditionCheckerFactory
import app.logging.Logger2

object ConditionResolverFactory
    : (Any?, Any?, Any?) -> Any? {

    // Arguments must be PredicateParser, ConditionResolver and Logger2, in that order, or a cast
    // throws.
    override fun invoke(
        p1: Any?,
        p2: Any?,
        log: Any?,
    ): Any? = with(Triple(p1 as PredicateParser,
        p2 as ConditionCheckerFactory, log as Logger2)) {
        ConcreteConditionChecker(this.first, this.second, this.third)
    }
}
