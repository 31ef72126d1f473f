/*
 * Draws the literal label "Headline" in the theme's headline style and component color. It logs
 * which of the label, color and style changed since the previous composition, prefixed with a
 * remembered recomposition count. The counter lives in a group slot and is passed to a side
 * effect. Each input gets its own remembered ValueTracker inside a nested group.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.counter.CounterIncrement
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

object HeadlineSection : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // The group ends early only when changed masked with 11 is exactly 2 and the composer
        // permits skipping. Otherwise the text is redrawn and the inputs are checked again.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val style = ThemedSurface.spacing(composer).headline
            val color = ThemedSurface.componentTheme(composer).color
            TextComposable.text("Headline", null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530)
            val map = mapOf(
                "text" to "Headline",
                "color" to color,
                "style" to style
            )
            val remembered = GroupHelpers.startAndGetRemembered(-182171574, composer, -1508602753)
            val counter = (if (remembered === Composer.Empty) DefinitionHelper.rememberCounter(composer, 0) else remembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(CounterIncrement(counter, 5))
            val builder = StringBuilder()
            // Collects the inputs whose values changed since the previous composition.
            for ((key, value) in map) {
                composer.startReplaceableGroup(-1508597290)
                // Slots are read by position, and mapOf keeps insertion order, so the text, color
                // and style trackers land in the same slots on every pass.
                var rememberedTracker = composer.rememberedValue()
                if (rememberedTracker === Composer.Empty) {
                    rememberedTracker = TrackerFactory.rememberTracker(value, composer)
                }
                val tracker = rememberedTracker as ValueTracker
                if (TrackerUpdates.updateAndCheckChanged(composer, tracker, value)) {
                    val previous = tracker.previous
                    val current = tracker.current
                    // A null value counts as hash 0, so a change from null shows "hashcode = 0" in
                    // its prev part.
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
            // Closes the outer group opened together with the remembered counter. The helper call
            // and this end must stay paired.
            composer.endReplaceableGroup()
        }
    }
}
