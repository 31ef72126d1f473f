/*
 * Draws the label "BUTTON S REGULAR" in the theme's buttonRegular style and component color. It
 * then reports which of its three inputs changed since the previous composition. A remembered
 * counter is handed to a side effect to follow how often the section recomposes. A remembered
 * ValueTracker per input supplies the old and new values for the log text. Every slot read must
 * happen in the same order on each pass, because remembered values are matched by position.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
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
import ui.tabbar.SpacerRecomposeCounter

object ButtonRegularSection : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // With changed = 2 the mask 11 leaves 2, and if the composer allows skipping the whole
        // body is skipped, so nothing is drawn or logged. With changed = 0 or 3 the mask leaves 0
        // or 3, and the body runs.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val text = "Button S Regular".uppercase()
            val style = ThemedSurface.spacing(composer).buttonRegular
            val color = ThemedSurface.componentTheme(composer).color
            TextComposable.text(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
            val map = mapOf(
                "text" to text,
                "color" to color,
                "style" to style
            )
            val remembered = GroupHelpers.startAndGetRemembered(-182171574, composer, -1508602753)
            // The slot is Composer.Empty only on the first pass, when a counter starting at 0 is
            // remembered. Later passes reuse that counter, so its count outlives recompositions.
            val counter = (if (remembered === Composer.Empty) DefinitionHelper.rememberCounter(composer, 0) else remembered) as RecomposeCounter
            composer.endReplaceableGroup()
            // As a recorded side effect this runs only after the composition is applied, and
            // skipped passes record none.
            composer.recordSideEffect(SpacerRecomposeCounter(4, counter))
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
            // This closes the outer group opened together with the remembered counter.
            composer.endReplaceableGroup()
        }
    }
}
