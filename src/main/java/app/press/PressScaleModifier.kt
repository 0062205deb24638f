/*
 * Animates a graphics layer's scale from a press state. Each composition collects the pressed flag
 * and feeds it to a remembered StateTransition. The initial value, target value and spec are all
 * derived from that transition: 0.9 while pressed and 1.0 otherwise, with a spring on press and
 * keyframes on release. The animated state reaches a DispatchingLambda block that writes it into
 * scaleX and scaleY. Remembered slots are read in a fixed order, so the remember steps must keep
 * their sequence.
 */
package app.press

import androidx.compose.runtime.Composer
import app.flow.Effects
import app.flow.Snapshots
import app.flow.ValueState
import app.graphics.GraphicsLayers
import app.interaction.InteractionTracker
import app.interaction.PressInteractions
import app.snapshot.ObservableSnapshot
import app.ui.UiModifier
import app.util2.FiniteSpec
import app.util2.MutableTargetState
import app.util2.StateTransition
import app.util2.TransitionDisposer
import app.util2.Transitions

/** Composed modifier that scales its content down while the interaction source is pressed. */
class PressScaleModifier(@JvmField val interactionSource: InteractionTracker) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = p1 as UiModifier
        val composer = p2 as Composer
        p3 as Int
        composer.startReplaceGroup(-1588887596)
        val pressed = PressInteractions.collectPressedState(interactionSource, composer).value as Boolean
        val floatConverter = Transitions.floatConverter
        var rememberedTransition = composer.rememberedValue()
        val empty = Composer.Empty
        // The transition is created once, seeded with the first pressed value, and then reused on
        // later recompositions.
        if (rememberedTransition === empty) {
            rememberedTransition = StateTransition<Any?>(MutableTargetState(pressed))
            composer.updateRememberedValue(rememberedTransition)
        }
        val transition = rememberedTransition as StateTransition<Any?>
        // animateTo runs on every composition, so the transition's target always follows the
        // latest pressed value.
        transition.animateTo(pressed, composer, 48)
        val transitionState = transition.transitionState
        var disposer = composer.rememberedValue()
        if (disposer === empty) {
            disposer = TransitionDisposer(transition)
            composer.updateRememberedValue(disposer)
        }
        // The disposer is remembered once and registered as a disposable effect keyed on the
        // transition.
        Effects.disposableEffect(transition, disposer as (Any?) -> Any?, composer)
        val specFactory = PressAnimationSpecFactory()
        val initialState: Any?
        if (!transition.isSeeking()) {
            composer.startReplaceGroup(1666573488)
            val transitionChanged = composer.changed(transition)
            var remembered = composer.rememberedValue()
            if (transitionChanged || remembered === empty) {
                // Read the current state without recording a snapshot read
                val snapshot = ObservableSnapshot.Companion.current()
                val readObserver = snapshot?.readObserver
                val previous = ObservableSnapshot.Companion.makeCurrentNonObservable(snapshot)
                try {
                    remembered = transitionState.currentState
                } finally {
                    ObservableSnapshot.Companion.restoreNonObservable(snapshot, previous, readObserver)
                }
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceGroup()
            initialState = remembered
        } else {
            composer.startReplaceGroup(1666827533)
            composer.endReplaceGroup()
            initialState = transitionState.currentState
        }
        val initialPressed = initialState as Boolean
        composer.startReplaceGroup(-806749665)
        val pressedScale = 0.9f
        // Example: an initial state of pressed gives 0.9, and released gives 1.0.
        val initialScale = if (initialPressed) 0.9f else 1.0f
        composer.endReplaceGroup()
        val initialValue: Float = initialScale
        val targetChanged = composer.changed(transition)
        var targetStateValue = composer.rememberedValue()
        if (targetChanged || targetStateValue === empty) {
            // The target is derived from the transition's target state and is recreated only when
            // the transition instance changes.
            targetStateValue = Snapshots.derivedStateOf(DelegatingSupplier(transition, 0))
            composer.updateRememberedValue(targetStateValue)
        }
        val targetPressed = (targetStateValue as ValueState<*>).value as Boolean
        composer.startReplaceGroup(-806749665)
        // This uses the same mapping as the initial value: a pressed target gives 0.9 and a
        // released target gives 1.0.
        val targetScale = if (!targetPressed) 1.0f else pressedScale
        composer.endReplaceGroup()
        val targetValue: Float = targetScale
        val segmentChanged = composer.changed(transition)
        var segmentState = composer.rememberedValue()
        if (segmentChanged || segmentState === empty) {
            // The current segment is also derived; PressAnimationSpecFactory picks a spring when
            // the segment targets pressed and keyframes when it targets released.
            segmentState = Snapshots.derivedStateOf(AnimationStateSupplier(transition))
            composer.updateRememberedValue(segmentState)
        }
        // Example: on release initialValue is 0.9 and targetValue is 1.0, and the keyframe spec
        // animates between them.
        val scaleState = Transitions.createAnimation(
            transition,
            initialValue,
            targetValue,
            specFactory.invoke((segmentState as ValueState<*>).value, composer, 0) as FiniteSpec<*>,
            composer,
            0
        )
        val scaleChanged = composer.changed(scaleState)
        var layerBlock = composer.rememberedValue()
        if (scaleChanged || layerBlock === empty) {
            // The layer block is rebuilt only when the scale state object changes, and it writes
            // the animated value into both layer axes.
            layerBlock = DispatchingLambda(scaleState, 0)
            composer.updateRememberedValue(layerBlock)
        }
        val result = GraphicsLayers.graphicsLayer(modifier, layerBlock as (Any?) -> Any?)
        composer.endReplaceGroup()
        return result
    }
}
