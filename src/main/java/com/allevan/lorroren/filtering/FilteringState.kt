/*
 * Turns parsed filtering info into a comparable state. The predicate is kept as given, and each
 * filter entry is converted into an action by FilterAction.from under the same key. A check-box
 * action holds options whose checked flags can change, and toPredicate joins the predicates of the
 * checked options with the action's operator. FilterUpdate pairs a filter id with an UpdateAction,
 * which here is either a toggle of one option or a reset. Every type compares by value over its
 * fields, but the state field is left out of every comparison.
 */
package com.allevan.lorroren.filtering

class FilteringState internal constructor(filteringInfo: FilteringInfo) {

    val predicate: FilteringPredicate = filteringInfo.predicate

    /**
     * mapValues builds a new map with the same keys, so only the values are converted.
     */
    val filters: Map<String, FilterAction> = filteringInfo.filters.mapValues { entry ->
        FilterAction.from(entry.value)
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is FilteringState -> false
        else -> when {
            predicate != other.predicate -> false
            filters != other.filters -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = predicate.hashCode()
        // Each field's hash is folded in with a factor of 31, so the order of fields affects the
        // result.
        result = 31 * result + filters.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilteringState(predicate=$predicate, filters=$filters)"
    }

    sealed class FilterAction {

        class CheckBoxAction(
            val label: String,
            val operator: FilteringPredicate.Operator,
            val options: List<CheckBoxOption>
        ) : FilterAction() {

            companion object {
                fun from(filterInfo: FilterInfo.CheckBox): CheckBoxAction {
                    return CheckBoxAction(
                        filterInfo.label,
                        filterInfo.operator,
                        filterInfo.options.map { checkBoxOption ->
                            CheckBoxOption.from(checkBoxOption)
                        }
                    ).apply {
                        // state belongs to the base class and is not a constructor parameter, so
                        // it is set after construction from the info's index.
                        state = filterInfo.index
                    }
                }
            }

            /**
             * Only checked options count, and they are joined left to right. For example, with a,
             * b and c checked under OR, the result is Logic(Logic(a, OR, b), OR, c). A single
             * checked option is returned as it is, and null is returned when none is checked.
             */
            override fun toPredicate(): FilteringPredicate? {
                return options.mapNotNull {
                    if (it.checked) it.predicate else null
                }.fold(null) {
                        left: FilteringPredicate?, right: FilteringPredicate ->
                    if (left != null)
                        FilteringPredicate.Logic(left, operator, right)
                    else
                        right
                }
            }

            /**
             * state is not compared, so two actions that differ only in state are equal.
             */
            override fun equals(other: Any?): Boolean = when {
                this === other -> true
                other !is CheckBoxAction -> false
                label != other.label -> false
                operator != other.operator -> false
                options != other.options -> false
                else -> true
            }

            override fun hashCode(): Int {
                var result = label.hashCode()
                result = 31 * result + operator.hashCode()
                result = 31 * result + options.hashCode()
                return result
            }

            override fun toString(): String {
                return "CheckBox(label=$label, operator=$operator, options=$options)"
            }

            class CheckBoxOption(
                val label: String,
                val predicate: FilteringPredicate,
                var checked: Boolean
            ) {

                companion object {
                    fun from(option: FilterInfo.CheckBox.Option): CheckBoxOption {
                        return CheckBoxOption(
                            option.label,
                            option.predicate,
                            option.isActive
                        )
                    }
                }

                /**
                 * Because checked is compared and hashed, toggling an option changes its equality
                 * and its hash code.
                 */
                override fun equals(other: Any?): Boolean = other is CheckBoxOption &&
                    label == other.label &&
                    predicate == other.predicate &&
                    checked == other.checked

                override fun hashCode(): Int {
                    var result = label.hashCode()
                    result = 31 * result + predicate.hashCode()
                    result = 31 * result + checked.hashCode()
                    return result
                }
            }
        }

        companion object {
            /**
             * The when has no else branch, so each kind of FilterInfo it accepts must have its own
             * case here.
             */
            fun from(filterInfo: FilterInfo): FilterAction = when (filterInfo) {
                is FilterInfo.CheckBox -> CheckBoxAction.from(filterInfo)
            }
        }

        /**
         * Starts at 0 for every action until a factory such as CheckBoxAction.from overwrites it.
         */
        var state = 0

        abstract fun toPredicate(): FilteringPredicate?
    }

    class FilterUpdate(val filterId: String, val action: UpdateAction) {

        abstract class UpdateAction {
            class ToggleCheckBoxOptionAction(val option: FilterAction.CheckBoxAction.CheckBoxOption) : UpdateAction() {

                /**
                 * Equality follows the option's own equality, which includes its checked flag.
                 */
                override fun equals(other: Any?): Boolean = when {
                    this === other -> true
                    other !is ToggleCheckBoxOptionAction -> false
                    option != other.option -> false
                    else -> true
                }

                override fun hashCode(): Int {
                    return option.hashCode()
                }

                override fun toString(): String {
                    return "ToggleCheckBoxOption(option=$option)"
                }
            }

            /**
             * A single object with no equals override, so every reset is the same instance and
             * compares equal.
             */
            object ResetAction : UpdateAction()
        }

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is FilterUpdate -> false
            // Two updates are equal only when both the id and the action match.
            filterId != other.filterId -> false
            action != other.action -> false
            else -> true
        }

        override fun hashCode(): Int {
            var result = filterId.hashCode()
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "Update(filterId=$filterId, action=$action)"
        }
    }
}
