/*
 * Draws an animated on/off switch in Compose from a track box with a thumb box inside it. Switch
 * turns the checked flag into a target thumb offset in pixels and animates an Animatable towards
 * that offset whenever the flag changes. It also makes the area toggleable. SwitchImpl reads the
 * animated value on each composition to place and size the thumb and to pick its colors. One
 * MutableInteractionSource links the two: toggleable writes press interactions into it, and
 * SwitchImpl reads them to resize and pin the thumb and to draw the ripple.
 */
package app.ui.switches

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.times
import app.ui.theme.AppTheme
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Each checked change slides the thumb over 100 ms.
 */
private val thumbSpec: TweenSpec<Float> =
    TweenSpec(
        durationMillis = 100
    )

/**
 * Percent 50 turns each end into a half circle, giving the pill used for the track, its border
 * and, through handleShape, the thumb.
 */
private val thumbShape: RoundedCornerShape =
    RoundedCornerShape(
        percent = 50
    )

/**
 * The thumb's resting diameter: Switch passes it as uncheckedThumbDiameter, and the thumb keeps
 * this size when it is not pressed.
 */
private val trackStartPadding =
    SwitchTokens.handleSize

private val trackEndOffset =
    SwitchTokens.trackWidth

private val thumbSize =
    SwitchTokens.trackHeight

/**
 * The checked thumb's left offset, which leaves a right-end gap equal to the vertical gap above
 * the thumb. For example, with a 52 dp track, 32 dp height and 24 dp thumb, the gap is (32 − 24) /
 * 2 = 4 and travel is 52 − 24 − 4 = 24, so the thumb spans 24 to 48.
 */
private val thumbTravel =
    trackEndOffset - trackStartPadding - (thumbSize - trackStartPadding) / 2

@Composable
private fun Switch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier,
    thumbContent: (@Composable () -> Unit)? = null,
    enabled: Boolean,
    colors: SwitchColors,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // The unchecked offset, which gives the same gap on the left as above the thumb; it also
    // serves as the animation's lower bound.
    val thumbPaddingStart = (thumbSize - trackStartPadding) / 2

    // Both pixel values are recomputed from the current density, and valueToOffset is rebuilt when
    // either changes.
    val thumbPaddingStartPx = with(LocalDensity.current) { thumbPaddingStart.toPx() }

    val thumbTravelPx = with(LocalDensity.current) { thumbTravel.toPx() }

    // Maps the checked state to the thumb's horizontal offset in pixels
    val valueToOffset = remember(thumbPaddingStartPx, thumbTravelPx) {
        { value: Boolean ->
            if (value)
                thumbTravelPx
            else
                thumbPaddingStartPx
        }
    }

    val targetValue = valueToOffset(checked)

    // Created once, at the offset for the first checked value. Later toggles never recreate it;
    // they animate from wherever it is, so a toggle during a running slide starts from the current
    // position.
    val anim = remember {
        Animatable(
            targetValue
        )
    }

    val coroutineScope = rememberCoroutineScope()

    // Runs after every successful composition to keep the lower bound equal to the current start
    // offset in pixels.
    SideEffect {
        anim.updateBounds(lowerBound = thumbPaddingStartPx)
    }

    // Keyed on checked only, so it runs on first composition and on each toggle. The guard skips
    // launching when the Animatable is already headed to the target, as on first composition,
    // where it starts there. The empty onDispose is required by the API.
    DisposableEffect(checked) {
        if (anim.targetValue != targetValue) {
            coroutineScope.launch {
                anim.animateTo(targetValue, thumbSpec)
            }
        }
        onDispose { }
    }

    // A click target exists only when a callback is given; with null, the switch only displays
    // state and also skips the minimum touch size below. Indication is null because the ripple is
    // drawn on the thumb from the same interactionSource.
    val toggleableModifier =
        if (onCheckedChange != null)
            Modifier.toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onCheckedChange
            )
        else
            Modifier

    // The outer box may be enlarged to the minimum touch target. wrapContentSize then centres the
    // fixed trackWidth by trackHeight area inside it, so the tap area grows while the drawn size
    // stays the same.
    Box(
        modifier = modifier
            .then(
                if (onCheckedChange != null)
                    Modifier.minimumInteractiveComponentSize()
                else
                    Modifier
            )
            .then(toggleableModifier)
            .wrapContentSize(
                Alignment.Center
            )
            .requiredSize(
                width = trackEndOffset,
                height = thumbSize
            )
    ) {
        // Passes the Animatable as State, so SwitchImpl reads the live pixel offset, together with
        // the start and checked offsets as bounds for its size formula.
        SwitchImpl(
            checked = checked,
            enabled = enabled,
            colors = colors,
            thumbValue = anim.asState(),
            thumbContent = thumbContent,
            interactionSource = interactionSource,
            handleShape = thumbShape,
            uncheckedThumbDiameter = trackStartPadding,
            minBound = thumbPaddingStart,
            maxBound = thumbTravel
        )
    }
}

/**
 * The public entry, which is always clickable and takes every state color from AppTheme. Track
 * colors are passed as brushes, and all four border states use the same stroke color.
 */
@Composable
fun SwitchElement(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = AppTheme.colors.controlOnContent,
            checkedTrackColor = AppTheme.colors.controlOnBackground.color.toBrush(),
            uncheckedThumbColor = AppTheme.colors.controlOffContent,
            uncheckedTrackColor = AppTheme.colors.controlOffBackground.color.toBrush(),
            disabledCheckedThumbColor = AppTheme.colors.controlOnDisabledContent,
            disabledCheckedTrackColor = AppTheme.colors.controlOnDisabledBackground.color.toBrush(),
            disabledUncheckedThumbColor = AppTheme.colors.controlOffDisabledContent,
            disabledUncheckedTrackColor = AppTheme.colors.controlOffDisabledBackground.color.toBrush(),
            checkedBorderColor = AppTheme.colors.strokeDefault,
            uncheckedBorderColor = AppTheme.colors.strokeDefault,
            disabledCheckedBorderColor = AppTheme.colors.strokeDefault,
            disabledUncheckedBorderColor = AppTheme.colors.strokeDefault
        )
    )
}

/**
 * Must extend BoxScope so that align can centre the track inside the outer box from Switch.
 */
@Composable
private fun BoxScope.SwitchImpl(
    checked: Boolean,
    enabled: Boolean,
    colors: SwitchColors,
    thumbValue: State<Float>,
    thumbContent: (@Composable () -> Unit)?,
    interactionSource: MutableInteractionSource,
    handleShape: Shape,
    uncheckedThumbDiameter: Dp,
    minBound: Dp,
    maxBound: Dp
) {
    val trackColor by colors.trackColor(enabled, checked)

    // True while toggleable reports a press on the shared source, which switches the thumb to its
    // pressed size and position below.
    val isPressed by interactionSource.collectIsPressedAsState()

    val thumbValueDp = with(LocalDensity.current) { thumbValue.value.toDp() }

    // The thumb grows from its unchecked diameter while travelling towards the checked side
    val thumbSizeDp =
        if (isPressed)
            // When not pressed, the ratio maps the offset from minBound to maxBound onto 0 to 1
            // and scales the gap between trackStartPadding and uncheckedThumbDiameter. Switch
            // passes trackStartPadding for both, so that gap is zero and the size stays
            // trackStartPadding at every offset.
            SwitchTokens.pressedHandleSize
        else
            (thumbValueDp - minBound) / (maxBound - minBound) *
                (trackStartPadding - uncheckedThumbDiameter) + uncheckedThumbDiameter

    // While pressed, the thumb ignores the animation and sits at the end for the current checked
    // state, inset by the outline width; otherwise it follows the animated value. Both branches
    // give pixels, because the offset below builds an IntOffset.
    val thumbOffset =
        if (isPressed)
            with(LocalDensity.current) {
                (
                    if (checked)
                        thumbTravel - SwitchTokens.trackOutlineWidth
                    else
                        SwitchTokens.trackOutlineWidth
                ).toPx()
            }
        else
            thumbValue.value

    // The track matches the outer box's required size and is centred in it.
    val trackModifier = Modifier
        .align(
            Alignment.Center
        )
        .width(
            trackEndOffset
        )
        .height(
            thumbSize
        )
        .border(
            SwitchTokens.trackOutlineWidth,
            colors.borderColor(enabled, checked).value,
            thumbShape
        )
        .background(
            trackColor,
            thumbShape
        )

    Box(
        modifier = trackModifier
    ) {
        val thumbColor by colors.thumbColor(enabled, checked)

        Box(
            modifier = Modifier
                .align(
                    Alignment.CenterStart
                )
                .offset {
                    // Rounds the pixel offset to a whole pixel and moves only horizontally; the
                    // ripple follows because it comes after offset in the chain.
                    IntOffset(thumbOffset.roundToInt(), 0)
                }
                .indication(
                    interactionSource = interactionSource,
                    indication = rememberRipple(
                        bounded = false,
                        radius = SwitchTokens.stateLayerSize / 2
                    )
                )
                .requiredSize(
                    thumbSizeDp
                )
                .background(
                    thumbColor,
                    handleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon draws only when content is given, with LocalContentColor following the
            // enabled and checked state.
            if (thumbContent != null) {
                val iconColor = colors.iconColor(enabled, checked)
                CompositionLocalProvider(
                    LocalContentColor provides iconColor.value,
                    content = thumbContent
                )
            }
        }
    }
}
