/*
 * Describes filter settings for serialization, such as a checkbox filter with a label, an
 * operator, a list of options and an index. Encoding goes through FilterInfoSerializer rather than
 * the generated sealed-class serializer, and each option's predicate uses
 * FilteringPredicateSerializer.
 */
package com.allevan.lorroren.filtering

import filtering.FilteringPredicateSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable(with = FilterInfoSerializer::class)
sealed class FilterInfo {

    @Serializable
    data class CheckBox(
        val label: String,
        val operator: FilteringPredicate.Operator,
        val options: List<Option>,
        val index: Int
    ) : FilterInfo() {
        // Type discriminator; always written and required when decoding, not part of equality.
        @Required
        val type: String = "checkbox"

        @Serializable
        data class Option(
            val label: String,
            @Serializable(with = FilteringPredicateSerializer::class)
            val predicate: FilteringPredicate,
            val isActive: Boolean = false,
        ) {
            /**
             * Builds an option from a filtering-state checkbox option, carrying its checked flag
             * over as isActive.
             */
            constructor(option: FilteringState.FilterAction.CheckBoxAction.CheckBoxOption) : this(
                label = option.label,
                predicate = option.predicate,
                isActive = option.checked
            )
        }
    }

}
