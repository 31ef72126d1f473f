/*
 * Draws the literal label "Numbers Bold" with the theme's numbersBold style and component color.
 * Each of its three inputs is then compared against the value remembered from the previous
 * composition. Changed inputs are written into one StringBuilder, which is logged with the
 * remembered recompose count only when logging is on. The counter is created once, kept across
 * passes and handed to a side effect.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.ui.about.StringAppender
import app.ui.switches.CounterIncrementer2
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

object NumbersBoldSection : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val style = ThemedSurface.spacing(composer).numbersBold
            val color = ThemedSurface.componentTheme(composer).color
            TextComposable.text("Numbers Bold", null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65530)
            val map = mapOf(
                "text" to "Numbers Bold",
                "color" to color,
                "style" to style
            )
            val remembered = GroupHelpers.startAndGetRemembered(-182171574, composer, -1508602753)
            // The first composition finds Composer.Empty and remembers a counter starting at 0.
            // Any other slot content is cast to RecomposeCounter, so the slot order up to here
            // must not change.
            val counter = (if (remembered === Composer.Empty) DefinitionHelper.rememberCounter(composer, 0) else remembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(CounterIncrementer2(counter, 3))
            val builder = StringBuilder()
            // Collects the inputs whose values changed since the previous composition.
            for ((key, value) in map) {
                composer.startReplaceableGroup(-1508597290)
                var rememberedTracker = composer.rememberedValue()
                if (rememberedTracker === Composer.Empty) {
                    // A tracker seeded with the current value is created only when this input's
                    // slot is still empty.
                    rememberedTracker = TrackerFactory.rememberTracker(value, composer)
                }
                val tracker = rememberedTracker as ValueTracker
                if (TrackerUpdates.updateAndCheckChanged(composer, tracker, value)) {
                    val previous = tracker.previous
                    val current = tracker.current
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    // Each changed input adds a line made of a tab, the key, " changed:
                    // prev=[value=…, hashcode = …]" and ", current=[value=…, hashcode = …]".
                    val entryBuilder = MessageBuilder.build("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    StringAppender.append(entryBuilder, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendTo(entryBuilder, currentHash, "]", builder)
                }
            }
            val loggingEnabled = RecomposeLogging.isEnabled()
            // Nothing is logged when no input changed, because the builder then stays at length 0,
            // or when logging is disabled.
            if (builder.length > 0 && loggingEnabled) {
                LogOutput.write(
                    LogMessages.format(counter.count, "AppTypography.kt:createUiKitSections:Text recomposed ", " times. Reason for now:", "RecomposeLogger", builder),
                    "\n",
                    "RecomposeLogger"
                )
            }
            composer.endReplaceableGroup()
        }
    }
}
