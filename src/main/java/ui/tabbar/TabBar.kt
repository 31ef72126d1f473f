/*
 * Draws a tab bar inside a themed Surface and lays out single tab items, and each wrapped layout
 * call is followed by recomposition logging. The logging puts the call's arguments in a map and
 * checks each value against a remembered ValueChange. Each change is added to a reasons string. A
 * remembered RecomposeCounter is bumped in a SideEffect after every composition. When there are
 * reasons and RecomposeLogConfig.isEnabled is true, the count and reasons go to Logcat under the
 * tag RecomposeLogger.
 */
package ui.tabbar

import android.util.Log
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import recompose.RecomposeCounter
import recompose.RecomposeLogConfig
import recompose.ValueChange
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

@Composable
fun TabBar(
    items: List<TabBarItem>,
    selectedItem: TabBarItem,
    onItemClick: (TabBarItem) -> Unit,
) {
    // Remembered so TabBarContent gets the same TrackHolder instance on every recomposition.
    val tabBarCallback = remember { TrackHolder() }
    val labelStyle = AppTheme.typography.tabBar
    // Starts at the theme's tab-bar font size; remember has no key, so a later theme change does
    // not reset this state.
    val fontSize = remember { mutableStateOf(labelStyle.fontSize) }
    val content: @Composable () -> Unit = {
        TabBarContent(items, selectedItem, tabBarCallback, onItemClick, fontSize)
    }
    Surface(color = AppTheme.colors.backgroundPrimary, content = content)

    // Recomposition logging for the Surface call.
    val surfaceArgs = mapOf("color" to AppTheme.colors.backgroundPrimary, "content" to content)
    // SideEffect runs only after a composition is applied, so the count printed below lags by one:
    // during the second composition it reads 1.
    val surfaceCounter = remember { RecomposeCounter(0) }
    SideEffect { surfaceCounter.count++ }
    val surfaceReasons = StringBuilder()
    // mapOf keeps insertion order, and the remember inside the loop is matched by call position,
    // so each entry keeps its own ValueChange only while the map's keys and order stay the same
    // between compositions.
    for ((key, value) in surfaceArgs) {
        val change = remember { ValueChange(value) }
        if (change.update(value)) {
            val previous = change.previous
            val current = change.current
            // A null value is shown with hashcode 0 instead of failing on hashCode().
            surfaceReasons.append(
                "\n\t $key changed: prev=[value=$previous, hashcode = ${previous?.hashCode() ?: 0}]" +
                    ", current=[value=$current, hashcode = ${current?.hashCode() ?: 0}]"
            )
        }
    }
    val surfaceLoggingEnabled = RecomposeLogConfig.isEnabled
    // Reasons are built on every composition, but output appears only when something changed and
    // logging is switched on.
    if (surfaceReasons.isNotEmpty() && surfaceLoggingEnabled) {
        Log.d("RecomposeLogger", "TabBar.kt:TabBar:Surface recomposed ${surfaceCounter.count} times. Reason for now:")
        Log.d("RecomposeLogger", "$surfaceReasons\n")
    }
}

/**
 * Lays out one tab: a selectable box taking an equal weighted share of the row, with the icon and
 * optional label stacked at the bottom of a full-height column.
 */
@Composable
fun RowScope.TabBarItem(
    item: TabBarItem,
    isSelected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)?,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val contentAlignment = Alignment.Center
    // indication = null draws no press feedback, Role.Tab is reported to accessibility, and
    // weight(1f) splits the row width evenly among items with the same weight.
    Box(
        modifier = modifier.selectable(
            selected = isSelected,
            interactionSource = interactionSource,
            indication = null,
            role = Role.Tab,
            onClick = onClick,
        ).weight(1f),
        contentAlignment = contentAlignment,
    ) {
        val verticalArrangement = Arrangement.Center
        val horizontalAlignment = Alignment.CenterHorizontally
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
        ) {
            // The weighted Spacer takes the free height above, pushing icon and label to the
            // column's bottom.
            Spacer(Modifier.weight(1f))

            // Recomposition logging for the Spacer call.
            val spacerArgs = emptyMap<String, Any?>()
            // Same counter-and-SideEffect pattern as in TabBar, but the increment is passed as a
            // SpacerRecomposeCounter object rather than a lambda.
            val spacerCounter = remember { RecomposeCounter(0) }
            SideEffect(SpacerRecomposeCounter(0, spacerCounter))
            val spacerReasons = StringBuilder()
            // The map is empty, so this body never runs, spacerReasons stays empty and the Spacer
            // log below is never written.
            for ((key, value) in spacerArgs) {
                val change = remember { ValueChange(value) }
                if (change.update(value)) {
                    val previous = change.previous
                    val current = change.current
                    spacerReasons.append(
                        "\n\t $key changed: prev=[value=$previous, hashcode = ${previous?.hashCode() ?: 0}]" +
                            ", current=[value=$current, hashcode = ${current?.hashCode() ?: 0}]"
                    )
                }
            }
            val spacerLoggingEnabled = RecomposeLogConfig.isEnabled
            if (spacerReasons.isNotEmpty() && spacerLoggingEnabled) {
                Log.d(
                    "RecomposeLogger",
                    "TabBar.kt:TabBarItem:Column:Spacer recomposed ${spacerCounter.count} times. Reason for now:"
                )
                Log.d("RecomposeLogger", "$spacerReasons\n")
            }

            // Icon is always drawn; the label only when one was passed.
            icon()
            label?.invoke()
        }

        // Recomposition logging for the Column call.
        val columnArgs = mapOf(
            "verticalArrangement" to verticalArrangement,
            "horizontalAlignment" to horizontalAlignment,
        )
        // This block sits inside Box's content lambda, so it runs only when that content
        // recomposes, not on every TabBarItem call.
        val columnCounter = remember { RecomposeCounter(0) }
        SideEffect(ColumnRecomposeCounter(columnCounter, 0))
        val columnReasons = StringBuilder()
        for ((key, value) in columnArgs) {
            val change = remember { ValueChange(value) }
            if (change.update(value)) {
                val previous = change.previous
                val current = change.current
                columnReasons.append(
                    "\n\t $key changed: prev=[value=$previous, hashcode = ${previous?.hashCode() ?: 0}]" +
                        ", current=[value=$current, hashcode = ${current?.hashCode() ?: 0}]"
                )
            }
        }
        val columnLoggingEnabled = RecomposeLogConfig.isEnabled
        if (columnReasons.isNotEmpty() && columnLoggingEnabled) {
            Log.d(
                "RecomposeLogger",
                "TabBar.kt:TabBarItem:Column recomposed ${columnCounter.count} times. Reason for now:"
            )
            Log.d("RecomposeLogger", "$columnReasons\n")
        }
    }

    // Recomposition logging for the Box call.
    val boxArgs = mapOf("contentAlignment" to contentAlignment)
    // Runs in TabBarItem's own body after Box returns, so it tracks recompositions of the item as
    // a whole.
    val boxCounter = remember { RecomposeCounter(0) }
    SideEffect(BoxRecomposeCounter(boxCounter, 0))
    val boxReasons = StringBuilder()
    for ((key, value) in boxArgs) {
        val change = remember { ValueChange(value) }
        if (change.update(value)) {
            val previous = change.previous
            val current = change.current
            boxReasons.append(
                "\n\t $key changed: prev=[value=$previous, hashcode = ${previous?.hashCode() ?: 0}]" +
                    ", current=[value=$current, hashcode = ${current?.hashCode() ?: 0}]"
            )
        }
    }
    val boxLoggingEnabled = RecomposeLogConfig.isEnabled
    if (boxReasons.isNotEmpty() && boxLoggingEnabled) {
        Log.d("RecomposeLogger", "TabBar.kt:TabBarItem:Box recomposed ${boxCounter.count} times. Reason for now:")
        Log.d("RecomposeLogger", "$boxReasons\n")
    }
}
