/*
 * Draws the uppercased label "TITLE SMALL CAPS" in the theme's titleSmallCaps style and component
 * color, and traces its recompositions. A counter remembered in a slot and passed to a side effect
 * supplies the count. A remembered ValueTracker per input supplies the previous and current values
 * for every input that changed. When at least one input changed and logging is enabled, one
 * message with the count and all changes is written.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.compose.content.RecomposeCounterIncrementGrid
import app.ui.about.StringAppender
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

object TitleSmallCapsSection : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing below runs when changed masked with 11 is 2 and the composer can skip.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The string is built before the text call, so the same uppercased value is both drawn
            // and tracked.
            val text = "Title Small Caps".uppercase()
            val style = ThemedSurface.spacing(composer).titleSmallCaps
            val color = ThemedSurface.componentTheme(composer).color
            TextComposable.text(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
            val map = mapOf(
                "text" to text,
                "color" to color,
                "style" to style
            )
            val remembered = GroupHelpers.startAndGetRemembered(-182171574, composer, -1508602753)
            val counter = (if (remembered === Composer.Empty) DefinitionHelper.rememberCounter(composer, 0) else remembered) as RecomposeCounter
            composer.endReplaceableGroup()
            // Receives the same counter instance that later passes reuse.
            composer.recordSideEffect(RecomposeCounterIncrementGrid(counter, 6))
            val builder = StringBuilder()
            // Collects the inputs whose values changed since the previous composition.
            for ((key, value) in map) {
                composer.startReplaceableGroup(-1508597290)
                var rememberedTracker = composer.rememberedValue()
                // Only an empty slot gets a new tracker, and later passes reuse the stored one.
                if (rememberedTracker === Composer.Empty) {
                    rememberedTracker = TrackerFactory.rememberTracker(value, composer)
                }
                val tracker = rememberedTracker as ValueTracker
                if (TrackerUpdates.updateAndCheckChanged(composer, tracker, value)) {
                    val previous = tracker.previous
                    val current = tracker.current
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val entryBuilder = MessageBuilder.build("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    StringAppender.append(entryBuilder, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendTo(entryBuilder, currentHash, "]", builder)
                }
            }
            val loggingEnabled = RecomposeLogging.isEnabled()
            if (builder.length > 0 && loggingEnabled) {
                // The count shown here is read before this pass's side effect has run.
                LogOutput.write(
                    LogMessages.format(counter.count, "AppTypography.kt:createUiKitSections:Text recomposed ", " times. Reason for now:", "RecomposeLogger", builder),
                    "\n",
                    "RecomposeLogger"
                )
            }
            // Ends the outer group opened by the helper together with the remembered counter.
            composer.endReplaceableGroup()
        }
    }
}
