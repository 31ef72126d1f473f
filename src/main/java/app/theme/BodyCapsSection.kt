/*
 * Draws the sample text "Body Caps" in upper case, using the theme's bodyCaps style and primary
 * text color, then reports which of those inputs changed since the previous composition. The text,
 * color and style are handed to N3_2.b and also put in a map. A RecomposeCounter, taken from the
 * composer or created on the first run, works with one ChangedValue tracker per map key. Every
 * changed key appends its previous and current value and hash to a report, and LogWriter receives
 * that report when logging is enabled.
 */
package app.theme

import J0.N3_2
import M0.V_2
import M0.k_2
import app.cards.CounterIncrement17
import app.ui.about.StringAppender
import app.ui.text.HashUtils
import app.ui.text.MessageBuilder
import changes.ChangeChecks
import composition.CachedComposable
import definition.DefinitionHelper
import g1.H_2
import java.util.Locale
import kotlin.collections.P_2
import kotlin.jvm.functions.Function2
import logging.LogWriter
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import report.ReportBuilder
import theme.ThemedSurface
import tracking.ChangeTracker

public class BodyCapsSection : Function2<k_2, Int, Unit> {
    public override operator fun invoke(`$composer`: k_2, `$changed`: Int) {
        // Only when the masked flags equal 2 and composer.r() returns true is the body skipped,
        // with x() called instead.
        if (`$changed` and 11 != 2 || !`$composer`.r()) {
            // Locale.ROOT makes the result independent of the device locale, so this is always
            // "BODY CAPS"; this upper-cased string is both drawn and tracked.
            val text = "Body Caps".uppercase(Locale.ROOT)
            val spacing = ThemedSurface.getSpacing(`$composer`)
            val style = spacing.bodyCaps
            val colors = ThemedSurface.getComponentTheme(`$composer`)
            val color = colors.textPrimary
            N3_2.b(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, `$composer`, 0, 0, 65530)
            val pairs = arrayOf(
                Pair("text", text),
                Pair("color", H_2(color)),
                Pair("style", style),
            )
            val values = P_2.f(*pairs)

            // Counts recompositions and logs which of the text inputs changed since the last one.
            val remembered = CachedComposable.rememberedInGroups(-182171574, `$composer`, -1508602753)
            val empty = k_2.a_2.a
            // The empty sentinel marks a first run and yields a new counter starting at 0;
            // otherwise the stored counter is reused and keeps its count.
            val counter = (if (remembered === empty) DefinitionHelper.createCounter(`$composer`, 0) else remembered) as RecomposeCounter
            `$composer`.G()
            val increment = CounterIncrement17(counter, 3)
            val runtimeState = V_2.a
            `$composer`.K(increment)
            val reasons = StringBuilder()
            for (entry in values.entries) {
                val key = entry.key as String
                val value = entry.value
                `$composer`.e(-1508597290)
                var tracked = `$composer`.f()
                // A tracker is created only for a key's first pass and is seeded with that pass's
                // value.
                if (tracked === empty) {
                    tracked = ChangeTracker.remember(value, `$composer`)
                }
                val changedValue = tracked as ChangedValue
                if (ChangeChecks.hasChanged(`$composer`, changedValue, value)) {
                    val previous = changedValue.previous
                    val current = changedValue.current
                    // Null values hash to 0, so a change to or from null is still logged.
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.start("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    StringAppender.appendHashAndValue(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.finishLine(line, currentHash, "]", reasons)
                }
            }
            val loggingEnabled = RecomposeLogging.isEnabled()
            // An empty builder means no key changed, so nothing is logged.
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
        public val instance: BodyCapsSection = BodyCapsSection()
    }
}
