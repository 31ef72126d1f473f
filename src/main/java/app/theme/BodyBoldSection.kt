/*
 * Draws the fixed sample text "Body Bold" in the theme's bodyBold style and primary text color,
 * then checks which of those inputs changed since the previous composition. The same text, color
 * and style are passed to N3_2.b and also placed in a map. A RecomposeCounter, reused from the
 * composer or created on the first run, works with one ChangedValue tracker per map key to compare
 * each value with its earlier one. Each changed key adds a line with its old and new value and
 * hash, and the collected lines go to LogWriter.
 */
package app.theme

import J0.N3_2
import M0.V_2
import M0.k_2
import app.cards.CounterIncrement20
import app.ui.about.StringAppender
import app.ui.text.HashUtils
import app.ui.text.MessageBuilder
import changes.ChangeChecks
import composition.CachedComposable
import definition.DefinitionHelper
import g1.H_2
import kotlin.collections.P_2
import kotlin.jvm.functions.Function2
import logging.LogWriter
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import report.ReportBuilder
import theme.ThemedSurface
import tracking.ChangeTracker

public class BodyBoldSection : Function2<k_2, Int, Unit> {
    public override operator fun invoke(`$composer`: k_2, `$changed`: Int) {
        // Drawing and tracking happen unless the masked flags equal 2 and composer.r() returns
        // true; only in that case is x() called instead.
        if (`$changed` and 11 != 2 || !`$composer`.r()) {
            val spacing = ThemedSurface.getSpacing(`$composer`)
            val style = spacing.bodyBold
            val colors = ThemedSurface.getComponentTheme(`$composer`)
            val color = colors.textPrimary
            N3_2.b("Body Bold", null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, `$composer`, 6, 0,
                    65530)
            val pairs = arrayOf(
                Pair("text", "Body Bold"),
                Pair("color", H_2(color)),
                Pair("style", style),
            )
            val values = P_2.f(*pairs)

            // Counts recompositions and logs which of the text inputs changed since the last one.
            val remembered = CachedComposable.rememberedInGroups(-182171574, `$composer`, -1508602753)
            val empty = k_2.a_2.a
            // When the slot holds the empty sentinel, a counter starting at 0 is created; later
            // passes reuse the stored counter, so its count grows across recompositions.
            val counter = (if (remembered === empty) DefinitionHelper.createCounter(`$composer`, 0) else remembered) as RecomposeCounter
            `$composer`.G()
            val increment = CounterIncrement20(counter, 4)
            val runtimeState = V_2.a
            `$composer`.K(increment)
            val reasons = StringBuilder()
            for (entry in values.entries) {
                val key = entry.key as String
                val value = entry.value
                `$composer`.e(-1508597290)
                var tracked = `$composer`.f()
                // Each key gets its own slot; the first pass stores a tracker seeded with the
                // current value, and later passes compare against it.
                if (tracked === empty) {
                    tracked = ChangeTracker.remember(value, `$composer`)
                }
                val changedValue = tracked as ChangedValue
                if (ChangeChecks.hasChanged(`$composer`, changedValue, value)) {
                    val previous = changedValue.previous
                    val current = changedValue.current
                    // A null previous or current value is reported with hash 0 instead of
                    // throwing.
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.start("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    StringAppender.appendHashAndValue(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.finishLine(line, currentHash, "]", reasons)
                }
            }
            val loggingEnabled = RecomposeLogging.isEnabled()
            // Nothing is written when no key changed or when logging is off.
            if (reasons.length > 0 && loggingEnabled) {
                LogWriter.write(ReportBuilder.build(counter.count, "AppTypography.kt:createUiKitSections:Text recomposed ", " times. Reason for now:",
                        "RecomposeLogger", reasons), "\n", "RecomposeLogger")
            }
            `$composer`.G()
        } else {
            `$composer`.x()
        }
    }

    public companion object {
        @JvmField
        public val instance: BodyBoldSection = BodyBoldSection()
    }
}
