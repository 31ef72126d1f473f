/*
 * Shows the literal label "Tab Bar" in the theme's tabBar style and component color. It writes a
 * recomposition log naming whichever of those three inputs changed. The count comes from a counter
 * remembered in a group slot and handed to a side effect. The change data comes from a
 * ValueTracker remembered for each input in its own nested group.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.ui.about.StringAppender
import app.ui.switches.CounterIncrementer
import app.ui.text.HashUtils
import app.ui.text.MessageBuilder
import changes.TrackerUpdates
import counters.DefinitionHelper
import groups.GroupHelpers
import logging.LogOutput
import messages.LogMessages
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import recompose.ValueTracker
import theme.ThemedSurface
import trackers.TrackerFactory
import ui.layout.TextComposable

object TabBarSection : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // If changed and 11 equals 2 while the composer is skipping, the previous output is kept
        // and no trackers are consulted.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val style = ThemedSurface.spacing(composer).tabBar
            val color = ThemedSurface.componentTheme(composer).color
            TextComposable.text("Tab Bar", null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530)
            // The key order text, color, style fixes both the slot order of the trackers and the
            // order of lines in the log.
            val map = mapOf(
                "text" to "Tab Bar",
                "color" to color,
                "style" to style
            )
            val remembered = GroupHelpers.startAndGetRemembered(-182171574, composer, -1508602753)
            // A counter from DefinitionHelper starting at 0 is remembered only on the first pass,
            // and after that the stored one is reused.
            val counter = (if (remembered === Composer.Empty) DefinitionHelper.rememberCounter(composer, 0) else remembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(CounterIncrementer(counter, 5))
            val builder = StringBuilder()
            // Collects the inputs whose values changed since the previous composition.
            for ((key, value) in map) {
                composer.startReplaceableGroup(-1508597290)
                var rememberedTracker = composer.rememberedValue()
                if (rememberedTracker === Composer.Empty) {
                    rememberedTracker = TrackerFactory.rememberTracker(value, composer)
                }
                val tracker = rememberedTracker as ValueTracker
                if (TrackerUpdates.updateAndCheckChanged(composer, tracker, value)) {
                    val previous = tracker.previous
                    val current = tracker.current
                    // current may also be null, in which case its hash is written as 0.
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val entryBuilder = MessageBuilder.build("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    StringAppender.append(entryBuilder, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendTo(entryBuilder, currentHash, "]", builder)
                }
            }
            val loggingEnabled = RecomposeLogging.isEnabled()
            if (builder.length > 0 && loggingEnabled) {
                LogOutput.write(
                    LogMessages.format(counter.count, "AppTypography.kt:createUiKitSections:Text recomposed ", " times. Reason for now:", "RecomposeLogger", builder),
                    "\n",
                    "RecomposeLogger"
                )
            }
            // Closes the outer group left open after the counter lookup, so the group nesting
            // stays balanced.
            composer.endReplaceableGroup()
        }
    }
}
