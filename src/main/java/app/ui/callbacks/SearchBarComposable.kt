/*
 * Renders the search bar text field and logs which of its parameters changed on each
 * recomposition. The query comes from the SearchState inside textState. The done, text-change and
 * clear callbacks are kept in composer slots and built from DispatchLambda, TextChangeLambda and
 * ClickActionLambda, so the field gets the same instances until their captures change. After the
 * field is emitted, each parameter is compared with its remembered TrackedValue. The differences
 * are gathered into one message, which is logged only when RecomposeLogging is enabled.
 */
package app.ui.callbacks

import M0.V_2
import M0.r0_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import changes.ChangeChecks
import groups.CollapseFilter
import keyboard.OnDoneListener
import app.auth.MiscCallbacks
import app.media.tasks.MiscHelpers
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import recompose.TrackedValue
import recomposecounter.RecomposeCounters
import resources.DefinitionHelper
import app.search3.SearchState
import searchbar.SearchBarTextField
import slots.CachedComposable
import app.store.StoreLambda
import tracking.TrackedValues
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class SearchBarComposable(
    private val hintResId: Int,
    private val sendAction: StoreLambda,
    private val textState: r0_2<*>,
    private val focusController: OnDoneListener?,
) : Function2<Any, Any?, Unit> {

    override fun invoke(compose: Any, flags: Any?) {
        val composer = compose as Composer
        val flags = (flags as Number).toInt()
        // The body runs unless the flag bits masked by 0xb equal 2 and composer.r() returns true;
        // in that case composer.x() is called instead and nothing is emitted.
        if ((flags and 0xb) != 2 || !composer.r()) {
            val modifier = f_2.c(Modifier.Companion, 1f)
            // The state value is cast to SearchState on every run, so any other state type throws
            // ClassCastException.
            val value = (textState.value as SearchState).searchQuery
            val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
            val hint = DefinitionHelper.getString(composer, hintResId)
            composer.J(-2085873901)
            val controller = focusController
            val changed = composer.I(controller)
            var rememberedValue = composer.f()
            val companion = Composer.Companion
            // A new DispatchLambda is built only when composer.I reports that the focus controller
            // changed or the slot is still Empty; otherwise the stored instance is used. Its case
            // 0 calls onDone only when the controller is not null, so pressing Done with no
            // controller does nothing.
            if (changed || rememberedValue == companion.Empty) {
                rememberedValue = DispatchLambda(0, controller)
                composer.C(rememberedValue)
            }
            composer.B()
            val keyboardActions = KeyboardActions(
                rememberedValue as Function1<KeyboardActionScope, Unit>,
            )
            composer.J(-2085886168)
            val sendAction = sendAction
            val changedSendAction = composer.I(sendAction)
            var changeHandler = composer.f()
            if (changedSendAction || changeHandler == companion.Empty) {
                // Case 0 of TextChangeLambda forwards each edited string as a search event.
                changeHandler = TextChangeLambda(sendAction, 0)
                composer.C(changeHandler)
            }
            val clickActionLambda = CollapseFilter.changedInNewGroup(-2085871588, sendAction, composer)
            var onClearClick = composer.f()
            // The clear callback is rebuilt on the same condition as the text handler: a change in
            // sendAction or an Empty slot. ClickActionLambda case 0 then sends an empty query.
            if (clickActionLambda || onClearClick == companion.Empty) {
                onClearClick = ClickActionLambda(sendAction, 0)
                composer.C(onClearClick)
            }
            composer.B()
            val changed_changed = 3456
            SearchBarTextField(
                value,
                changeHandler as Function1<String, Unit>,
                modifier,
                keyboardOptions,
                keyboardActions,
                false,
                false,
                false,
                hint,
                onClearClick as Function0<Unit>,
                composer,
                changed_changed,
                224,
            )
            // Recomposition logging: reports which parameters changed since the previous composition.
            val parameters = mapOf(
                "value" to value,
                "onValueChange" to changeHandler,
                "keyboardOptions" to keyboardOptions,
                "keyboardActions" to keyboardActions,
                "hint" to hint,
                "onClearClick" to onClearClick,
            )
            val parametersHashCode = CachedComposable.rememberedValueInGroups(-182171574, composer, -1508602753)
            // The RecomposeCounter comes from the slot and is created with
            // RecomposeCounters.newInstance only when the slot is Empty, so the count carries over
            // between recompositions.
            var logger = if (parametersHashCode == companion.Empty) RecomposeCounters.newInstance(composer, 0) else parametersHashCode
            val recomposeLogging = logger as RecomposeCounter
            composer.G()

            val formatter = CounterIncrementLambda(recomposeLogging, 0)
            val compositionLocalMap = V_2.a
            composer.K(formatter as Function0<Unit>)
            val stringBuilder = java.lang.StringBuilder()
            // Every parameter is checked on every run, even when logging is disabled; only the
            // changed ones add a line to the builder.
            for (entry in parameters) {
                val key = entry.key
                val value = entry.value
                composer.e(-1508597290)
                var previousValue = composer.f()
                if (previousValue == companion.Empty) {
                    previousValue = TrackedValues.rememberTrackedValue(value, composer)
                }
                val changedValue = previousValue as TrackedValue
                val isChanged = ChangeChecks.isChanged(composer, changedValue, value)
                if (isChanged) {
                    val previousValue = changedValue.previous
                    val currentValue = changedValue.current
                    // A null value reports hash 0, so a change from null to an object whose
                    // hashCode is 0 shows identical hashes in the message.
                    val previousHash = previousValue?.hashCode() ?: 0
                    val currentHash = currentValue?.hashCode() ?: 0
                    val message = "\n\t $key changed: prev=[value=$previousValue, hashcode = $previousHash], current=[value=$currentValue, hashcode = $currentHash]"
                    stringBuilder.append(message)
                }
            }
            val isEnabled = RecomposeLogging.isEnabled()
            // An empty builder means no parameter changed, so nothing is logged even when logging
            // is enabled; the message also includes the counter's current count.
            if (stringBuilder.length > 0 && isEnabled) {
                val message = MiscHelpers.buildMessage(recomposeLogging.count, "SearchBody.kt:SearchBody:NavigationBar:SearchBarElement recomposed ", " times. Reason for now:", "RecomposeLogger", stringBuilder)
                MiscCallbacks.log(message, "\n", "RecomposeLogger")
            }
            composer.G()
        } else {
            composer.x()
        }
    }
}
