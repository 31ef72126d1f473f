/*
 * Composes the new-password screen body directly against a Composer as a callable content lambda.
 * It opens one Column layout node and emits the header, the password and confirm inputs, the save
 * button, the validation checklist, the strengthen link and a footer into it. It then closes the
 * node and adds the strengthen bottom sheet beside it. Click and text callbacks are kept as
 * remembered values and rebuilt only when sendAction changes, or for save also when state changes.
 * After several children, a tracking block counts recompositions through a recorded side effect
 * and, when RecomposeLogging is enabled and a tracked argument changed, logs the reasons under
 * RecomposeLogger.
 */
package app.twofa2

import app.events.ActionCallbacks
import app.tasks.ActionAdapter
import auth.eventhandler.AgreementSendLambda
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import builders.ChangeAppender
import app.ui.button.DefaultButton
import callbacks.CounterIncrementCallback
import changes.ChangeDetector
import content.state.ContentState
import app.callbacks.CounterIncrement
import app.callbacks.CounterIncrementSecondary
import counting.CounterStore
import app.password3.PasswordCreateState
import app.profile.edit.EditProfileActionLambda
import editprofile.ui.CounterIncrementAction
import groups.RememberGroups
import java.util.Locale
import app.media.tasks.MiscHelpers
import app.ui.text.HashUtils
import app.ui.text.MessageBuilder
import app.auth.MiscCallbacks
import app.input.password.PasswordInput
import ui.password.PasswordInputState
import app.ui2.Header
import app.ui2.PasswordHowToStrengthen
import passwordui.renderValidationChecklist
import recomposelog.RecomposeCounter
import recomposelog.RecomposeLogging
import recomposelog.ValueHolder
import recomposition.RecompositionTrackerAction
import app.crop.event.RecompositionTrackerLambda
import app.password.ui.SendActionLambda
import sender.CheckedStateLambda
import sheets.BottomSheet
import app.agreement.ui.AppInitializer
import app.util2.PlayerTaskHandler
import theme.ThemedSurface
import tracking.CounterIncrementEffect
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState
import password.validation.PasswordStrength
import password.validation.PasswordValidationReport

/**
 * Instances are invoked with a Composer and a change mask. The four fields are the only inputs,
 * and they are read on every pass that is not skipped.
 */
class TwoFaCreatePasswordContent(
    @JvmField val scrollState: ScrollState,
    @JvmField val bottomSheetState: SheetState,
    @JvmField val state: PasswordCreateState,
    @JvmField val sendAction: CheckedStateLambda,
) : Function2<Composer, Int, Unit> {

    /**
     * Children are emitted in a fixed order, and each start call for a group or node is matched by
     * an end call. If a branch is added or removed without its own replace group, the slots stored
     * on earlier passes no longer line up.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // When the change mask test passes and the composer reports it is skipping, the whole body
        // is skipped and the nodes and remembered values from the last pass are kept.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The padding is applied before verticalScroll, so the screen inset stays fixed while
            // the content inside it scrolls. fillMaxWidth comes last and sizes the scrolled
            // content to the padded width.
            val columnModifier = Modifier
                .padding(horizontal = ThemedSurface.dimensions(composer).screenPadding)
                .verticalScroll(scrollState)
                .fillMaxWidth()
            // Top arrangement and Start alignment stack the children from the top against the
            // leading edge. The save button sets its own horizontal alignment further down.
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            // The key hash, composition locals and materialized modifier are read before the node
            // starts, because they are written into the node right after it is created or reused.
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(columnModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // A composer whose applier is not an Applier is passed to invalidApplier before any
            // node is started.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // Column layout node
            composer.startReusableNode()
            // On the first composition the node is created from ComposeUiNode.Constructor; on
            // later passes the node already in the slot is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Updater.set writes a value into the node when the node is being inserted or when the
            // value differs from the last one written, so unchanged settings cost nothing on
            // recomposition.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when the remembered hash differs from
            // the current one, so a node that keeps its position is not updated again.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                AppInitializer.setCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            // The modifier is written after the measure policy and locals, and it is the last
            // setting applied before the children are emitted.
            Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)

            // Upper-casing with the root locale keeps the result the same on every device;
            // locale-specific case rules, such as the dotted and dotless i, would otherwise change
            // letters in the header.
            val upperCase = stringResource(2131953045, composer, 0).uppercase(Locale.ROOT)
            Header(upperCase, composer, 0)

            val passwordInputState: PasswordInputState = state.firstInputState
            val firstLabel = stringResource(2131953065, composer, 0)
            // This replace group wraps the strength branch. The remembered composable lambda in
            // that branch gets its own slot whether or not the branch runs.
            composer.startReplaceGroup(1939239850)
            val validationReport: PasswordValidationReport = state.passwordValidationEntity
            // Any strength that is not EmptyStrength wraps a remembered composable lambda built
            // from state. EmptyStrength leaves the first field with no extra content.
            val firstContentState: ContentState = if (validationReport.strength != PasswordStrength.EmptyStrength) {
                ContentState.Content(
                    rememberComposableLambda(-1623136400, true, BottomActionListener(0, state), composer, 54))
            } else {
                ContentState.None
            }
            composer.endReplaceGroup()
            // The first field's change callback is cached. It is rebuilt only when
            // composer.changed reports a new sendAction or when the slot is still empty on the
            // first pass; otherwise PasswordInput receives the same instance as before.
            composer.startReplaceGroup(1939231038)
            val sendActionChanged = composer.changed(sendAction)
            var onFirstInputChange = composer.rememberedValue()
            if (sendActionChanged || onFirstInputChange === Composer.Empty) {
                onFirstInputChange = EditProfileActionLambda(sendAction, 2)
                composer.updateRememberedValue(onFirstInputChange)
            }
            composer.endReplaceGroup()
            // The callback is the cached instance, not a new one, so PasswordInput sees a stable
            // argument across passes in which only the text changes.
            PasswordInput(
                passwordInputState,
                firstLabel,
                onFirstInputChange as Function1<*, *>,
                false,
                null,
                firstContentState,
                composer,
                262144,
                24)

            // The spacing between the two fields comes from the theme's fieldSpacing dimension,
            // not a fixed size.
            Spacer(Modifier.height(ThemedSurface.dimensions(composer).fieldSpacing), composer, 0)
            // Recomposition diagnostics: every tracked argument that changed is reported under "RecomposeLogger"
            val passwordSpacerChanges = emptyMap<String, Any?>()
            val passwordSpacerRemembered = RememberGroups.startAndGetRemembered(-182171574, composer, -1508602753)
            // The counter is created on the first pass and read back from the remembered slot
            // afterward, so it persists across recompositions of this position.
            val passwordSpacerCounter = (if (passwordSpacerRemembered === Composer.Empty) CounterStore.create(composer, 0) else passwordSpacerRemembered) as RecomposeCounter
            composer.endReplaceableGroup()
            // recordSideEffect runs its action only after the composition is applied, so any
            // counter update tied to it happens only for passes that actually take effect.
            composer.recordSideEffect(RecompositionTrackerLambda(passwordSpacerCounter, 9))
            val passwordSpacerReasons = StringBuilder()
            // For each tracked entry, a ValueHolder is kept in a remembered slot, and
            // ActionAdapter.hasChanged decides whether the value differs from the holder's. Only
            // changed entries add a line to the reasons.
            for ((key, value) in passwordSpacerChanges) {
                composer.startReplaceableGroup(-1508597290)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = PlayerTaskHandler.createHolder(value, composer)
                }
                val holder = remembered as ValueHolder
                if (ActionAdapter.hasChanged(composer, holder, value)) {
                    val previous = holder.previous
                    val current = holder.current
                    // A null previous or current value is reported with hash 0, so the line can
                    // still be built.
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.create("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    ChangeAppender.append(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendHash(line, currentHash, "]", passwordSpacerReasons)
                }
            }
            val passwordSpacerLogging = RecomposeLogging.isEnabled()
            // A log line is written only when at least one reason was collected and
            // RecomposeLogging is enabled. If either condition is false, nothing is written.
            if (passwordSpacerReasons.length > 0 && passwordSpacerLogging) {
                MiscCallbacks.log(
                    MiscHelpers.recomposeMessage(passwordSpacerCounter.count,
                        "TwoFaCreatePasswordBody.kt:TwoFaCreatePasswordBody:Spacer recomposed ",
                        " times. Reason for now:", "RecomposeLogger", passwordSpacerReasons),
                    "\n", "RecomposeLogger")
            }
            // The end calls in this block must stay in step with the groups the block starts, or
            // the slot table falls out of line on the next composition.
            composer.endReplaceableGroup()

            val secondLabel = stringResource(2131953082, composer, 0)
            composer.startReplaceGroup(1939266067)
            val secondInputState: PasswordInputState = state.secondInputState
            // For example, an error with text "abc" shows the mismatch text; an error with empty
            // text shows nothing.
            val secondContentState: ContentState = if (secondInputState.isError && secondInputState.text.length > 0) {
                val passwordConfirmErrorText = stringResource(2131953076, composer, 0)
                ContentState.Text(passwordConfirmErrorText)
            } else {
                ContentState.None
            }
            // The result of this call decides whether the confirm callback is rebuilt, in the same
            // way the changed check does for the first field.
            val secondActionChanged = ChangeDetector.startGroupChanged(1939258508, sendAction, composer)
            var onSecondInputChange = composer.rememberedValue()
            if (secondActionChanged || onSecondInputChange === Composer.Empty) {
                onSecondInputChange = SendActionLambda(sendAction, 1)
                composer.updateRememberedValue(onSecondInputChange)
            }
            composer.endReplaceGroup()
            // Unlike the first field, the confirm field's state is read straight from state here
            // rather than through a local.
            PasswordInput(
                state.secondInputState,
                secondLabel,
                onSecondInputChange as Function1<*, *>,
                false,
                null,
                secondContentState,
                composer,
                265216,
                16)

            // The gap above the save button reuses the theme's screenPadding dimension.
            Spacer(Modifier.height(ThemedSurface.dimensions(composer).screenPadding), composer, 0)
            val confirmSpacerChanges = emptyMap<String, Any?>()
            val confirmSpacerRemembered = RememberGroups.startAndGetRemembered(-182171574, composer, -1508602753)
            val confirmSpacerCounter = (if (confirmSpacerRemembered === Composer.Empty) CounterStore.create(composer, 0) else confirmSpacerRemembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(CounterIncrementAction(confirmSpacerCounter, 8))
            val confirmSpacerReasons = StringBuilder()
            for ((key, value) in confirmSpacerChanges) {
                composer.startReplaceableGroup(-1508597290)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = PlayerTaskHandler.createHolder(value, composer)
                }
                val holder = remembered as ValueHolder
                if (ActionAdapter.hasChanged(composer, holder, value)) {
                    val previous = holder.previous
                    val current = holder.current
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.create("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    ChangeAppender.append(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendHash(line, currentHash, "]", confirmSpacerReasons)
                }
            }
            val confirmSpacerLogging = RecomposeLogging.isEnabled()
            if (confirmSpacerReasons.length > 0 && confirmSpacerLogging) {
                MiscCallbacks.log(
                    MiscHelpers.recomposeMessage(confirmSpacerCounter.count,
                        "TwoFaCreatePasswordBody.kt:TwoFaCreatePasswordBody:Spacer recomposed ",
                        " times. Reason for now:", "RecomposeLogger", confirmSpacerReasons),
                    "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            val width = ButtonWidth.Full
            val style = ButtonStyle.PRIMARY
            // HorizontalAlignElement centers the button even though the column aligns its children
            // to Start.
            val element = HorizontalAlignElement(Alignment.CenterHorizontally)
            composer.startReplaceGroup(1939279546)
            // The non-short-circuit or makes both changed calls run on every pass, so each one
            // keeps its own slot and stored value. With ||, a true first result would skip the
            // second call and shift the slots that follow.
            val saveClickChanged = composer.changed(sendAction) or composer.changed(state)
            var onSaveClick = composer.rememberedValue()
            if (saveClickChanged || onSaveClick === Composer.Empty) {
                // The save callback captures state as well as sendAction, which is why a change to
                // either of them rebuilds it.
                onSaveClick = ActionCallbacks(sendAction, 3, state)
                composer.updateRememberedValue(onSaveClick)
            }
            composer.endReplaceGroup()
            val saveButtonState: ButtonState = state.saveButtonState
            // The button's enabled or loading look comes entirely from state.saveButtonState; this
            // code does not check whether the fields match.
            DefaultButton(
                element,
                2131953083,
                onSaveClick as Function0<*>,
                saveButtonState,
                width,
                null,
                style,
                null,
                composer,
                1597440,
                160)
            // The button block tracks five named arguments. textRes is a constant and never shows
            // as changed. onClick shows as changed only when the remembered callback was rebuilt,
            // which happens when sendAction or state changes.
            val buttonChanges = mapOf(
                "textRes" to 2131953083,
                "onClick" to onSaveClick,
                "buttonState" to saveButtonState,
                "buttonWidth" to width,
                "buttonStyle" to style)
            val buttonRemembered = RememberGroups.startAndGetRemembered(-182171574, composer, -1508602753)
            val buttonCounter = (if (buttonRemembered === Composer.Empty) CounterStore.create(composer, 0) else buttonRemembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(CounterIncrement(buttonCounter, 10))
            val buttonReasons = StringBuilder()
            // Example: if buttonState changed from A with hash 5 to B with hash 7, the fragments
            // are passed in an order that reads "buttonState changed: prev=[value=A, hashcode =
            // 5], current=[value=B, hashcode = 7]" after a newline and tab.
            for ((key, value) in buttonChanges) {
                composer.startReplaceableGroup(-1508597290)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = PlayerTaskHandler.createHolder(value, composer)
                }
                val holder = remembered as ValueHolder
                if (ActionAdapter.hasChanged(composer, holder, value)) {
                    val previous = holder.previous
                    val current = holder.current
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.create("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    ChangeAppender.append(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendHash(line, currentHash, "]", buttonReasons)
                }
            }
            val buttonLogging = RecomposeLogging.isEnabled()
            // Whenever buttonState, onClick or the other tracked values change between passes with
            // logging enabled, the message combines the counter's count, the DefaultButton label
            // and the collected reasons.
            if (buttonReasons.length > 0 && buttonLogging) {
                MiscCallbacks.log(
                    MiscHelpers.recomposeMessage(buttonCounter.count,
                        "TwoFaCreatePasswordBody.kt:TwoFaCreatePasswordBody:DefaultButton recomposed ",
                        " times. Reason for now:", "RecomposeLogger", buttonReasons),
                    "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // The space between the button and the checklist uses the theme's buttonSpacing
            // dimension.
            Spacer(Modifier.height(ThemedSurface.dimensions(composer).buttonSpacing), composer, 0)
            val buttonSpacerChanges = emptyMap<String, Any?>()
            val buttonSpacerRemembered = RememberGroups.startAndGetRemembered(-182171574, composer, -1508602753)
            val buttonSpacerCounter = (if (buttonSpacerRemembered === Composer.Empty) CounterStore.create(composer, 0) else buttonSpacerRemembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(CounterIncrementEffect(buttonSpacerCounter, 12))
            val buttonSpacerReasons = StringBuilder()
            for ((key, value) in buttonSpacerChanges) {
                composer.startReplaceableGroup(-1508597290)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = PlayerTaskHandler.createHolder(value, composer)
                }
                val holder = remembered as ValueHolder
                if (ActionAdapter.hasChanged(composer, holder, value)) {
                    val previous = holder.previous
                    val current = holder.current
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.create("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    ChangeAppender.append(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendHash(line, currentHash, "]", buttonSpacerReasons)
                }
            }
            val buttonSpacerLogging = RecomposeLogging.isEnabled()
            if (buttonSpacerReasons.length > 0 && buttonSpacerLogging) {
                MiscCallbacks.log(
                    MiscHelpers.recomposeMessage(buttonSpacerCounter.count,
                        "TwoFaCreatePasswordBody.kt:TwoFaCreatePasswordBody:Spacer recomposed ",
                        " times. Reason for now:", "RecomposeLogger", buttonSpacerReasons),
                    "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // The checklist reads the same validationReport that decided the strength content
            // above, so both reflect the same password.
            renderValidationChecklist(validationReport.conditions, composer, 0)
            Spacer(Modifier.height(ThemedSurface.dimensions(composer).checklistSpacing), composer, 0)
            val checklistSpacerChanges = emptyMap<String, Any?>()
            val checklistSpacerRemembered = RememberGroups.startAndGetRemembered(-182171574, composer, -1508602753)
            val checklistSpacerCounter = (if (checklistSpacerRemembered === Composer.Empty) CounterStore.create(composer, 0) else checklistSpacerRemembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(CounterIncrementSecondary(checklistSpacerCounter, 13))
            val checklistSpacerReasons = StringBuilder()
            for ((key, value) in checklistSpacerChanges) {
                composer.startReplaceableGroup(-1508597290)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = PlayerTaskHandler.createHolder(value, composer)
                }
                val holder = remembered as ValueHolder
                if (ActionAdapter.hasChanged(composer, holder, value)) {
                    val previous = holder.previous
                    val current = holder.current
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.create("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    ChangeAppender.append(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendHash(line, currentHash, "]", checklistSpacerReasons)
                }
            }
            val checklistSpacerLogging = RecomposeLogging.isEnabled()
            if (checklistSpacerReasons.length > 0 && checklistSpacerLogging) {
                MiscCallbacks.log(
                    MiscHelpers.recomposeMessage(checklistSpacerCounter.count,
                        "TwoFaCreatePasswordBody.kt:TwoFaCreatePasswordBody:Spacer recomposed ",
                        " times. Reason for now:", "RecomposeLogger", checklistSpacerReasons),
                    "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // The strengthen link's callback depends only on sendAction, so changes to state alone
            // keep the cached instance.
            composer.startReplaceGroup(1939303667)
            val strengthenClickChanged = composer.changed(sendAction)
            var onStrengthenClick = composer.rememberedValue()
            if (strengthenClickChanged || onStrengthenClick === Composer.Empty) {
                onStrengthenClick = AgreementSendLambda(sendAction, 2)
                composer.updateRememberedValue(onStrengthenClick)
            }
            composer.endReplaceGroup()
            PasswordHowToStrengthen(onStrengthenClick as Function0<*>, composer, 0)
            // This spacer below the link uses the theme's sectionSpacing dimension.
            Spacer(Modifier.height(ThemedSurface.dimensions(composer).sectionSpacing), composer, 0)
            val strengthenSpacerChanges = emptyMap<String, Any?>()
            val strengthenSpacerRemembered = RememberGroups.startAndGetRemembered(-182171574, composer, -1508602753)
            val strengthenSpacerCounter = (if (strengthenSpacerRemembered === Composer.Empty) CounterStore.create(composer, 0) else strengthenSpacerRemembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(CounterIncrementCallback(strengthenSpacerCounter, 10))
            val strengthenSpacerReasons = StringBuilder()
            for ((key, value) in strengthenSpacerChanges) {
                composer.startReplaceableGroup(-1508597290)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = PlayerTaskHandler.createHolder(value, composer)
                }
                val holder = remembered as ValueHolder
                if (ActionAdapter.hasChanged(composer, holder, value)) {
                    val previous = holder.previous
                    val current = holder.current
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.create("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    ChangeAppender.append(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendHash(line, currentHash, "]", strengthenSpacerReasons)
                }
            }
            val strengthenSpacerLogging = RecomposeLogging.isEnabled()
            if (strengthenSpacerReasons.length > 0 && strengthenSpacerLogging) {
                MiscCallbacks.log(
                    MiscHelpers.recomposeMessage(strengthenSpacerCounter.count,
                        "TwoFaCreatePasswordBody.kt:TwoFaCreatePasswordBody:Spacer recomposed ",
                        " times. Reason for now:", "RecomposeLogger", strengthenSpacerReasons),
                    "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // The footer is the last child placed inside the column node.
            TwoFaCreatePasswordFooter(composer, 0)
            // endNode closes the column, so anything emitted after this is no longer a child of
            // the column.
            composer.endNode()
            // The column's tracking block runs after the node is closed. Its log label names the
            // Column inside StatelessContentScreen.
            val columnChanges = emptyMap<String, Any?>()
            val columnRemembered = RememberGroups.startAndGetRemembered(-182171574, composer, -1508602753)
            val columnCounter = (if (columnRemembered === Composer.Empty) CounterStore.create(composer, 0) else columnRemembered) as RecomposeCounter
            composer.endReplaceableGroup()
            composer.recordSideEffect(RecompositionTrackerAction(columnCounter, 11))
            val columnReasons = StringBuilder()
            for ((key, value) in columnChanges) {
                composer.startReplaceableGroup(-1508597290)
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    remembered = PlayerTaskHandler.createHolder(value, composer)
                }
                val holder = remembered as ValueHolder
                if (ActionAdapter.hasChanged(composer, holder, value)) {
                    val previous = holder.previous
                    val current = holder.current
                    val previousHash = previous?.hashCode() ?: 0
                    val currentHash = current?.hashCode() ?: 0
                    val line = MessageBuilder.create("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                    ChangeAppender.append(line, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendHash(line, currentHash, "]", columnReasons)
                }
            }
            val columnLogging = RecomposeLogging.isEnabled()
            if (columnReasons.length > 0 && columnLogging) {
                MiscCallbacks.log(
                    MiscHelpers.recomposeMessage(columnCounter.count,
                        "TwoFaCreatePasswordBody.kt:TwoFaCreatePasswordBody:StatelessContentScreen:Column recomposed ",
                        " times. Reason for now:", "RecomposeLogger", columnReasons),
                    "\n", "RecomposeLogger")
            }
            composer.endReplaceableGroup()

            // The bottom sheet is emitted after the column node closes, so it is a sibling of the
            // column rather than a scrolled child of it.
            val sheetTitle = stringResource(2131953068, composer, 0)
            // The sheet content is a remembered composable lambda built from sendAction, so
            // actions taken inside the sheet go through the same channel as the rest of the
            // screen.
            val sheetContent = rememberComposableLambda(1444397679, true, StrengthenPasswordSheetContent(sendAction), composer, 54)
            // Whether the sheet is shown is controlled through bottomSheetState, not by this call.
            BottomSheet(bottomSheetState, sheetTitle, 0L, null, sheetContent, composer, 24576, 12)
        }
    }
}
