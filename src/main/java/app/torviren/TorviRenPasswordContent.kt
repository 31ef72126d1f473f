/*
 * Renders a password-entry column and logs why parts of it recomposed. Inside one layout block it
 * shows an uppercase header, the password input fed by state.passwordInputState and
 * state.passwordError, and a clickable text routed to sendSupport. It then shows a spacer and a
 * confirm button wired to onConfirmClick and state.proceedButtonState. After the ClickableText,
 * the Spacer, the DefaultButton and the column itself, the same block repeats. It collects the
 * tracked arguments into a map and fetches or creates a RecomposeCounter. Each value is compared
 * with its remembered ChangedValue, and if any changed while RecomposeLogging is enabled, one
 * report goes to MiscCallbacks.log.
 */
package app.torviren

import app.ui.about.StringAppender
import app.tasks.ActionAdapter
import app.auth.MiscCallbacks
import app.ui.button.DefaultButtonKt
import app.counter.CounterIncrement
import app.compose.components.ClickableTextComposable
import app.compose.components.LinkStyle
import app.search.ChallengeClickHandler
import columncounters.ColumnCounterEffect
import composehelpers.KeyHashUpdater
import counters.CounterFactory
import debug.MiscDebug
import effects.FlagEffect
import app.password.PasswordAction
import app.password.PasswordState
import app.input.password.PasswordErrorMessages
import app.input.password.PasswordInputKt
import recomposelog.ChangedValue
import recomposelog.RecomposeCounter
import recomposelog.RecomposeLogging
import app.ui.compose.TextResourcesKt
import slots.RecomposeSlots
import ui.tabbar.SpacerRecomposeCounter
import app.store.StoreLambda
import app.ui.text.HashUtils
import app.ui.text.MessageBuilder
import app.ui.switches.CounterIncrementer
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import app.util2.PlayerTaskHandler

/**
 * state supplies the input and button states, and sendAction feeds the input handler. sendSupport
 * feeds the link handler, and onConfirmClick goes straight to the button.
 */
class TorviRenPasswordContent(
    val state: PasswordState,
    val sendAction: Function1<PasswordAction, Unit>,
    val sendSupport: StoreLambda,
    val onConfirmClick: ConfirmClickHandler
) : Function2<Any, Any, Unit> {
    /**
     * p1 must be an M0.k_2 and p2 a Number, or the casts throw ClassCastException.
     */
    override fun invoke(p1: Any, p2: Any) {
        p1 as M0.k_2
        // Mask 11 on p2: 2 yields 2, so r() decides whether the else branch runs. 0 or 3 yield 0
        // or 3 and always render.
        if ((p2 as Number).toInt() and 11 != 2 || !p1.r()) {
            val modifier = Z0.i_2.a_2.a
            val theme = ThemedSurface
            // The base modifier and the palette's horizontalPadding go to e_2.h, and the result is
            // chained with f_2.c. The same base modifier is reused later for the link, spacer and
            // button.
            val columnModifier = androidx.compose.foundation.layout.e_2.h(
                modifier,
                ThemedSurface.getPalette(p1).horizontalPadding,
                0f,
                2
            ).k(androidx.compose.foundation.layout.f_2.c)
            val measurePolicy = s0.q_2.a(s0.d_2.c, Z0.c_2.a_2.m, p1, 0)
            // keyHash from p1.D() is captured here, before any child content, and compared with
            // p1.f() further down.
            val keyHash = p1.D()
            val locals = p1.z()
            val materialized = Z0.h_2.c(p1, columnModifier)
            val setter = y1.e_2.a_2.b_5
            // If p1.s() returns null, D0.b_2.e() runs and a NullPointerException is thrown, so
            // nothing below executes.
            if (p1.s() == null) {
                D0.b_2.e()
                throw NullPointerException()
            }
            p1.q()
            // l() chooses between t(setter) and A(). The setter was read from y1.e_2.a_2.b_5 just
            // above.
            if (p1.l()) {
                p1.t(setter)
            } else {
                p1.A()
            }
            // The measure policy, locals and materialized modifier each go to M0.v1_2.a with their
            // own y1.e_2.a_2 member, in this order around the key-hash check.
            M0.v1_2.a(p1, measurePolicy, y1.e_2.a_2.f)
            M0.v1_2.a(p1, locals, y1.e_2.a_2.e_4)
            val setKeyHash = y1.e_2.a_2.g
            // KeyHashUpdater.update runs when l() is true or when the value from f() no longer
            // equals keyHash.
            if (p1.l() || p1.f() != keyHash) {
                KeyHashUpdater.update(keyHash, p1, keyHash, setKeyHash)
            }
            M0.v1_2.a(p1, materialized, y1.e_2.a_2.d_4)
            // Kotlin's uppercase() is locale-invariant, so a resource reading "Password" becomes
            // "PASSWORD" whatever the device locale.
            val upper = D1.d_2.b(p1, R.string.password).uppercase()
            PasswordContentKt.headerText(upper, p1, 0)
            val passwordInputState = state.passwordInputState
            // The same R.string.password resource is read again, unmodified, as the input's label.
            val text = D1.d_2.b(p1, R.string.password)
            val errorMessage = PasswordErrorMessages.errorText(state.passwordError, p1)
            p1.J(-1148438010)
            val sendActionLocal = sendAction
            val actionChanged = p1.I(sendActionLocal)
            var inputHandler = p1.f()
            if (actionChanged || inputHandler == M0.k_2.a_2.a) {
                inputHandler = FlagEffect(2, sendActionLocal)
                p1.C(inputHandler)
            }
            val function = inputHandler as Function1<PasswordAction, Unit>
            p1.B()
            PasswordInputKt.PasswordInput(
                passwordInputState,
                text,
                function,
                false,
                "PASSWORD_INPUT",
                errorMessage,
                p1,
                262144,
                8
            )
            // This text comes from TextResourcesKt.textResource rather than D1.d_2.b. It is used
            // both to draw the link and as the tracked "text" value.
            val sequence = TextResourcesKt.textResource(p1, R.string.two_fa_verify_password_forgot)
            // The base modifier gets the palette's verticalPadding in the second slot of e_2.j,
            // and the other slots stay 0f.
            val linkModifier = androidx.compose.foundation.layout.e_2.j(
                modifier,
                0f,
                ThemedSurface.getPalette(p1).verticalPadding,
                0f,
                0f,
                13
            )
            val textStyle = ThemedSurface.getTypography(p1).captionStyle
            p1.J(316591825)
            // LinkStyle is built from nothing but the component theme's linkColor.
            val linkStyle =
                LinkStyle(ThemedSurface.getComponentTheme(p1).linkColor)
            p1.B()
            p1.J(-1148422354)
            val sendSupportLocal = sendSupport
            val supportChanged = p1.I(sendSupportLocal)
            var clickHandler = p1.f()
            // ChallengeClickHandler of kind 1 around sendSupport follows the same rebuild rule as
            // the input handler above.
            if (supportChanged || clickHandler == M0.k_2.a_2.a) {
                clickHandler = ChallengeClickHandler(sendSupportLocal, 1)
                p1.C(clickHandler)
            }
            // pairArray is created before ClickableText but filled after it. All four slots are
            // set before the cast to a non-null array, so no null reaches the map.
            val pairArray = arrayOfNulls<Pair<String, Any>>(4)
            val onLinkClick = clickHandler as Function1<Any, Unit>
            p1.B()
            // currentHash lives outside the loop and is reset to 0 after each message. Because of
            // the reset, an entry whose current is null reports 0 instead of the previous entry's
            // hash.
            var currentHash = 0
            ClickableTextComposable.ClickableText(
                linkModifier,
                sequence,
                0L,
                textStyle,
                linkStyle,
                onLinkClick,
                p1,
                0,
                4
            )
            // The keys name the tracked ClickableText arguments. toMap on an array keeps insertion
            // order, so reports list text, textStyle, linkStyle and action in that order.
            pairArray[0] = Pair("text", sequence)
            pairArray[1] = Pair("textStyle", textStyle)
            pairArray[2] = Pair("linkStyle", linkStyle)
            pairArray[3] = Pair("action", onLinkClick)
            val map = (pairArray as Array<Pair<String, Any>>).toMap()
            // Logs which tracked parameters changed since the previous recomposition.
            val counterSlot = RecomposeSlots.start(-182171574, p1, -1508602753)
            // When the slot value equals M0.k_2.a_2.a, CounterFactory.create(p1, 0) supplies a new
            // counter. Otherwise the slot value is cast to RecomposeCounter, and any other type
            // throws.
            val counter = (if (counterSlot == M0.k_2.a_2.a) CounterFactory.create(p1, 0) else counterSlot) as RecomposeCounter
            p1.G()
            val incrementer = CounterIncrementer(counter, 3)
            val unusedLocal = M0.V_2.a
            // CounterIncrementer(counter, 3) is handed to p1.K, and counter.count is the number
            // quoted in the report below.
            p1.K(incrementer)
            val changes = StringBuilder()
            for (entry in map.entries) {
                val key = entry.key as String
                val value = entry.value
                p1.e(-1508597290)
                var remembered = p1.f()
                // Each entry has its own ChangedValue. When f() returns M0.k_2.a_2.a,
                // PlayerTaskHandler.rememberValue builds one from the current value.
                if (remembered == M0.k_2.a_2.a) {
                    remembered = PlayerTaskHandler.rememberValue(value, p1)
                }
                val changedValue = remembered as ChangedValue
                // Only entries for which ActionAdapter.hasChanged returns true add text. A null
                // previous is given hash 0.
                if (ActionAdapter.hasChanged(p1, changedValue, value)) {
                    val previous = changedValue.previous
                    val current = changedValue.current
                    val previousHash = previous?.hashCode() ?: 0
                    if (current != null) {
                        currentHash = current.hashCode()
                    }
                    // The literals and values are passed in order to MessageBuilder.create,
                    // StringAppender.append and HashUtils.appendEnd, and appendEnd gets changes as
                    // its last argument. Each changed key therefore adds one segment that starts
                    // with a newline and tab. For example, if only textStyle changed, changes
                    // holds a single segment naming textStyle with its previous and current values
                    // and hashes.
                    val message = MessageBuilder.create(
                        "\n\t ",
                        key,
                        " changed: prev=[value=",
                        previous,
                        ", hashcode = "
                    )
                    StringAppender.append(message, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendEnd(message, currentHash, "]", changes)
                    currentHash = 0
                }
            }
            val loggingEnabled = RecomposeLogging.isEnabled()
            // Both conditions must hold. With logging disabled nothing is sent even when keys
            // changed, and with no changes nothing is sent even when logging is enabled.
            if (changes.length > 0 && loggingEnabled) {
                // The report combines counter.count, the ClickableText label and the collected
                // changes, and it is tagged RecomposeLogger.
                MiscCallbacks.log(
                    MiscDebug.logAppend(
                        counter.count,
                        "TorviRenPasswordBody.kt:TorviRenPasswordBody:ClickableText recomposed ",
                        " times. Reason for now:",
                        "RecomposeLogger",
                        changes
                    ),
                    "\n",
                    "RecomposeLogger"
                )
            }
            p1.G()
            val spacerTheme = ThemedSurface
            // The spacer gets the base modifier and the palette's horizontalPadding through f_2.n.
            s0.a0_2.a(
                p1,
                androidx.compose.foundation.layout.f_2.n(modifier, ThemedSurface.getPalette(p1).horizontalPadding)
            )
            // map1 is empty, so the loop below never runs, spacerChanges stays empty and the log
            // condition after it is false. Only the counter lookup and the K registration take
            // effect.
            val map1 = emptyMap<String, Any>()
            val spacerSlot = RecomposeSlots.start(-182171574, p1, -1508602753)
            val spacerCounter = (if (spacerSlot == M0.k_2.a_2.a) CounterFactory.create(
                p1,
                0
            ) else spacerSlot) as RecomposeCounter
            p1.G()
            // SpacerRecomposeCounter takes the counter first and 1 second.
            p1.K(SpacerRecomposeCounter(spacerCounter, 1))
            val spacerChanges = StringBuilder()
            for (entry in map1.entries) {
                val key = entry.key as String
                val value = entry.value
                p1.e(-1508597290)
                var remembered = p1.f()
                if (remembered == M0.k_2.a_2.a) {
                    remembered = PlayerTaskHandler.rememberValue(value, p1)
                }
                val changedValue = remembered as ChangedValue
                if (ActionAdapter.hasChanged(p1, changedValue, value)) {
                    val previous = changedValue.previous
                    val current = changedValue.current
                    val previousHash = previous?.hashCode() ?: 0
                    // Unlike the first loop, both hashes here are computed fresh for each entry,
                    // so no reset is needed.
                    val valueHash = current?.hashCode() ?: 0
                    val message = MessageBuilder.create(
                        "\n\t ",
                        key,
                        " changed: prev=[value=",
                        previous,
                        ", hashcode = "
                    )
                    StringAppender.append(message, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendEnd(message, valueHash, "]", spacerChanges)
                }
            }
            val spacerLoggingEnabled = RecomposeLogging.isEnabled()
            if (spacerChanges.length > 0 && spacerLoggingEnabled) {
                MiscCallbacks.log(
                    MiscDebug.logAppend(
                        spacerCounter.count,
                        "TorviRenPasswordBody.kt:TorviRenPasswordBody:Spacer recomposed ",
                        " times. Reason for now:",
                        "RecomposeLogger",
                        spacerChanges
                    ),
                    "\n",
                    "RecomposeLogger"
                )
            }
            p1.G()
            // The base modifier and the literal "CONFIRM_BUTTON" go to d_2.a, and the result goes
            // with 1f to f_2.c.
            val buttonModifier = androidx.compose.foundation.layout.f_2.c(
                androidx.compose.ui.platform.d_2.a(
                    modifier,
                    "CONFIRM_BUTTON"
                ), 1f
            )
            // Only textRes, onClick, buttonState and buttonStyle are tracked. The button's
            // modifier and its null arguments are not.
            val buttonPairs = arrayOfNulls<Pair<String, Any>>(4)
            val style = ButtonStyle.PRIMARY
            val confirmClick = onConfirmClick
            val buttonState = state.proceedButtonState
            // onConfirmClick is passed as it is, without the f()/C rebuild step used for the input
            // and link handlers.
            DefaultButtonKt.DefaultButton(
                buttonModifier,
                R.string.two_fa_verify_password_button,
                confirmClick,
                buttonState,
                null,
                null,
                style,
                null,
                p1,
                1572864,
                176
            )
            buttonPairs[0] = Pair("textRes", R.string.two_fa_verify_password_button)
            buttonPairs[1] = Pair("onClick", confirmClick)
            buttonPairs[2] = Pair("buttonState", buttonState)
            buttonPairs[3] = Pair("buttonStyle", style)
            val map2 = (buttonPairs as Array<Pair<String, Any>>).toMap()
            val buttonSlot = RecomposeSlots.start(-182171574, p1, -1508602753)
            val buttonCounter = (if (buttonSlot == M0.k_2.a_2.a) CounterFactory.create(
                p1,
                0
            ) else buttonSlot) as RecomposeCounter
            p1.G()
            // CounterIncrement(buttonCounter, 3) is registered through p1.K in the same way as the
            // ClickableText counter.
            p1.K(CounterIncrement(buttonCounter, 3))
            val buttonChanges = StringBuilder()
            for (entry in map2.entries) {
                val key = entry.key as String
                val value = entry.value
                p1.e(-1508597290)
                var remembered = p1.f()
                if (remembered == M0.k_2.a_2.a) {
                    remembered = PlayerTaskHandler.rememberValue(value, p1)
                }
                val changedValue = remembered as ChangedValue
                if (ActionAdapter.hasChanged(p1, changedValue, value)) {
                    val previous = changedValue.previous
                    val current = changedValue.current
                    val previousHash = previous?.hashCode() ?: 0
                    val valueHash = current?.hashCode() ?: 0
                    val message = MessageBuilder.create(
                        "\n\t ",
                        key,
                        " changed: prev=[value=",
                        previous,
                        ", hashcode = "
                    )
                    StringAppender.append(message, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendEnd(message, valueHash, "]", buttonChanges)
                }
            }
            val buttonLoggingEnabled = RecomposeLogging.isEnabled()
            // As with the ClickableText block, the DefaultButton report needs at least one changed
            // key and logging enabled. If only buttonState changed, one segment is logged with
            // buttonCounter.count.
            if (buttonChanges.length > 0 && buttonLoggingEnabled) {
                MiscCallbacks.log(
                    MiscDebug.logAppend(
                        buttonCounter.count,
                        "TorviRenPasswordBody.kt:TorviRenPasswordBody:DefaultButton recomposed ",
                        " times. Reason for now:",
                        "RecomposeLogger",
                        buttonChanges
                    ),
                    "\n",
                    "RecomposeLogger"
                )
            }
            p1.G()
            // p1.H() comes after the button's tracking block and before the column's, so the
            // column report is built after H.
            p1.H()
            // map3 is also empty, so the column block never logs and only creates or reuses
            // columnCounter.
            val map3 = emptyMap<String, Any>()
            val columnSlot = RecomposeSlots.start(-182171574, p1, -1508602753)
            val columnCounter = (if (columnSlot == M0.k_2.a_2.a) CounterFactory.create(
                p1,
                0
            ) else columnSlot) as RecomposeCounter
            p1.G()
            // ColumnCounterEffect takes 3 first and the counter second, the reverse order of
            // CounterIncrement.
            p1.K(ColumnCounterEffect(3, columnCounter))
            val columnChanges = StringBuilder()
            for (entry in map3.entries) {
                val key = entry.key as String
                val value = entry.value
                p1.e(-1508597290)
                var remembered = p1.f()
                if (remembered == M0.k_2.a_2.a) {
                    remembered = PlayerTaskHandler.rememberValue(value, p1)
                }
                val changedValue = remembered as ChangedValue
                if (ActionAdapter.hasChanged(p1, changedValue, value)) {
                    val previous = changedValue.previous
                    val current = changedValue.current
                    val previousHash = previous?.hashCode() ?: 0
                    val valueHash = current?.hashCode() ?: 0
                    val message = MessageBuilder.create(
                        "\n\t ",
                        key,
                        " changed: prev=[value=",
                        previous,
                        ", hashcode = "
                    )
                    StringAppender.append(message, previousHash, "], current=[value=", current, ", hashcode = ")
                    HashUtils.appendEnd(message, valueHash, "]", columnChanges)
                }
            }
            val columnLoggingEnabled = RecomposeLogging.isEnabled()
            if (columnChanges.length > 0 && columnLoggingEnabled) {
                MiscCallbacks.log(
                    MiscDebug.logAppend(
                        columnCounter.count,
                        "TorviRenPasswordBody.kt:TorviRenPasswordBody:StatelessContentScreen:Column recomposed ",
                        " times. Reason for now:",
                        "RecomposeLogger",
                        columnChanges
                    ),
                    "\n",
                    "RecomposeLogger"
                )
            }
            // p1.G() follows each of the four tracking blocks, this one included.
            p1.G()
        } else {
            // This branch is reached only when p2 masked with 11 equals 2 and r() returns true.
            p1.x()
        }
    }
}
