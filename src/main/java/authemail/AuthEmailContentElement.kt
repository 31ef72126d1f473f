/*
 * Builds the scrollable email sign-in form: an uppercase title, a description, an email TextInput
 * and a continue DefaultButton, separated by theme-sized Spacers. Data comes in from
 * AuthEmailState, whose input state, error and button state drive the widgets. Data goes out only
 * through the two StoreLambda callbacks, one for typed text and button taps and one for opening
 * support. After each child, a repeated block stores that child's parameters in TrackedValue
 * slots, counts commits in a RecomposeCounter via SideEffect, and writes a RecomposeLogger entry
 * when a tracked value changed and RecomposeLogging.isEnabled() allows it. A final block after the
 * Column does the same for the function as a whole.
 */
package authemail

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import auth.email.EmailAuthBackAction
import auth.email.InputAuthEmail
import app.support.SupportAction
import auth.email.AuthEmailState
import app.ui.button.DefaultButton
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import recompose.TrackedValue
import app.store.StoreLambda
import textinput.TextInput
import theme.AppTheme
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle

/**
 * This function only reads state and forwards user events, so anything shown on screen changes
 * only when the caller passes a new AuthEmailState; focusRequester is owned by the caller and
 * passed straight through to the input.
 */
@Composable
internal fun AuthEmailContentElement(
    state: AuthEmailState,
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
    focusRequester: FocusRequester
) {
    // Modifier order matters: the horizontal padding sits outside the scroll container, and
    // imePadding comes after verticalScroll, so the keyboard inset is applied to the scrolled
    // content rather than outside it.
    Column(
        modifier = Modifier
            .padding(horizontal = AppTheme.spacing.large)
            .verticalScroll(rememberScrollState())
            .imePadding()
    ) {
        Spacer(Modifier.height(AppTheme.spacing.medium))

        // Each child is followed by a recomposition tracker that logs which parameters changed
        val topSpacerParams = mapOf<String, Any?>()
        // The counter is held in a remember slot, so it survives recompositions and starts again
        // from 0 only when this composable leaves the composition and returns.
        val topSpacerCounter = remember { RecomposeCounter(0) }
        // SideEffect runs after a composition is committed, so the count read in the log below
        // lags by one: on the third composition of this block, the message reports 2.
        SideEffect { topSpacerCounter.count++ }
        // A fresh builder on each pass means the log lists only the changes seen in this
        // composition, never those from earlier ones.
        val topSpacerReasons = StringBuilder()
        // The params map is empty for Spacers, so this loop body never runs and reasons stays
        // empty, which means no Spacer log line is ever written; only the counter advances.
        for ((key, value) in topSpacerParams) {
            // Each remember call inside the loop gets its own slot by call order, so every params
            // map must keep the same keys in the same order between compositions. Otherwise a
            // value would be compared against another entry's slot. The value passed to
            // TrackedValue is used only on first composition.
            val tracked = remember { TrackedValue(value) }
            // Only entries that update reports as changed are written out, each as one
            // tab-indented line with the key, the previous and current values and their hash
            // codes.
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                // The elvis fallback prints a null value's hash as 0, so a null and a value whose
                // hashCode is 0 show the same hash; only the printed value tells them apart.
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                topSpacerReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val topSpacerLogEnabled = RecomposeLogging.isEnabled()
        // Both conditions must hold: with logging disabled, tracking still runs and the counter
        // still increments, but nothing reaches Logcat. For example, a changed title text with
        // logging on gives the header "…:Text recomposed 2 times. Reason for now:" followed by the
        // indented reasons.
        if (topSpacerReasons.isNotEmpty() && topSpacerLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:Spacer recomposed ${topSpacerCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$topSpacerReasons\n")
        }

        // Test tags are the handles UI tests use to find these nodes, so renaming one means
        // renaming every lookup of it.
        val titleModifier = Modifier.testTag("TITLE_INPUT_EMAIL")
        // Kotlin's uppercase() uses the root locale, so capitalisation does not follow the
        // device's language rules, while the words themselves still come from the localised
        // resource.
        val title = stringResource(R.string.app_auth_email_title).uppercase()
        val titleStyle = AppTheme.typography.titleLargeCaps
        val titleColor = AppTheme.colors.textPrimary
        Text(text = title, modifier = titleModifier, color = titleColor, style = titleStyle)

        // The tracked values are the same locals passed to Text, so a logged change names exactly
        // what Text received; the test-tag modifier is not tracked.
        val titleParams = mapOf<String, Any?>("text" to title, "color" to titleColor, "style" to titleStyle)
        val titleCounter = remember { RecomposeCounter(0) }
        SideEffect { titleCounter.count++ }
        val titleReasons = StringBuilder()
        for ((key, value) in titleParams) {
            val tracked = remember { TrackedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                titleReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val titleLogEnabled = RecomposeLogging.isEnabled()
        if (titleReasons.isNotEmpty() && titleLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:Text recomposed ${titleCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$titleReasons\n")
        }

        Spacer(Modifier.height(AppTheme.spacing.small))

        val titleSpacerParams = mapOf<String, Any?>()
        val titleSpacerCounter = remember { RecomposeCounter(0) }
        SideEffect { titleSpacerCounter.count++ }
        val titleSpacerReasons = StringBuilder()
        for ((key, value) in titleSpacerParams) {
            val tracked = remember { TrackedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                titleSpacerReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val titleSpacerLogEnabled = RecomposeLogging.isEnabled()
        if (titleSpacerReasons.isNotEmpty() && titleSpacerLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:Spacer recomposed ${titleSpacerCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$titleSpacerReasons\n")
        }

        val subtitleModifier = Modifier.testTag("SUBTITLE_INPUT_EMAIL")
        val subtitle = stringResource(R.string.app_auth_email_desc)
        val subtitleStyle = AppTheme.typography.bodyRegular
        val subtitleColor = AppTheme.colors.textPrimary
        Text(text = subtitle, modifier = subtitleModifier, color = subtitleColor, style = subtitleStyle)

        // Subtitle tracking mirrors the title's, covering text, color and style but not the
        // modifier.
        val subtitleParams = mapOf<String, Any?>("text" to subtitle, "color" to subtitleColor, "style" to subtitleStyle)
        val subtitleCounter = remember { RecomposeCounter(0) }
        SideEffect { subtitleCounter.count++ }
        val subtitleReasons = StringBuilder()
        for ((key, value) in subtitleParams) {
            val tracked = remember { TrackedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                subtitleReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val subtitleLogEnabled = RecomposeLogging.isEnabled()
        if (subtitleReasons.isNotEmpty() && subtitleLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:Text recomposed ${subtitleCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$subtitleReasons\n")
        }

        Spacer(Modifier.height(AppTheme.spacing.xLarge))

        val subtitleSpacerParams = mapOf<String, Any?>()
        val subtitleSpacerCounter = remember { RecomposeCounter(0) }
        SideEffect { subtitleSpacerCounter.count++ }
        val subtitleSpacerReasons = StringBuilder()
        for ((key, value) in subtitleSpacerParams) {
            val tracked = remember { TrackedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                subtitleSpacerReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val subtitleSpacerLogEnabled = RecomposeLogging.isEnabled()
        if (subtitleSpacerReasons.isNotEmpty() && subtitleSpacerLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:Spacer recomposed ${subtitleSpacerCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$subtitleSpacerReasons\n")
        }

        val placeholder = stringResource(R.string.app_auth_enter_email_placeholder)
        val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        // The field's displayed state comes from state.emailInputState; typed text leaves this
        // function only through onValueChange, as an InputAuthEmail action.
        val inputState = state.emailInputState
        val inputModifier = Modifier.testTag("EMAIL_INPUT")
        // The error becomes the field's description here. Its callback sends
        // SupportAction.OpenSupport through sendSupport, not sendAction, so support requests go to
        // a different store lambda than input events.
        val description = state.authEmailError.toDescription { sendSupport(SupportAction.OpenSupport) }
        // On each change, the field's full current text is wrapped in InputAuthEmail and sent
        // through sendAction.
        val onValueChange: (String) -> Unit = { email -> sendAction(InputAuthEmail(email)) }
        TextInput(
            modifier = inputModifier,
            onValueChange = onValueChange,
            placeholder = placeholder,
            keyboardOptions = keyboardOptions,
            focusRequester = focusRequester,
            inputState = inputState,
            description = description
        )

        // The tracked keys match TextInput's named arguments except modifier; because
        // focusRequester comes from the caller, passing a different instance shows up here as a
        // change.
        val emailInputParams = mapOf<String, Any?>(
            "onValueChange" to onValueChange,
            "placeholder" to placeholder,
            "keyboardOptions" to keyboardOptions,
            "focusRequester" to focusRequester,
            "inputState" to inputState,
            "description" to description
        )
        val emailInputCounter = remember { RecomposeCounter(0) }
        SideEffect { emailInputCounter.count++ }
        val emailInputReasons = StringBuilder()
        for ((key, value) in emailInputParams) {
            val tracked = remember { TrackedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                emailInputReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val emailInputLogEnabled = RecomposeLogging.isEnabled()
        if (emailInputReasons.isNotEmpty() && emailInputLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:TextInput recomposed ${emailInputCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$emailInputReasons\n")
        }

        Spacer(Modifier.height(AppTheme.spacing.xLarge))

        val inputSpacerParams = mapOf<String, Any?>()
        val inputSpacerCounter = remember { RecomposeCounter(0) }
        SideEffect { inputSpacerCounter.count++ }
        val inputSpacerReasons = StringBuilder()
        for ((key, value) in inputSpacerParams) {
            val tracked = remember { TrackedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                inputSpacerReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val inputSpacerLogEnabled = RecomposeLogging.isEnabled()
        if (inputSpacerReasons.isNotEmpty() && inputSpacerLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:Spacer recomposed ${inputSpacerCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$inputSpacerReasons\n")
        }

        // The button's state is read from state.loginButtonState, and a tap sends
        // EmailAuthBackAction through sendAction.
        val buttonStyle = ButtonStyle.PRIMARY
        val buttonModifier = Modifier.testTag("CONTINUE_BUTTON")
        val onContinueClick: () -> Unit = { sendAction(EmailAuthBackAction) }
        val buttonState = state.loginButtonState
        DefaultButton(
            modifier = buttonModifier,
            textRes = R.string.app_vm_continue_screen,
            onClick = onContinueClick,
            buttonState = buttonState,
            buttonStyle = buttonStyle
        )

        // textRes is the same constant resource id on every pass; the other three entries track
        // the style, the click lambda and state.loginButtonState.
        val buttonParams = mapOf<String, Any?>(
            "textRes" to R.string.app_vm_continue_screen,
            "onClick" to onContinueClick,
            "buttonState" to buttonState,
            "buttonStyle" to buttonStyle
        )
        val buttonCounter = remember { RecomposeCounter(0) }
        SideEffect { buttonCounter.count++ }
        val buttonReasons = StringBuilder()
        for ((key, value) in buttonParams) {
            val tracked = remember { TrackedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                buttonReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val buttonLogEnabled = RecomposeLogging.isEnabled()
        if (buttonReasons.isNotEmpty() && buttonLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:DefaultButton recomposed ${buttonCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$buttonReasons\n")
        }

        // The extra-large bottom Spacer leaves room below the button at the end of the scrolled
        // content.
        Spacer(Modifier.height(AppTheme.spacing.xxLarge))

        val bottomSpacerParams = mapOf<String, Any?>()
        val bottomSpacerCounter = remember { RecomposeCounter(0) }
        SideEffect { bottomSpacerCounter.count++ }
        val bottomSpacerReasons = StringBuilder()
        for ((key, value) in bottomSpacerParams) {
            val tracked = remember { TrackedValue(value) }
            if (tracked.update(value)) {
                val previous = tracked.previous
                val current = tracked.current
                val previousHash = previous?.hashCode() ?: 0
                val currentHash = current?.hashCode() ?: 0
                bottomSpacerReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
            }
        }
        val bottomSpacerLogEnabled = RecomposeLogging.isEnabled()
        if (bottomSpacerReasons.isNotEmpty() && bottomSpacerLogEnabled) {
            Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:Spacer recomposed ${bottomSpacerCounter.count} times. Reason for now:")
            Log.d("RecomposeLogger", "$bottomSpacerReasons\n")
        }
    }

    // This block sits after the Column call, in the function's own scope, so its counter counts
    // commits of AuthEmailContentElement as a whole rather than of the Column's content. Its
    // params map is empty, so, like the Spacer blocks, it counts but never logs.
    val columnParams = mapOf<String, Any?>()
    val columnCounter = remember { RecomposeCounter(0) }
    SideEffect { columnCounter.count++ }
    val columnReasons = StringBuilder()
    for ((key, value) in columnParams) {
        val tracked = remember { TrackedValue(value) }
        if (tracked.update(value)) {
            val previous = tracked.previous
            val current = tracked.current
            val previousHash = previous?.hashCode() ?: 0
            val currentHash = current?.hashCode() ?: 0
            columnReasons.append("\n\t $key changed: prev=[value=$previous, hashcode = $previousHash], current=[value=$current, hashcode = $currentHash]")
        }
    }
    val columnLogEnabled = RecomposeLogging.isEnabled()
    if (columnReasons.isNotEmpty() && columnLogEnabled) {
        Log.d("RecomposeLogger", "AuthEmailContentElement.kt:AuthEmailContentElement:Column recomposed ${columnCounter.count} times. Reason for now:")
        Log.d("RecomposeLogger", "$columnReasons\n")
    }
}
