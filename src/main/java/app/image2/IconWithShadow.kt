/*
 * Draws a drawable resource as a tinted icon on top of a copy of itself, which is tinted with the
 * theme's shadow color and shifted by the theme's shadow offsets to give a drop shadow. Both
 * layers share one size modifier inside a Box, and the Box draws later children on top, so the
 * shadow must be emitted first. The shadow Icon, the top Icon and the Box each have their own
 * remembered counter, ChangedValue slots and reason buffer, so their changes are logged separately
 * when RecomposeLogging is enabled.
 */
package app.image2

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import theme.AppTheme

/**
 * size applies to both layers; the shadow's offset moves only where it is drawn and does not add
 * to the size the Box measures.
 */
@Composable
fun IconWithShadow(
    resId: Int, color: Color,
    size: Dp
) {
    val sizeModifier = Modifier.size(size)
    Box {
        // Draw shadow (just the drawable twice offset by very little)
        val shadowPainter = painterResource(id = resId)
        // The shadow tint comes from the theme, not from the color parameter, so changing color
        // affects only the top icon: passing red and then blue logs a tint change in the second
        // block only.
        val shadowColor = AppTheme.colors.shadow
        Icon(
            painter = shadowPainter,
            contentDescription = null,
            modifier = sizeModifier.offset(AppTheme.dimens.shadowOffsetX, AppTheme.dimens.shadowOffsetY),
            tint = shadowColor
        )

        // Arguments of the call above, compared between recompositions
        val shadowChangedVals = mapOf<String, Any?>(
            "painter" to shadowPainter,
            "contentDescription" to null,
            "tint" to shadowColor
        )
        // This counter belongs to the shadow Icon alone, and SideEffect raises it after a pass
        // commits, so the number logged during a pass counts only the earlier passes.
        val shadowCount = remember {
            RecomposeCounter(0)
        }
        SideEffect {
            shadowCount.count++
        }

        val shadowReason = StringBuilder()
        // Slots from remember here are matched by call order, so adding, removing or reordering
        // map entries would pair a value with another argument's previous value.
        shadowChangedVals.entries.forEach { (key, value) ->
            // Holds the previous value of this argument
            val prevValue = remember {
                ChangedValue(value)
            }
            if (prevValue.updateAndCheckForChange(value)) {
                shadowReason.append("\n\t $key changed: " +
                        "prev=[value=${prevValue.previousValue}, hashcode = ${prevValue.previousValue?.hashCode() ?: 0}], " +
                        "current=[value=${prevValue.currentValue}, hashcode = ${prevValue.currentValue?.hashCode() ?: 0}]")
            }
        }
        // The infix and evaluates both sides, so isEnabled() is called on every pass even when
        // nothing changed.
        val logShadowValues = shadowReason.isNotEmpty() and RecomposeLogging.isEnabled()
        if (logShadowValues) {
            Log.d("RecomposeLogger", "IconWithShadow.kt:IconWithShadow:Box:Icon recomposed " +
                    "${shadowCount.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$shadowReason\n")
        }

        // painterResource is called a second time for the same resId, and this block compares this
        // painter rather than the shadow's.
        val iconPainter = painterResource(id = resId)
        Icon(
            painter = iconPainter,
            contentDescription = null,
            modifier = sizeModifier,
            tint = color
        )

        // Arguments of the call above, compared between recompositions
        val iconChangedVals = mapOf<String, Any?>(
            "painter" to iconPainter,
            "contentDescription" to null,
            "tint" to color
        )
        // The top icon has its own counter and slots, separate from the shadow block, so each Icon
        // keeps its own history.
        val iconCount = remember {
            RecomposeCounter(0)
        }
        SideEffect {
            iconCount.count++
        }

        val iconReason = StringBuilder()
        iconChangedVals.entries.forEach { (key, value) ->
            // Holds the previous value of this argument
            val prevValue = remember {
                ChangedValue(value)
            }
            if (prevValue.updateAndCheckForChange(value)) {
                iconReason.append("\n\t $key changed: " +
                        "prev=[value=${prevValue.previousValue}, hashcode = ${prevValue.previousValue?.hashCode() ?: 0}], " +
                        "current=[value=${prevValue.currentValue}, hashcode = ${prevValue.currentValue?.hashCode() ?: 0}]")
            }
        }
        val logIconValues = iconReason.isNotEmpty() and RecomposeLogging.isEnabled()
        if (logIconValues) {
            Log.d("RecomposeLogger", "IconWithShadow.kt:IconWithShadow:Box:Icon recomposed " +
                    "${iconCount.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$iconReason\n")
        }
    }

    // Arguments of the Box call, compared between recompositions
    val boxChangedVals = mapOf<String, Any?>(
    )
    // Tracking for the Box runs after the Box content and outside it; its map is empty, so nothing
    // is appended, only the counter changes and the Box log is skipped.
    val boxCount = remember {
        RecomposeCounter(0)
    }
    SideEffect {
        boxCount.count++
    }

    val boxReason = StringBuilder()
    boxChangedVals.entries.forEach { (key, value) ->
        // Holds the previous value of this argument
        val prevValue = remember {
            ChangedValue(value)
        }
        if (prevValue.updateAndCheckForChange(value)) {
            boxReason.append("\n\t $key changed: " +
                    "prev=[value=${prevValue.previousValue}, hashcode = ${prevValue.previousValue?.hashCode() ?: 0}], " +
                    "current=[value=${prevValue.currentValue}, hashcode = ${prevValue.currentValue?.hashCode() ?: 0}]")
        }
    }
    val logBoxValues = boxReason.isNotEmpty() and RecomposeLogging.isEnabled()
    if (logBoxValues) {
        Log.d("RecomposeLogger", "IconWithShadow.kt:IconWithShadow:Box recomposed " +
                "${boxCount.count} times. Reason for now:")
        Log.d("RecomposeLogger", "$boxReason\n")
    }
}
