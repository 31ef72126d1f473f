/*
 * Renders "TITLE LARGE CAPS", uppercased at runtime, with the theme's titleLargeCaps style and
 * component color. It then lists which of text, color and style changed since the last
 * composition. A remembered counter is handed to a side effect for counting recompositions, and
 * each input keeps a remembered ValueTracker. The list is logged with the count only when it is
 * non-empty and logging is on.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.compose.content.RecomposeCounterIncrement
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

object TitleLargeCapsSection : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // For changed = 2 the masked value is 2, and a skipping composer jumps to the group end.
        // For changed = 1 the masked value is 1, and the body runs.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val text = "Title Large Caps".uppercase()
            val style = ThemedSurface.spacing(composer).titleLargeCaps
            val color = ThemedSurface.componentTheme(composer).color
            TextComposable.text(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
            val map = mapOf(
                "text" to text,
                "color" to color,
                "style" to style
            )
            val remembered = GroupHelpers.startAndGetRemembered(-182171574, composer, -1508602753)
            // The cast fails if this slot ever holds something other than a RecomposeCounter,
            // which keeps the calls before it order-sensitive.
            val counter = (if (remembered === Composer.Empty) DefinitionHelper.rememberCounter(composer, 0) else remembered) as RecomposeCounter
            composer.endReplaceableGroup()
            // This is registered to run after the composition is applied rather than run
            // immediately.
            composer.recordSideEffect(RecomposeCounterIncrement(counter, 5))
            val builder = StringBuilder()
            // Collects the inputs whose values changed since the previous composition.
            for ((key, value) in map) {
                composer.startReplaceableGroup(-1508597290)
                // Each input reads its own slot in the group just opened, in map order.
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
                    // The prev part pairs the old value with its hash, or with 0 when the old
                    // value is null.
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
            composer.endReplaceableGroup()
        }
    }
}
