/*
 * Renders the uppercased label "PROMOTION CAPS" using the theme's promotionCaps style and
 * component color. It then builds a log of the inputs that differ from the previous composition. A
 * counter remembered in a slot is passed to a side effect. One remembered ValueTracker per input
 * holds the previous and current values. The log is written only if something changed and logging
 * is enabled.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.snackbar.RecomposeCounterAction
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

object PromotionCapsSection : Function2<Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // A masked value of 2 from changed and 11, together with a skipping composer, ends the
        // group without composing its contents.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Because the text is built here, the "text" tracker compares the uppercased string
            // that is actually shown.
            val text = "Promotion Caps".uppercase()
            val style = ThemedSurface.spacing(composer).promotionCaps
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
            // Side effects run after the composition is applied, so this does not fire during a
            // pass that is discarded.
            composer.recordSideEffect(RecomposeCounterAction(counter, 3))
            val builder = StringBuilder()
            // Collects the inputs whose values changed since the previous composition.
            for ((key, value) in map) {
                composer.startReplaceableGroup(-1508597290)
                var rememberedTracker = composer.rememberedValue()
                if (rememberedTracker === Composer.Empty) {
                    rememberedTracker = TrackerFactory.rememberTracker(value, composer)
                }
                val tracker = rememberedTracker as ValueTracker
                // Only inputs for which updateAndCheckChanged reports true add a line.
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
                // The count read here does not yet include whatever this pass's side effect does,
                // because that effect runs only after the composition is applied.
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
