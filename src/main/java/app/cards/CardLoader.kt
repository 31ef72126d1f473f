/*
 * Draws the card loader as a CardBackground sized from the CardDimens supplied by
 * CardDimensLocal.LocalCardDimens, then builds a recomposition report for its one argument. The
 * report pairs a remembered counter with a change check for each argument. It is logged only when
 * some argument changed and RecomposeLogging.isEnabled() returns true.
 */
package app.cards

import app.cards2.CardDimens
import carddimens.CardDimensLocal
import diagnostics.ChangedValue
import diagnostics.RecomposeCounter
import diagnostics.RecomposeLogging
import format.HashText
import groups.GroupHelpers
import logging.LogHelpers
import messages.RecomposeMessages
import recompose.ChangeHelpers
import recompose.CounterHelpers
import text.ChangeText
import text.EntryText
import tracking.TrackedValues

fun CardLoader(composer: M0.k_2, changed: Int) {
    val restartComposer = composer.o(2121346276)
    // With changed at 0 and r() true, x() is called instead, so neither CardBackground nor the
    // report runs.
    if (changed == 0 && restartComposer.r()) {
        restartComposer.x()
    } else {
        val content = CardLoaderSingletons.backgroundContent
        val modifier = Z0.i_2.a_2.a
        restartComposer.J(1024438851)
        val local: M0.t1_2 = CardDimensLocal.LocalCardDimens
        val dimensions = restartComposer.w(local) as CardDimens
        restartComposer.T(false)
        // Width comes from this read and height from a second read of the same local below; both
        // go to f_2.o together with Z0.i_2.a_2.a.
        val width = dimensions.width
        restartComposer.J(1024438851)
        val currentDimensions = restartComposer.w(local) as CardDimens
        restartComposer.T(false)
        CardComposables.CardBackground(
            androidx.compose.foundation.layout.f_2.o(modifier, width, currentDimensions.height),
            content,
            restartComposer,
            48
        )
        // Counts recompositions and logs which arguments changed since the previous one.
        val arguments = mapOf("content" to content)
        val rememberedCounter = GroupHelpers.rememberedInGroups(restartComposer, -182171574, -1508602753)
        val empty = M0.k_2.a_2.a
        // A counter is created with rememberCounter(0) only when the remembered slot is identical
        // to the M0.k_2.a_2.a marker; otherwise the stored counter is reused.
        val counter = (if (rememberedCounter === empty) CounterHelpers.rememberCounter(0, restartComposer) else rememberedCounter) as RecomposeCounter
        restartComposer.T(false)
        val countRecomposition: () -> Unit = {
            counter.count++
        }
        val effects = M0.V_2.a
        restartComposer.K(countRecomposition)
        val reasons = StringBuilder()
        for ((key, value) in arguments) {
            restartComposer.e(-1508597290)
            var remembered = restartComposer.f()
            // The same marker test runs for each argument: a new tracked value is made from the
            // current value only when the slot from f() held the marker.
            if (remembered === empty) {
                remembered = TrackedValues.rememberTracked(value, restartComposer)
            }
            val changedValue = remembered as ChangedValue
            if (ChangeHelpers.checkChanged(restartComposer, false, changedValue, value)) {
                val previous = changedValue.previous
                val current = changedValue.current
                // Null values hash as 0, so a change from null to an object whose hashCode is 0
                // shows the same hash on both sides of the entry.
                val previousHash = if (previous != null) previous.hashCode() else 0
                val currentHash = if (current != null) current.hashCode() else 0
                val entry = ChangeText.startEntry("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                HashText.appendHash(entry, previousHash, "], current=[value=", current, ", hashcode = ")
                EntryText.finishEntry(entry, currentHash, "]", reasons)
            }
        }
        val loggingEnabled = RecomposeLogging.isEnabled()
        // Both conditions are needed: reasons grows only inside the checkChanged branch, and even
        // with entries nothing is written unless logging is enabled.
        if (reasons.length > 0 && loggingEnabled) {
            LogHelpers.log(
                RecomposeMessages.build(counter.count, "CardLoader.kt:CardLoader:CardBackground recomposed ", " times. Reason for now:",
                    "RecomposeLogger", reasons),
                "\n",
                "RecomposeLogger"
            )
        }
        restartComposer.T(false)
    }
    val scope = restartComposer.V()
    if (scope != null) {
        // When V() gives a scope, its d receives a LoaderRestartLambda holding the caller's
        // original changed, not any value computed above.
        scope.d = LoaderRestartLambda(changed, 0)
    }
}
