/*
 * Builds a settings screen body as a Compose function object. It emits a column holding a top
 * spacer, a section header titled "Settings", two chevron lists, a middle spacer, a filling spacer
 * and a box with a log out button. invoke drives the Composer directly: it creates or reuses
 * layout nodes, and it remembers click wrappers so that each one is rebuilt only when the callback
 * it wraps changes. After each child it runs the same logging block, which keeps a remembered
 * RecomposeCounter, compares a map of named inputs with remembered ValueChange slots, and prints
 * the changed inputs when RecomposeLogging is enabled. Remembered slots and groups are matched by
 * position, so the order of calls must not change.
 */
package app.payment

import D0.b_2
import D1.d_2
import actions.CheckedStateLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import app.ui.buttons.LogOutButtonKt
import changeutil.ChangeChecks
import app.compose.components.TextChevronListKt
import app.compose.components.TextChevronState
import counterutil.Counters
import header.HeaderClickAction
import logformat.RecomposeMessages
import logout.LogOutClickAction
import logoutput.RecomposeLog
import menu.FirstItemClickAction
import menu.SecondItemClickAction
import menulog.FirstItemLogAction
import n0.v0_2
import n0.x0_2
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import recompose.ValueChange
import rememberutil.CounterGroups
import s0.a0_2
import s0.h_2
import s0.q_2
import s0.t_2
import screen.ScreenContainer
import secondary.SecondItemLogAction
import app.settings.MyProfileSettingsState
import theme.ThemedSurface
import valueutil.ValueChanges

/**
 * Implements Function2<Composer, Int, Unit> so an instance can stand where a composable lambda is
 * expected, and invoke is its only method. onBackClick is wrapped three times: for the header, for
 * the first item of the second list and for the log out button. onEditClick is wrapped only for
 * the second item of that list. chevronStates is rendered as the first list.
 */
class StatelessContentScreenContent(
    @JvmField val innerPadding: x0_2,
    @JvmField val sectionHeader: ScreenContainer,
    @JvmField val onBackClick: CheckedStateLambda,
    @JvmField val navigator: MyProfileSettingsState,
    @JvmField val chevronStates: ArrayList<TextChevronState>,
    @JvmField val onEditClick: CheckedStateLambda
) : Function2<Composer, Int, Unit> {

    /**
     * changed carries the Compose change bits for this call, and composer holds the slot table
     * that every remembered value below is read from and written to.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // This is the standard Compose skip test. A masked value of exactly 2 means no forced
        // recomposition and no reported change. When the composer is also skipping, the whole body
        // is bypassed and the previous output stays in place.
        if ((changed and 0xb) == 2 && composer.skipping) {
            // A skipped pass records no side effects, so no counter advances and no log line is
            // printed for it.
            composer.skipToGroupEnd()
        } else {
            // Column layout node
            val columnModifier = v0_2.b(Modifier.fillMaxSize(), innerPadding)
            // Kept in a local because it is used twice: once for the column's measure policy and
            // once as the only logged input of the column's logging block at the end.
            val horizontalAlignment = Alignment.CenterHorizontally
            val columnPolicy = q_2.a(Arrangement.Top, horizontalAlignment, composer, 48)
            // Read before the node starts, so the hash belongs to this position in the
            // composition. It is compared with the remembered hash further down.
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(columnModifier)
            val columnFactory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                b_2.e()
            }
            // Everything emitted from here until the matching endNode near the end of invoke
            // becomes a child of this column. Children must therefore be emitted between these two
            // calls.
            composer.startReusableNode()
            // On first composition a new ComposeUiNode is created. On later passes the existing
            // node at this slot is reused, and only its properties are updated by the setters
            // below.
            if (composer.inserting) {
                composer.createNode(columnFactory)
            } else {
                composer.useNode()
            }
            // Updater.set applies a value only when it is new for this node, so an unchanged
            // policy or locals map causes no node update.
            Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is stored in the slot table and pushed to the node only on insertion or
            // when the hash for this position differs from the stored one.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(columnMaterialized, ComposeUiNode.SetModifier)

            // Top spacer
            a0_2.a(composer, Modifier.height(ThemedSurface.spacing(composer).sectionSpacing))
            // No inputs are tracked for this child. The loop below never runs, the reasons stay
            // empty and nothing is printed; only the counter advances.
            val topSpacerInputs = mapOf<String, Any?>()
            // When this returns Composer.Empty, which happens on first composition at this
            // position, a new counter starting at 0 is remembered. Otherwise the counter kept from
            // earlier passes comes back.
            val topSpacerSlot = CounterGroups.beginCounterGroup(-182171574, composer, -1508602753)
            val topSpacerCounter = (if (topSpacerSlot === Composer.Empty) Counters.rememberCounter(composer, 0) else topSpacerSlot) as RecomposeCounter
            composer.endReplaceableGroup()
            // recordSideEffect defers the increment until the composition is applied. The count
            // read for the message during this pass therefore excludes the current pass: on the
            // third applied composition the message shows 2, and the count then becomes 3.
            composer.recordSideEffect { topSpacerCounter.count++ }
            val topSpacerReasons = StringBuilder()
            // Each key gets its own replaceable group and its own remembered ValueChange, in map
            // order.
            for ((key, value) in topSpacerInputs) {
                composer.startReplaceableGroup(-1508597290)
                var slot = composer.rememberedValue()
                // The first time a key is seen, its slot is seeded with the current value.
                if (slot === Composer.Empty) {
                    slot = ValueChanges.rememberValue(value, composer)
                }
                val change = slot as ValueChange
                // Previous and current values are read from the ValueChange and reported only when
                // updateChanged returns true.
                if (ChangeChecks.updateChanged(composer, change, value)) {
                    val previous = change.previous
                    val current = change.current
                    // A null value is reported with hash 0 instead of calling hashCode on null.
                    val previousHash = if (previous != null) previous.hashCode() else 0
                    val currentHash = if (current != null) current.hashCode() else 0
                    // Each change appends one tab-indented line. For example, a textColor change
                    // adds "\n\t textColor changed: prev=[value=…, hashcode = …],
                    // current=[value=…, hashcode = …]".
                    topSpacerReasons.append("\n\t " + key + " changed: prev=[value=" + previous + ", hashcode = " + previousHash + "], current=[value=" + current + ", hashcode = " + currentHash + "]")
                }
            }
            // The comparisons above run whether or not logging is enabled. This flag only decides
            // whether anything is printed.
            val topSpacerLogging = RecomposeLogging.isEnabled()
            if (topSpacerReasons.length > 0 && topSpacerLogging) {
                // The count, a fixed label naming this child and the collected reasons go to
                // buildMessage. Its result is printed with a newline separator under the
                // RecomposeLogger tag.
                RecomposeLog.print(RecomposeMessages.buildMessage(topSpacerCounter.count,
                        "MyProfileContentElement.kt:MyProfileContentElement:StatelessContentScreen:Spacer recomposed ",
                        " times. Reason for now:", "RecomposeLogger", topSpacerReasons), "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // Section header
            composer.startReplaceGroup(1866016345)
            val backClick = onBackClick
            // composer.changed compares backClick with the value stored on the previous pass. A
            // different onBackClick rebuilds the wrapper, and an unchanged one reuses the
            // remembered wrapper.
            val headerClickChanged = composer.changed(backClick)
            var headerAction = composer.rememberedValue()
            // The wrapper is also built on first composition, when the slot still holds
            // Composer.Empty.
            if (headerClickChanged || headerAction === Composer.Empty) {
                headerAction = HeaderClickAction(3, backClick)
                composer.updateRememberedValue(headerAction)
            }
            // Cast to Function1 because that is the form sectionHeader.render receives here.
            val onHeaderClick = headerAction as Function1<*, *>
            composer.endReplaceGroup()
            // The header title is the literal "Settings", whereas the second list reads its labels
            // through d_2.b.
            sectionHeader.render(0, composer, "Settings", onHeaderClick)

            // First chevron list
            val firstListModifier = Modifier.padding(horizontal = ThemedSurface.spacing(composer).defaultSpacing)
            // ThemedSurface.colors is read separately for each color here. It is read again when
            // the logged inputs are built below, so the logged values come from separate reads,
            // not from these locals.
            val firstListBackground = ThemedSurface.colors(composer).backgroundColor
            val firstListText = ThemedSurface.colors(composer).textColor
            val firstListPalette = ThemedSurface.colors(composer)
            val firstListDivider = firstListPalette.dividerColor
            val states = chevronStates
            // The first list is rendered from the chevronStates field as it was passed in. It
            // stays the same ArrayList instance across passes unless the caller supplies another
            // one.
            TextChevronListKt.TextChevronList(firstListModifier, firstListBackground, firstListText, firstListDivider, states, composer, 0, 0)
            // The logged key is spelled "backGroundColor". Log output uses these strings exactly
            // as written.
            val firstListInputs = mapOf<String, Any?>(
                "backGroundColor" to ThemedSurface.colors(composer).backgroundColor,
                "textColor" to ThemedSurface.colors(composer).textColor,
                "dividerColor" to ThemedSurface.colors(composer).dividerColor,
                "chevronStates" to states
            )
            // Same counter pattern as the top spacer. The counter kept at this position counts
            // recompositions of the first list.
            val firstListSlot = CounterGroups.beginCounterGroup(-182171574, composer, -1508602753)
            val firstListCounter = (if (firstListSlot === Composer.Empty) Counters.rememberCounter(composer, 0) else firstListSlot) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect { firstListCounter.count++ }
            val firstListReasons = StringBuilder()
            for ((key, value) in firstListInputs) {
                composer.startReplaceableGroup(-1508597290)
                var slot = composer.rememberedValue()
                if (slot === Composer.Empty) {
                    slot = ValueChanges.rememberValue(value, composer)
                }
                val change = slot as ValueChange
                if (ChangeChecks.updateChanged(composer, change, value)) {
                    val previous = change.previous
                    val current = change.current
                    val previousHash = if (previous != null) previous.hashCode() else 0
                    val currentHash = if (current != null) current.hashCode() else 0
                    firstListReasons.append("\n\t " + key + " changed: prev=[value=" + previous + ", hashcode = " + previousHash + "], current=[value=" + current + ", hashcode = " + currentHash + "]")
                }
            }
            val firstListLogging = RecomposeLogging.isEnabled()
            // Printed only when at least one of the four inputs was reported as changed and
            // logging is on.
            if (firstListReasons.length > 0 && firstListLogging) {
                RecomposeLog.print(RecomposeMessages.buildMessage(firstListCounter.count,
                        "MyProfileContentElement.kt:MyProfileContentElement:StatelessContentScreen:TextBlock recomposed ",
                        " times. Reason for now:", "RecomposeLogger", firstListReasons), "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // Spacer between the lists
            a0_2.a(composer, Modifier.height(ThemedSurface.spacing(composer).defaultSpacing))
            // Empty inputs, as for the top spacer, so this block only advances its counter.
            val middleSpacerInputs = mapOf<String, Any?>()
            val middleSpacerSlot = CounterGroups.beginCounterGroup(-182171574, composer, -1508602753)
            val middleSpacerCounter = (if (middleSpacerSlot === Composer.Empty) Counters.rememberCounter(composer, 0) else middleSpacerSlot) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect { middleSpacerCounter.count++ }
            val middleSpacerReasons = StringBuilder()
            for ((key, value) in middleSpacerInputs) {
                composer.startReplaceableGroup(-1508597290)
                var slot = composer.rememberedValue()
                if (slot === Composer.Empty) {
                    slot = ValueChanges.rememberValue(value, composer)
                }
                val change = slot as ValueChange
                if (ChangeChecks.updateChanged(composer, change, value)) {
                    val previous = change.previous
                    val current = change.current
                    val previousHash = if (previous != null) previous.hashCode() else 0
                    val currentHash = if (current != null) current.hashCode() else 0
                    middleSpacerReasons.append("\n\t " + key + " changed: prev=[value=" + previous + ", hashcode = " + previousHash + "], current=[value=" + current + ", hashcode = " + currentHash + "]")
                }
            }
            val middleSpacerLogging = RecomposeLogging.isEnabled()
            if (middleSpacerReasons.length > 0 && middleSpacerLogging) {
                RecomposeLog.print(RecomposeMessages.buildMessage(middleSpacerCounter.count,
                        "MyProfileContentElement.kt:MyProfileContentElement:StatelessContentScreen:Spacer recomposed ",
                        " times. Reason for now:", "RecomposeLogger", middleSpacerReasons), "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // Second chevron list
            val secondListModifier = Modifier.padding(horizontal = ThemedSurface.spacing(composer).defaultSpacing)
            val secondListBackground = ThemedSurface.colors(composer).backgroundColor
            val secondListText = ThemedSurface.colors(composer).textColor
            val secondListDivider = ThemedSurface.colors(composer).dividerColor
            val firstLabel = d_2.b(composer, 2131952394)
            // Key 1866068579 is used again for the logged copy below. The two groups sit at
            // different positions, so each keeps its own remembered wrapper.
            composer.startReplaceGroup(1866068579)
            // The first item reuses backClick, so it is rebuilt under the same condition as the
            // header wrapper.
            val firstClickChanged = composer.changed(backClick)
            var firstAction = composer.rememberedValue()
            if (firstClickChanged || firstAction === Composer.Empty) {
                firstAction = FirstItemClickAction(2, backClick)
                composer.updateRememberedValue(firstAction)
            }
            val onFirstClick = firstAction as Function0<*>
            composer.endReplaceGroup()
            // Each state pairs a label, its click wrapper and a number. The logged copy below uses
            // the same two numbers for its states.
            val firstState = TextChevronState(firstLabel, onFirstClick, 2131230964)
            val secondLabel = d_2.b(composer, 2131953026)
            composer.startReplaceGroup(1866077595)
            val editClick = onEditClick
            // Only this item depends on onEditClick. A new edit callback rebuilds this wrapper and
            // leaves the backClick wrappers as they are.
            val secondClickChanged = composer.changed(editClick)
            var secondAction = composer.rememberedValue()
            if (secondClickChanged || secondAction === Composer.Empty) {
                secondAction = SecondItemClickAction(editClick, 1)
                composer.updateRememberedValue(secondAction)
            }
            val onSecondClick = secondAction as Function0<*>
            composer.endReplaceGroup()
            val secondState = TextChevronState(secondLabel, onSecondClick, 2131231074)
            // A new two-item list is built and passed on every pass that is not skipped.
            TextChevronListKt.TextChevronList(secondListModifier, secondListBackground, secondListText, secondListDivider, listOf(firstState, secondState), composer, 0, 0)
            // The logged copy of the second list is built after rendering. It uses fresh theme
            // reads and states whose wrappers come from FirstItemLogAction and
            // SecondItemLogAction, not the wrappers that were rendered.
            val backgroundPair = "backGroundColor" to ThemedSurface.colors(composer).backgroundColor
            val textPair = "textColor" to ThemedSurface.colors(composer).textColor
            val dividerPair = "dividerColor" to ThemedSurface.colors(composer).dividerColor
            val firstLogLabel = d_2.b(composer, 2131952394)
            composer.startReplaceGroup(1866068579)
            val firstLogChanged = composer.changed(backClick)
            var firstLogAction = composer.rememberedValue()
            if (firstLogChanged || firstLogAction === Composer.Empty) {
                // Remembered separately from the rendered wrapper, but rebuilt under the same
                // condition: a changed backClick or an empty slot.
                firstLogAction = FirstItemLogAction(backClick, 1)
                composer.updateRememberedValue(firstLogAction)
            }
            val onFirstLogClick = firstLogAction as Function0<*>
            composer.endReplaceGroup()
            val firstLogState = TextChevronState(firstLogLabel, onFirstLogClick, 2131230964)
            val secondLogLabel = d_2.b(composer, 2131953026)
            composer.startReplaceGroup(1866077595)
            val secondLogChanged = composer.changed(editClick)
            var secondLogAction = composer.rememberedValue()
            if (secondLogChanged || secondLogAction === Composer.Empty) {
                secondLogAction = SecondItemLogAction(editClick, 3)
                composer.updateRememberedValue(secondLogAction)
            }
            val onSecondLogClick = secondLogAction as Function0<*>
            composer.endReplaceGroup()
            val secondLogState = TextChevronState(secondLogLabel, onSecondLogClick, 2131231074)
            // logStates is a new list of new TextChevronState objects on each pass. Whether its
            // entry is reported as changed therefore depends on how updateChanged and
            // TextChevronState compare values.
            val logStates = listOf(firstLogState, secondLogState)
            val secondListInputs = mapOf<String, Any?>(
                backgroundPair,
                textPair,
                dividerPair,
                "chevronStates" to logStates
            )
            // Same counter pattern again. This counter counts recompositions of the second list.
            val secondListSlot = CounterGroups.beginCounterGroup(-182171574, composer, -1508602753)
            val secondListCounter = (if (secondListSlot === Composer.Empty) Counters.rememberCounter(composer, 0) else secondListSlot) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect { secondListCounter.count++ }
            val secondListReasons = StringBuilder()
            for ((key, value) in secondListInputs) {
                composer.startReplaceableGroup(-1508597290)
                var slot = composer.rememberedValue()
                if (slot === Composer.Empty) {
                    slot = ValueChanges.rememberValue(value, composer)
                }
                val change = slot as ValueChange
                if (ChangeChecks.updateChanged(composer, change, value)) {
                    val previous = change.previous
                    val current = change.current
                    val previousHash = if (previous != null) previous.hashCode() else 0
                    val currentHash = if (current != null) current.hashCode() else 0
                    secondListReasons.append("\n\t " + key + " changed: prev=[value=" + previous + ", hashcode = " + previousHash + "], current=[value=" + current + ", hashcode = " + currentHash + "]")
                }
            }
            val secondListLogging = RecomposeLogging.isEnabled()
            if (secondListReasons.length > 0 && secondListLogging) {
                RecomposeLog.print(RecomposeMessages.buildMessage(secondListCounter.count,
                        "MyProfileContentElement.kt:MyProfileContentElement:StatelessContentScreen:TextBlock recomposed ",
                        " times. Reason for now:", "RecomposeLogger", secondListReasons), "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // Spacer filling the space above the log out button
            a0_2.a(composer, t_2.a(Modifier))
            // Empty inputs, as for the other spacers.
            val fillSpacerInputs = mapOf<String, Any?>()
            val fillSpacerSlot = CounterGroups.beginCounterGroup(-182171574, composer, -1508602753)
            val fillSpacerCounter = (if (fillSpacerSlot === Composer.Empty) Counters.rememberCounter(composer, 0) else fillSpacerSlot) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect { fillSpacerCounter.count++ }
            val fillSpacerReasons = StringBuilder()
            for ((key, value) in fillSpacerInputs) {
                composer.startReplaceableGroup(-1508597290)
                var slot = composer.rememberedValue()
                if (slot === Composer.Empty) {
                    slot = ValueChanges.rememberValue(value, composer)
                }
                val change = slot as ValueChange
                if (ChangeChecks.updateChanged(composer, change, value)) {
                    val previous = change.previous
                    val current = change.current
                    val previousHash = if (previous != null) previous.hashCode() else 0
                    val currentHash = if (current != null) current.hashCode() else 0
                    fillSpacerReasons.append("\n\t " + key + " changed: prev=[value=" + previous + ", hashcode = " + previousHash + "], current=[value=" + current + ", hashcode = " + currentHash + "]")
                }
            }
            val fillSpacerLogging = RecomposeLogging.isEnabled()
            if (fillSpacerReasons.length > 0 && fillSpacerLogging) {
                RecomposeLog.print(RecomposeMessages.buildMessage(fillSpacerCounter.count,
                        "MyProfileContentElement.kt:MyProfileContentElement:StatelessContentScreen:Spacer recomposed ",
                        " times. Reason for now:", "RecomposeLogger", fillSpacerReasons), "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // Box layout node holding the log out button
            val boxModifier = Modifier.padding(
                horizontal = ThemedSurface.spacing(composer).defaultSpacing,
                vertical = ThemedSurface.spacing(composer).bottomSpacing
            )
            val boxPolicy = h_2.e(Alignment.TopStart, false)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = composer.materializeModifier(boxModifier)
            val boxFactory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                b_2.e()
            }
            // The box starts before the column's endNode, so it becomes the last child of the
            // column. The log out button is emitted inside the box.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
            // Same key hash handling as for the column, applied to the box node.
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                composer.updateRememberedValue(boxKeyHash)
                composer.apply(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(boxMaterialized, ComposeUiNode.SetModifier)
            composer.startReplaceGroup(1046652323)
            // The log out wrapper also depends only on backClick, like the header and the first
            // item of the second list.
            val logOutChanged = composer.changed(backClick)
            var logOutAction = composer.rememberedValue()
            if (logOutChanged || logOutAction === Composer.Empty) {
                logOutAction = LogOutClickAction(backClick, 3)
                composer.updateRememberedValue(logOutAction)
            }
            val onLogOutClick = logOutAction as Function0<*>
            composer.endReplaceGroup()
            // LogOutButton is the only child emitted between the box's start and end.
            LogOutButtonKt.LogOutButton(onLogOutClick, composer, 0)
            // Closes the box before its logging block runs.
            composer.endNode()
            // Empty inputs, so the box block only advances its counter.
            val boxInputs = mapOf<String, Any?>()
            val boxSlot = CounterGroups.beginCounterGroup(-182171574, composer, -1508602753)
            val boxCounter = (if (boxSlot === Composer.Empty) Counters.rememberCounter(composer, 0) else boxSlot) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect { boxCounter.count++ }
            val boxReasons = StringBuilder()
            for ((key, value) in boxInputs) {
                composer.startReplaceableGroup(-1508597290)
                var slot = composer.rememberedValue()
                if (slot === Composer.Empty) {
                    slot = ValueChanges.rememberValue(value, composer)
                }
                val change = slot as ValueChange
                if (ChangeChecks.updateChanged(composer, change, value)) {
                    val previous = change.previous
                    val current = change.current
                    val previousHash = if (previous != null) previous.hashCode() else 0
                    val currentHash = if (current != null) current.hashCode() else 0
                    boxReasons.append("\n\t " + key + " changed: prev=[value=" + previous + ", hashcode = " + previousHash + "], current=[value=" + current + ", hashcode = " + currentHash + "]")
                }
            }
            val boxLogging = RecomposeLogging.isEnabled()
            if (boxReasons.length > 0 && boxLogging) {
                RecomposeLog.print(RecomposeMessages.buildMessage(boxCounter.count,
                        "MyProfileContentElement.kt:MyProfileContentElement:StatelessContentScreen:Box recomposed ",
                        " times. Reason for now:", "RecomposeLogger", boxReasons), "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()
            // Closes the column opened at the top. The column's own logging then runs after all of
            // its children have been emitted.
            composer.endNode()

            // The only tracked input is the alignment, which holds the same CenterHorizontally
            // value on every pass.
            val columnInputs = mapOf<String, Any?>("horizontalAlignment" to horizontalAlignment)
            val columnSlot = CounterGroups.beginCounterGroup(-182171574, composer, -1508602753)
            val columnCounter = (if (columnSlot === Composer.Empty) Counters.rememberCounter(composer, 0) else columnSlot) as RecomposeCounter
            composer.endReplaceableGroup()
            // Like the others, this counter advances once per applied composition that reaches
            // this point.
            composer.recordSideEffect { columnCounter.count++ }
            val columnReasons = StringBuilder()
            for ((key, value) in columnInputs) {
                composer.startReplaceableGroup(-1508597290)
                var slot = composer.rememberedValue()
                if (slot === Composer.Empty) {
                    slot = ValueChanges.rememberValue(value, composer)
                }
                val change = slot as ValueChange
                if (ChangeChecks.updateChanged(composer, change, value)) {
                    val previous = change.previous
                    val current = change.current
                    val previousHash = if (previous != null) previous.hashCode() else 0
                    val currentHash = if (current != null) current.hashCode() else 0
                    columnReasons.append("\n\t " + key + " changed: prev=[value=" + previous + ", hashcode = " + previousHash + "], current=[value=" + current + ", hashcode = " + currentHash + "]")
                }
            }
            val columnLogging = RecomposeLogging.isEnabled()
            // Prints the column's reasons only when the alignment entry was reported as changed
            // and logging is enabled.
            if (columnReasons.length > 0 && columnLogging) {
                RecomposeLog.print(RecomposeMessages.buildMessage(columnCounter.count,
                        "MyProfileContentElement.kt:MyProfileContentElement:StatelessContentScreen:Column recomposed ",
                        " times. Reason for now:", "RecomposeLogger", columnReasons), "\n", "RecomposeLogger")
            }
            // Last group call in invoke. It follows the column's logging block, matching the
            // pattern every block above uses.
            composer.endReplaceableGroup()
        }
    }
}
