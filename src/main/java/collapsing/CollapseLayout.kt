package collapsing

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.i_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import app.agreement.ui.RecomposeCounterHolder
import app.agreement.ui.RecomposeLogConfig
import app.agreement.ui.ValueTracker
import app.callbacks.RecomposeCounterIncrement
import app.groups.ComposerGroups
import app.logoutput.RecomposeLog
import app.logtext.RecomposeMessage
import app.profile2.ProfileActionFunction
import app.recompose.CounterRemember
import app.recompose.TrackerChecks
import app.tracking.TrackerRemember
import editprofile.ui.EditProfileScreenHolder
import p0.Q_2
import s0.j0_2
import theme.ThemedSurface

/**
 * Collapsing header layout; minHeight and maxHeight are replaced by theme values unless defaults
 * were already resolved.
 */
fun CollapseLayout(state: ScrollHolder, modifier: Modifier, minHeight: Float, maxHeight: Float, header: ComposableLambda, content: ComposableLambda, composer: Composer, changed: Int) {
    val midContent = EditProfileScreenHolder.content
    var minHeightValue = minHeight
    var maxHeightValue = maxHeight

    val restartComposer = composer.startRestartGroup(1012887656)
    // Changed flags, three bits per parameter
    var dirty: Int
    // When the caller gives no flag for state, comparing with the remembered value decides between
    // changed (4) and same (2).
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.changed(state)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or if (restartComposer.changed(modifier)) 32 else 16
    }
    // minHeight and maxHeight always get the "same" bits because they are defaults read from the
    // theme.
    if ((changed and 0x380) == 0) {
        dirty = dirty or 0x80
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or 0x400
    }
    if ((changed and 0xe000) == 0) {
        dirty = dirty or if (restartComposer.changedInstance(header)) 16384 else 8192
    }
    if ((changed and 0x70000) == 0) {
        dirty = dirty or if (restartComposer.changedInstance(midContent)) 131072 else 65536
    }
    if ((changed and 0x380000) == 0) {
        dirty = dirty or if (restartComposer.changedInstance(content)) 1048576 else 524288
    }
    // Skips only when every parameter is reported unchanged and the composer allows skipping.
    if ((dirty and 0x2db6db) == 599186 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        restartComposer.startDefaults()
        val dirtyWithDefaults: Int
        // On restart with valid defaults the previous default values are kept, and the theme is
        // not read again.
        if ((changed and 1) != 0 && !restartComposer.defaultsInvalid) {
            restartComposer.skipToGroupEnd()
            dirtyWithDefaults = dirty and 0x1f80.inv()
        } else {
            minHeightValue = ThemedSurface.getComponentTheme(restartComposer).minHeight
            maxHeightValue = ThemedSurface.getComponentTheme(restartComposer).maxHeight
            dirtyWithDefaults = dirty and 0x1f80.inv()
        }
        restartComposer.endDefaults()

        val localDensity = restartComposer.consume(LocalDensity)
        // Scroll offset is a theme inset in pixels plus maxHeight, rounded to whole pixels for the
        // measure policy.
        val scrollOffsetPx = with(localDensity) { (j0_2.a_2.c(restartComposer).g.e().b.toDp() + Dp(maxHeightValue)).roundToPx() }
        val topPaddingPx = with(localDensity) { Dp(minHeightValue).roundToPx() }
        val orientation = Orientation.Vertical

        restartComposer.startReplaceableGroup(-2021999376)
        val stateChanged = (dirtyWithDefaults and 0xe) == 4
        var onDelta = restartComposer.rememberedValue()
        // The delta handler is rebuilt only when state changes, so gesture handling keeps a stable
        // instance.
        if (stateChanged || onDelta === Composer.Empty) {
            onDelta = ProfileActionFunction(3, state)
            restartComposer.updateRememberedValue(onDelta)
        }
        @Suppress("UNCHECKED_CAST")
        val deltaHandler = onDelta as Function1<Float, Unit>
        restartComposer.endReplaceableGroup()

        // The drag handler and nested scroll connection both feed the same state, so fling and
        // drag share one offset.
        val gestureModifier = i_2.c(modifier, Q_2.a(deltaHandler, restartComposer), orientation, false, false, null, 60)
            .nestedScroll(state.nestedScrollConnection, null)

        restartComposer.startReplaceableGroup(-2021989840)
        // The policy is rebuilt when state, any slot lambda, or either pixel value changes,
        // because all of them are captured in the policy.
        val policyChanged = stateChanged or (((dirtyWithDefaults and 0xe000) == 16384) or ((dirtyWithDefaults and 0x70000) == 131072) or ((dirtyWithDefaults and 0x380000) == 1048576)
            or restartComposer.changed(scrollOffsetPx) or restartComposer.changed(topPaddingPx))
        var measurePolicy = restartComposer.rememberedValue()
        if (policyChanged || measurePolicy === Composer.Empty) {
            val policy = CollapseLayoutMeasure(scrollOffsetPx, topPaddingPx, state, header, content)
            restartComposer.updateRememberedValue(policy)
            measurePolicy = policy
        }
        @Suppress("UNCHECKED_CAST")
        val layoutPolicy = measurePolicy as Function2<SubcomposeMeasureScope, Constraints, MeasureResult>
        restartComposer.endReplaceableGroup()
        SubcomposeLayout(gestureModifier, layoutPolicy, restartComposer, 0, 0)

        // Recomposition logging for the measure policy
        val trackMap = mapOf("measurePolicy" to layoutPolicy)
        val counterValue = ComposerGroups.startGroupsAndGetRemembered(restartComposer, -182171574, -1508602753)
        val counter = (if (counterValue === Composer.Empty) CounterRemember.rememberCounter(0, restartComposer) else counterValue) as RecomposeCounterHolder
        restartComposer.endReplaceableGroup()
        // The counter is incremented as a side effect, so it counts only compositions that are
        // applied.
        restartComposer.recordSideEffect(RecomposeCounterIncrement(counter, 12))
        val reasons = StringBuilder()
        for ((key, value) in trackMap) {
            restartComposer.startReplaceableGroup(-1508597290)
            var trackerValue = restartComposer.rememberedValue()
            if (trackerValue === Composer.Empty) {
                trackerValue = TrackerRemember.rememberTracker(value, restartComposer)
            }
            val tracker = trackerValue as ValueTracker
            if (TrackerChecks.endGroupAndCheckChanged(restartComposer, false, tracker, value)) {
                val previous = tracker.previous
                val current = tracker.current
                // A null value logs hash 0.
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                reasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val loggingEnabled = RecomposeLogConfig.isEnabled()
        if (reasons.length > 0 && loggingEnabled) {
            RecomposeLog.print(RecomposeMessage.build(counter.count, "CollapseLayout.kt:CollapseLayout:SubcomposeLayout recomposed ",
                " times. Reason for now:", "RecomposeLogger", reasons), "\n", "RecomposeLogger")
        }
        restartComposer.endReplaceableGroup()
    }
    // The original changed flags are passed on, and the resolved heights are reused on restart.
    restartComposer.endRestartGroup()?.updateScope(CollapseLayoutContent(state, modifier, minHeightValue, maxHeightValue, header, content, changed))
}
