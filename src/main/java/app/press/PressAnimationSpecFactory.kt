/*
 * Called by PressScaleModifier with the current transition segment and the composer; the segment's
 * target state is the Boolean press flag. A new spec object is returned on each call, built inside
 * one outer replace group.
 */
package app.press

import androidx.compose.runtime.Composer
import app.keyframes.KeyframeConfigLambda
import app.util2.DefaultSpringSpec
import app.util2.KeyframeSpec
import app.util2.StateTransition

/** Picks the animation spec for a transition segment: spring when pressing, keyframes when releasing. */
class PressAnimationSpecFactory : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val segment = p1 as StateTransition.Segment<*>
        val composer = p2 as Composer
        p3 as Int
        composer.startReplaceGroup(-1214535814)
        val spec: Any?
        if (segment.targetState as Boolean) {
            // The spring branch keeps an empty group of its own, so the two branches never share a
            // group key.
            composer.startReplaceGroup(-1431901035)
            composer.endReplaceGroup()
            spec = DefaultSpringSpec<Any?>()
        } else {
            composer.startReplaceGroup(-1431837206)
            // All three keys are constants, so the keyframe builder is created only while the slot
            // is still empty and is reused after that.
            val changed = composer.changed(300) or composer.changed(0.9f) or composer.changed(1.1f)
            var builder = composer.rememberedValue()
            if (changed || builder === Composer.Empty) {
                builder = KeyframeConfigLambda(1)
                composer.updateRememberedValue(builder)
            }
            val configure = builder as (Any?) -> Any?
            val config = KeyframeSpec.Config<Any?>()
            configure.invoke(config)
            spec = KeyframeSpec(config)
            composer.endReplaceGroup()
        }
        composer.endReplaceGroup()
        return spec
    }
}
