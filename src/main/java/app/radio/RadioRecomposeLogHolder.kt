/*
 * Holds one cached composable lambda. It draws with a modifier built from the theme's indicator
 * size and color, then tracks how often it recomposes. A counter is remembered in the composer and
 * incremented through a side effect after each composition. Each tracked field is compared with
 * its remembered previous value, and the changed ones are collected into a text block. That block
 * is logged only when it is non-empty and recompose logging is enabled.
 */
package app.radio

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import composecache.CachedComposable
import composechange.ChangedValueFactory
import composecounter.DefinitionHelper
import app.tasks.ActionAdapter
import app.ui.callbacks.CounterIncrementLambda
import app.media.tasks.MiscHelpers
import app.auth.MiscCallbacks
import recomposelog.ChangedValue
import recomposelog.RecomposeCounter
import recomposelog.RecomposeLogging
import s0.h_2
import theme.ThemedSurface

internal class RadioRecomposeLogHolder {
    companion object {
        /**
         * A single shared instance, created once with a fixed key, so every caller reuses the same
         * lambda.
         */
        val recomposeLogLambda: ComposableLambda =
            composableLambdaInstance(-1022398180, false, RecomposeLogContent)

        object RecomposeLogContent : (Composer, Int) -> Unit {

            @OptIn(InternalComposeApi::class)
            override fun invoke(composer: Composer, flags: Int) {
                // Nothing changed since the last composition: skip this group
                if ((flags and 11) == 2 && composer.skipping) {
                    // With flags 2 (2 and 11 = 2) while skipping, the group is closed and nothing
                    // below runs. With flags 3, 3 and 11 = 3, so the body runs.
                    composer.skipToGroupEnd()
                    return
                }

                val modifier: Modifier = Modifier
                // The size and color are read from the theme through the composer on every run, so
                // theme changes reach the modifier.
                h_2.a(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.f_2.n(modifier, ThemedSurface.getPalette(composer).indicatorSize),
                        ThemedSurface.getComponentTheme(composer).indicatorColor,
                        androidx.compose.ui.graphics.f_2.a,
                    ),
                    composer,
                    0,
                )

                // Counts recompositions and logs which tracked values changed
                val fields = emptyMap<String, Any?>()
                val cached = CachedComposable.startGroupsAndGetRemembered(-182171574, composer, -1508602753)
                // Composer.Empty means no value has been remembered yet, as on the first
                // composition, so a new counter is created. Otherwise the remembered counter is
                // reused across recompositions.
                val counter = (if (cached === Composer.Empty) DefinitionHelper.rememberCounter(composer, 0) else cached) as RecomposeCounter
                composer.endReplaceableGroup()
                val counterLambda = CounterIncrementLambda(counter, 17)
                // A recorded side effect runs only after the composition is applied, so the
                // increment happens once per applied composition rather than once per attempt.
                composer.recordSideEffect(counterLambda)

                val changes = StringBuilder()
                for ((fieldName, fieldValue) in fields) {
                    composer.startReplaceableGroup(-1508597290)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        // On the first pass for a field, a ChangedValue is created and seeded with
                        // the field's current value.
                        remembered = ChangedValueFactory.rememberChangedValue(fieldValue, composer)
                    }

                    val changedValue = remembered as ChangedValue
                    // A line is appended only when submitAndCheck returns true for this field's
                    // value.
                    if (ActionAdapter.submitAndCheck(composer, changedValue, fieldValue)) {
                        val previousValue = changedValue.previous
                        val currentValue = changedValue.current
                        // A null value is reported with hashcode 0.
                        val prevHash = previousValue?.hashCode() ?: 0
                        val currHash = currentValue?.hashCode() ?: 0
                        // For a field named size going from 1 to 2, this appends "size changed:
                        // prev=[value=1, hashcode = 1], current=[value=2, hashcode = 2]" on a new
                        // tab-indented line.
                        changes.append("\n\t ").append(fieldName).append(" changed: prev=[value=").append(previousValue)
                            .append(", hashcode = ").append(prevHash).append("], current=[value=").append(currentValue)
                            .append(", hashcode = ").append(currHash).append("]")
                    }
                }
                val logEnabled = RecomposeLogging.isEnabled()
                // Both conditions are needed: no changed fields or disabled logging produces no
                // message.
                if (changes.length > 0 && logEnabled) {
                    // The message combines the counter's current count, the fixed location text
                    // and the collected changes.
                    val msg = MiscHelpers.logAppend(counter.count, "RadioItemElement.kt:RadioItemElement:Box recomposed ", " times. Reason for now:", "RecomposeLogger", changes)
                    MiscCallbacks.logDebug(msg, "\n", "RecomposeLogger")
                }

                composer.endReplaceableGroup()
            }
        }
    }
}
