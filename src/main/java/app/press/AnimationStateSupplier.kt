/*
 * Read through derivedStateOf in PressScaleModifier to feed the segment into
 * PressAnimationSpecFactory.
 */
package app.press

import app.util2.StateTransition

/** Supplies the transition's current segment. */
class AnimationStateSupplier(@JvmField val transition: StateTransition<*>) : () -> Any? {

    override fun invoke(): Any? {
        return transition.segmentHolder.value as StateTransition.Segment<*>
    }
}
