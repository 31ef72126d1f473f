/*
 * Draws the card error state and its error icon. Each is followed by the same recomposition report
 * as the loader: a remembered counter, a change check for each argument, and a log line when a
 * change was found and logging is enabled. CardError makes its background clickable through a
 * remembered RefreshCallbackAdapter around refresh. LoadIcon draws a tinted icon placed through
 * the box scope's g. Both derive a dirty value from changed before deciding whether to skip.
 */
package app.cards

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
import theme.AppTheme
import tracking.TrackedValues

fun CardError(refresh: Function0<Unit>, composer: M0.k_2, changed: Int) {
    val restartComposer = composer.o(57197234)
    // When changed masked with 0xe is 0, the flag comes from k(refresh) and is ORed into changed:
    // changed 0 with k true gives dirty 4, with k false dirty 2.
    val dirty = if ((changed and 0xe) == 0) {
        (if (restartComposer.k(refresh)) 4 else 2) or changed
    } else {
        changed
    }
    // Skipping is possible only when dirty masked with 0xb equals 2: dirty 2 gives 2 and skips if
    // r() is true, while dirty 4 gives 0 and always draws.
    if ((dirty and 0xb) == 2 && restartComposer.r()) {
        restartComposer.x()
    } else {
        val content = CardErrorSingletons.backgroundContent
        val modifier = Z0.i_2.a_2.a
        restartComposer.J(1908573035)
        val refreshChanged = (dirty and 0xe) == 4
        var onClick = restartComposer.f()
        val empty = M0.k_2.a_2.a
        // A new RefreshCallbackAdapter is built and stored with C whenever the flag bits read 4 or
        // the slot from f() still holds the marker; otherwise the stored adapter is reused.
        if (refreshChanged || onClick === empty) {
            onClick = RefreshCallbackAdapter(0, refresh)
            restartComposer.C(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clickHandler = onClick as Function0<Unit>
        restartComposer.T(false)
        CardComposables.CardBackground(
            androidx.compose.foundation.c_2.c(modifier, false, null, clickHandler, 7),
            content,
            restartComposer,
            48
        )
        // Counts recompositions and logs which arguments changed since the previous one.
        val arguments = mapOf("content" to content)
        // The counter is looked up under the same two group numbers as in CardLoader and is
        // created with a start of 0 only when the lookup returns the marker.
        val rememberedCounter = GroupHelpers.rememberedInGroups(restartComposer, -182171574, -1508602753)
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
            if (remembered === empty) {
                remembered = TrackedValues.rememberTracked(value, restartComposer)
            }
            val changedValue = remembered as ChangedValue
            if (ChangeHelpers.checkChanged(restartComposer, false, changedValue, value)) {
                val previous = changedValue.previous
                val current = changedValue.current
                val previousHash = if (previous != null) previous.hashCode() else 0
                val currentHash = if (current != null) current.hashCode() else 0
                val entry = ChangeText.startEntry("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                HashText.appendHash(entry, previousHash, "], current=[value=", current, ", hashcode = ")
                EntryText.finishEntry(entry, currentHash, "]", reasons)
            }
        }
        val loggingEnabled = RecomposeLogging.isEnabled()
        // The message names CardError.kt:CardError:CardBackground, which tells these reports apart
        // from CardLoader's under the RecomposeLogger tag.
        if (reasons.length > 0 && loggingEnabled) {
            LogHelpers.log(
                RecomposeMessages.build(counter.count, "CardError.kt:CardError:CardBackground recomposed ", " times. Reason for now:",
                    "RecomposeLogger", reasons),
                "\n",
                "RecomposeLogger"
            )
        }
        restartComposer.T(false)
    }
    val scope = restartComposer.V()
    if (scope != null) {
        // RestartLambda receives the caller's changed and refresh, the same inputs this call
        // started from.
        scope.d = RestartLambda(changed, 0, refresh)
    }
}

fun LoadIcon(boxScope: s0.j_2, composer: M0.k_2, changed: Int) {
    val restartComposer = composer.o(501119850)
    // This uses the same dirty rule as CardError, except that the flag comes from I(boxScope).
    val dirty = if ((changed and 0xe) == 0) {
        (if (restartComposer.I(boxScope)) 4 else 2) or changed
    } else {
        changed
    }
    if ((dirty and 0xb) == 2 && restartComposer.r()) {
        restartComposer.x()
    } else {
        // The painter is looked up here for drawing and again when the arguments map is built, so
        // the report compares the result of a separate lookup.
        val painter = D1.b_2.a(2131230982, restartComposer, 0)
        val modifier = Z0.i_2.a_2.a
        val theme = AppTheme
        // The tint drawn here is the raw errorIconTint, while the report below wraps the same
        // value in g1.H_2 before comparing it.
        J0.k2_2.a(
            painter,
            "Network error. Refresh?",
            boxScope.g(androidx.compose.foundation.layout.f_2.n(modifier, AppTheme.dimens(restartComposer).iconSize), Z0.c_2.a_2.e),
            AppTheme.colors(restartComposer).errorIconTint,
            restartComposer,
            48,
            0
        )
        // Counts recompositions and logs which arguments changed since the previous one.
        val arguments = mapOf(
            "painter" to D1.b_2.a(2131230982, restartComposer, 0),
            "contentDescription" to "Network error. Refresh?",
            "tint" to g1.H_2(AppTheme.colors(restartComposer).errorIconTint)
        )
        val rememberedCounter = GroupHelpers.rememberedInGroups(restartComposer, -182171574, -1508602753)
        val empty = M0.k_2.a_2.a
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
            if (remembered === empty) {
                remembered = TrackedValues.rememberTracked(value, restartComposer)
            }
            val changedValue = remembered as ChangedValue
            if (ChangeHelpers.checkChanged(restartComposer, false, changedValue, value)) {
                val previous = changedValue.previous
                val current = changedValue.current
                val previousHash = if (previous != null) previous.hashCode() else 0
                val currentHash = if (current != null) current.hashCode() else 0
                val entry = ChangeText.startEntry("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                HashText.appendHash(entry, previousHash, "], current=[value=", current, ", hashcode = ")
                EntryText.finishEntry(entry, currentHash, "]", reasons)
            }
        }
        val loggingEnabled = RecomposeLogging.isEnabled()
        if (reasons.length > 0 && loggingEnabled) {
            LogHelpers.log(
                RecomposeMessages.build(counter.count, "CardError.kt:LoadIcon:Icon recomposed ", " times. Reason for now:",
                    "RecomposeLogger", reasons),
                "\n",
                "RecomposeLogger"
            )
        }
        restartComposer.T(false)
    }
    val scope = restartComposer.V()
    if (scope != null) {
        // IconLoaderAdapter keeps boxScope and the caller's original changed.
        scope.d = IconLoaderAdapter(boxScope, changed)
    }
}
