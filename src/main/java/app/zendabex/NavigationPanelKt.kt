/*
 * Builds the wayfinding panel for the map screen, a rounded surface whose content depends on the
 * navigation phase in the state. WayfindingPanel wraps WayfindingContent, which shows
 * PreStartContent while a pre-start phase exists, otherwise WalkingContent while walking,
 * otherwise only a spacer. User taps never change local state: each one forwards a ZendaBexAction
 * taken from the state, or a fixed action, through sendAction. RouteCard draws an origin and
 * destination card with an optional close button, using the same colour and text style lookups as
 * the other composables.
 */
package app.zendabex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.extensions.withArguments
import app.press.LocalTranslator
import com.allevan.floridasupercon.R
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.allevan.zendabex.map.viewmodel.ZendaBexState
import gn.ActionButton
import localization.localize
import jb.localizedString
import app.colors.ZendaBexColors
import app.textstyles.ZendaBexTextStyles
import t.dividerStyle

/**
 * Picks one view from the wayfinding state. preStart is checked first, so if both preStart and
 * walking are set, only the pre-start content is shown. The early returns keep the later branches
 * out of that composition. When both are null, the panel still gets 16dp of height from the
 * spacer, so it never collapses to zero.
 */
@Composable
fun WayfindingContent(
    state: ZendaBexState.WayfindingState,
    sendAction: (ZendaBexAction) -> Unit
) {
    state.preStart?.let {
        PreStartContent(it, sendAction)
        return
    }

    state.walking?.let {
        WalkingContent(it, sendAction)
        return
    }

    Spacer(Modifier.height(16.dp))
}

/**
 * Shows the remaining distance at the start edge and a round start button at the end edge of the
 * same Box. The distance is passed to the localized template as its plain toString form, with no
 * formatting or units added here.
 */
@Composable
fun PreStartContent(
    preStart: ZendaBexState.WayfindingState.PreStart,
    sendAction: (ZendaBexAction) -> Unit
) {
    Box(Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp), contentAlignment = Alignment.TopStart) {
        // The distance string and the button are aligned separately inside one Box. If the text is
        // long enough, it can run under the button, because nothing reserves space between them.
        Text(
            LocalTranslator.current.localize("zendabex.map.navigationPanel.distanceTo")
                .withArguments(preStart.distance.toString()),
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 8.dp),
            color = ZendaBexColors.navigationPanel.resolve("distanceTo") { Color.Black },
            style = ZendaBexTextStyles.navigationPanel.resolve("distanceTo", TextStyle.Preset.bodyM)
        )
        // The button sends the action carried by the state, not a fixed action, so the state
        // decides what tapping start does.
        ActionButton(
            onClick = { sendAction(preStart.onStartTappedAction) },
            modifier = Modifier.align(Alignment.CenterEnd).padding(end = 8.dp),
            shape = RoundedCornerShape(48.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ZendaBexColors.navigationPanel.startButton.resolve("background") { Color.Black }
            ),
            contentPadding = PaddingValues(16.dp, 10.dp, 16.dp, 10.dp),
            minHeight = 48.dp
        ) {
            // The icon has a localized content description because the button has no visible text
            // label.
            Icon(painterResource(R.drawable.ic_arrow_forward), contentDescription = localizedString(R.string.start))
        }
    }
}

/**
 * Draws an origin and destination card in three parts: a 24dp icon column, a weighted text column
 * and a trailing close area. A null location, or a location with a null name, shows a placeholder
 * string in the placeholder colour. When action is null, no close button is drawn.
 */
@Composable
fun RouteCard(
    from: ZendaBexState.WayfindingState.Location?,
    to: ZendaBexState.WayfindingState.Location?,
    action: ZendaBexAction?,
    sendAction: (ZendaBexAction) -> Unit
) {
    val colors = ZendaBexColors.navigationPanel
    Row(Modifier.fillMaxWidth()) {
        // Pin, dashed line and pin linking the origin and the destination
        Column(Modifier.width(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                painterResource(R.drawable.pin),
                null,
                modifier = Modifier.height(20.dp).fillMaxWidth(),
                tint = colors.origin.resolve("icon") { Color.Black }
            )
            Icon(
                painterResource(R.drawable.dashed_line),
                null,
                modifier = Modifier.padding(2.dp).height(16.dp).fillMaxWidth(),
                tint = colors.lineColor()
            )
            Icon(
                painterResource(R.drawable.pin),
                null,
                modifier = Modifier.height(20.dp).fillMaxWidth(),
                tint = colors.destination.resolve("icon") { Color.Black }
            )
        }
        // weight(1f) gives this column all the width the fixed-width icon column and trailing slot
        // leave over. IntrinsicSize.Min keeps its height at the smallest height the two labels and
        // the divider need.
        Column(
            Modifier.fillMaxWidth().weight(1f).padding(start = 8.dp).height(IntrinsicSize.Min)
        ) {
            // The placeholder is used whenever the name is missing, and the colour check below
            // uses the same from?.name == null test, so text and colour always agree.
            val fromText = from?.name
                ?: LocalTranslator.current.localize("zendabex.map.navigationPanel.from.placeholder")
            Text(
                fromText,
                color = if (from?.name == null) colors.origin.resolve("placeholder") {
                    Color.Gray
                } else colors.origin.resolve("label") {
                    Color.Black
                },
                style = ZendaBexTextStyles.navigationPanel.resolve(
                    "destinationLabel",
                    TextStyle.Preset.bodyM
                ),
                modifier = Modifier.fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { sendAction(ZendaBexAction.OnScreenDisposed) }
                    .padding(bottom = 10.dp)
            )
            HorizontalDivider(Modifier.dividerStyle(), thickness = 1.dp, color = colors.lineColor())
            // Mirrors the origin label, using the destination keys for the placeholder and the
            // colours.
            val toText = to?.name
                ?: LocalTranslator.current.localize("zendabex.map.navigationPanel.to.placeholder")
            Text(
                toText,
                color = if (to?.name == null) colors.destination.resolve("placeholder") {
                    Color.Gray
                } else colors.destination.resolve("label") {
                    Color.Black
                },
                style = ZendaBexTextStyles.navigationPanel.resolve(
                    "destinationLabel",
                    TextStyle.Preset.bodyM
                ),
                modifier = Modifier.fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { sendAction(ZendaBexAction.OnScreenDisposed) }
                    .padding(top = 10.dp)
            )

        }
        // When there is an action, the close box takes 10dp of padding plus 20dp of size, 30dp in
        // all, and tapping it sends that same action. The 30dp spacer in the else branch takes the
        // same room, so the text column keeps its width whether or not the close button is shown.
        action?.let {
            val closeLabel = localizedString(R.string.close)
            Box(
                Modifier.padding(start = 10.dp).size(20.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { sendAction(it) }
                    .semantics { contentDescription = closeLabel }
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    tint = colors.resolve("close") { Color.Black },
                    contentDescription = localizedString(R.string.close),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        } ?: run {
            Spacer(modifier = Modifier.width(30.dp))
        }
    }
}

/**
 * Shows previous and next step controls on either side of a centred step counter. A control is
 * clickable only when the state provides an action for it, and a disabled colour marks a missing
 * step. Both the enabled and disabled controls keep a 48dp height.
 */
@Composable
fun WalkingContent(
    walking: ZendaBexState.WayfindingState.Walking,
    sendAction: (ZendaBexAction) -> Unit
) {
    Box(Modifier.fillMaxWidth().padding(8.dp, 8.dp)) {
        val previousStep = walking.onPreviousTappedAction
        val nextStep = walking.onNextTappedAction
        val stepButtonColors = ZendaBexColors.navigationPanel.stepButton

        // Step buttons only react to clicks when there is a step to go to
        var previousModifier = Modifier.height(48.dp).align(Alignment.CenterStart)
        // Clickable is attached only when a previous step exists. The lambda reads
        // walking.onPreviousTappedAction again, and the step itself is the action that gets sent.
        if (previousStep != null) {
            previousModifier = previousModifier.clickable { walking.onPreviousTappedAction?.let(sendAction) }
        }
        // clickable is placed before padding in the chain, so the 8dp horizontal padding belongs
        // to the tappable area.
        Row(previousModifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // This reads the state field directly, while the next-button colour uses the captured
            // nextStep. Both come from the same state object, so the two checks give the same
            // result within one composition.
            val previousColor = if (walking.onPreviousTappedAction != null) {
                stepButtonColors.enabled()
            } else {
                stepButtonColors.disabled()
            }
            Icon(
                painterResource(R.drawable.ic_arrow_back),
                null,
                tint = previousColor,
                modifier = Modifier.padding(end = 4.dp)
            )
            Text(
                LocalTranslator.current.localize("zendabex.map.navigationPanel.previous"),
                color = previousColor,
                style = ZendaBexTextStyles.navigationPanel.resolve("stepButton", TextStyle.Preset.bodyM)
            )
        }

        // currentStep is treated as zero-based for display. For example, currentStep 0 with
        // totalSteps 3 fills the template with "1" and "3". totalSteps is shown as it is given,
        // without any adjustment.
        Text(
            LocalTranslator.current.localize("zendabex.map.navigationPanel.legs")
                .withArguments((walking.currentStep + 1).toString(), walking.totalSteps.toString()),
            modifier = Modifier.align(Alignment.Center),
            color = ZendaBexColors.navigationPanel.resolve("steps") { Color.Black },
            textAlign = TextAlign.Center,
            style = ZendaBexTextStyles.navigationPanel.resolve("steps", TextStyle.Preset.bodyM)
        )

        // The next control mirrors the previous one. The clickable is added only when nextStep is
        // non-null, and the tap sends the state's next action.
        var nextModifier = Modifier.height(48.dp).align(Alignment.CenterEnd)
        if (nextStep != null) {
            nextModifier = nextModifier.clickable { walking.onNextTappedAction?.let(sendAction) }
        }
        Row(nextModifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            val nextColor = if (nextStep != null) {
                stepButtonColors.enabled()
            } else {
                stepButtonColors.disabled()
            }
            // The text comes before the icon here, the reverse of the previous control, so the
            // forward arrow sits on the outer edge.
            Text(
                LocalTranslator.current.localize("zendabex.map.navigationPanel.next"),
                color = nextColor,
                style = ZendaBexTextStyles.navigationPanel.resolve("stepButton", TextStyle.Preset.bodyM)
            )
            Icon(
                painterResource(R.drawable.ic_arrow_forward),
                null,
                tint = nextColor,
                modifier = Modifier.padding(start = 4.dp)
            )
        }
    }
}

/**
 * Puts WayfindingContent on a surface with 8dp rounded corners and a 4dp shadow. The caller's
 * modifier goes only to the surface and sets its size and position. The content composables set
 * only their own inner padding.
 */
@Composable
fun WayfindingPanel(
    state: ZendaBexState.WayfindingState,
    sendAction: (ZendaBexAction) -> Unit,
    modifier: Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = ZendaBexColors.navigationPanel.resolve("background") { Color.White },
        shadowElevation = 4.dp
    ) {
        WayfindingContent(state, sendAction)
    }
}
