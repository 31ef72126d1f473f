/*
 * Renders a themed text input: a column holding a text field and a footer. It first resolves
 * defaulted arguments and skips its body when the change masks allow. The focus flag, text value,
 * effect and a defaulted focus requester are kept in slots. The value f() yields is reused, and a
 * new one is built and passed to C() only when that value is the marker M0.k_2.a_2.a or a key
 * trips. The field modifier chains TextFieldLabelModifier, a background, TextFieldStyleModifier,
 * the focus requester and a focus listener. inputState.style picks the enabled flag, the colors
 * and the footer's error flag. Each run also compares every field argument with its history and
 * logs the ones that changed while RecomposeLogging is enabled.
 */
package app.theme2

import A0.A0_2
import A0.z0_2
import A8.u_2
import D.r_2
import G1.w_2
import H6.v_2
import M0.V_2
import M0.h1_2
import M0.r0_2
import M0.v1_2
import M1.S_2
import e1.A_2
import g1.g0_2
import inputconfig.TextInputContent
import inputconfig.TextInputRange
import inputconfig.TextTransform
import inputmodel.InputState
import inputmodel.LineMode
import inputmodel.TextInputStyle
import recomposition.RecomposeCounter
import recomposition.RecomposeLogging
import recomposition.ValueHistory
import s0.q_2
import theme.AppTheme

/**
 * changed and changed1 hold one three-bit slot per parameter, starting at bit 1. changed covers
 * modifier through transform, and changed1 covers maxLength, contentState and rangeState. defaults
 * has one bit per parameter position, from bit 0 for modifier to bit 12 for rangeState;
 * onValueChange, placeholder and inputState have no default bit. Passing a null modifier or
 * lineMode with its default bit clear throws later, at the !! or at the multi-line check.
 */
fun TextInput(
    modifier: Z0.i_2?,
    onValueChange: (String) -> Unit,
    placeholder: String,
    visualTransformation: S_2?,
    keyboardOptions: A0_2?,
    keyboardActions: z0_2?,
    focusRequester: A_2?,
    inputState: InputState,
    lineMode: LineMode?,
    transform: TextTransform?,
    maxLength: Int?,
    contentState: TextInputContent?,
    rangeState: TextInputRange?,
    composer: M0.k_2,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    // Every later call in the outer body goes through composerImpl, and its V() at the end
    // supplies the scope that receives the restart lambda.
    val composerImpl = composer.o(-1385998544)
    val modifierDefault = defaults and 1
    // dirty starts from the caller's changed bits. For each slot the caller left at zero, the code
    // fills in 1 or 2 from the composer's I() (or k()) result, or 3 when the argument is
    // defaulted. For modifier, whose slot is bits 1–3: defaulted gives 6 (3 shifted by 1),
    // I(modifier) true gives 4, and false gives 2.
    var dirty: Int
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composerImpl.I(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // onValueChange occupies bits 4–6 and is checked with k() instead of I(). 32 is 2 shifted by 4
    // and 16 is 1 shifted by 4.
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.k(onValueChange)) 32 else 16)
    }
    // placeholder (bits 7–9) has no default, so it is always compared when the caller's slot is
    // zero.
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.I(placeholder)) 256 else 128)
    }
    val visualTransformationDefault = defaults and 8
    if (visualTransformationDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.I(visualTransformation)) 2048 else 1024)
    }
    val keyboardOptionsDefault = defaults and 0x10
    if (keyboardOptionsDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composerImpl.I(keyboardOptions)) 16384 else 8192)
    }
    val keyboardActionsDefault = defaults and 0x20
    if (keyboardActionsDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (composerImpl.I(keyboardActions)) 131072 else 65536)
    }
    val focusRequesterDefault = defaults and 0x40
    // focusRequester's slot starts at bit 19: 524288 = 1 shl 19, 1048576 = 2 shl 19 and 0x180000 =
    // 3 shl 19.
    if (focusRequesterDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x380000) == 0) {
        dirty = dirty or (if (composerImpl.I(focusRequester)) 1048576 else 524288)
    }
    // inputState has no default bit. Its slot is bits 22–24, so 4194304 = 1 shl 22 and 8388608 = 2
    // shl 22.
    if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if (composerImpl.I(inputState)) 8388608 else 4194304)
    }
    val lineModeDefault = defaults and 0x100
    if (lineModeDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or (if (composerImpl.I(lineMode)) 67108864 else 33554432)
    }
    val transformDefault = defaults and 0x200
    if (transformDefault != 0) {
        // transform takes bits 28–30 (0x30000000 = 3 shl 28), which fills changed; the remaining
        // parameters therefore use changed1.
        dirty = dirty or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        dirty = dirty or (if (composerImpl.I(transform)) 536870912 else 268435456)
    }
    val maxLengthDefault = defaults and 0x400
    // dirty1 restarts slot numbering at bit 1: maxLength uses bits 1–3, contentState bits 4–6 and
    // rangeState bits 7–9.
    var dirty1: Int
    if (maxLengthDefault != 0) {
        dirty1 = changed1 or 6
    } else if ((changed1 and 0xe) == 0) {
        dirty1 = changed1 or (if (composerImpl.I(maxLength)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    val contentStateDefault = defaults and 0x800
    if (contentStateDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x70) == 0) {
        dirty1 = dirty1 or (if (composerImpl.I(contentState)) 32 else 16)
    }
    val rangeStateDefault = defaults and 0x1000
    if (rangeStateDefault != 0) {
        dirty1 = dirty1 or 0x180
    } else if ((changed1 and 0x380) == 0) {
        dirty1 = dirty1 or (if (composerImpl.I(rangeState)) 256 else 128)
    }
    // The resolved values feed both the composed body and the restart lambda. Each branch below
    // assigns every one of them exactly once.
    val resolvedModifier: Z0.i_2?
    val resolvedVisualTransformation: S_2?
    val resolvedKeyboardOptions: A0_2?
    val resolvedKeyboardActions: z0_2?
    val resolvedFocusRequester: A_2?
    val resolvedTransform: TextTransform?
    val resolvedMaxLength: Int?
    val resolvedContent: TextInputContent?
    val resolvedRange: TextInputRange?
    val resolvedLineMode: LineMode?
    // Nothing changed since the last composition: skip the whole body
    if ((dirty and 0x5b6db6db) == 306783378 && (dirty1 and 0x2db) == 146 && composerImpl.r()) {
        // On this path x() is called and the raw arguments become the resolved values, so defaults
        // are not applied here.
        composerImpl.x()
        resolvedModifier = modifier
        resolvedVisualTransformation = visualTransformation
        resolvedKeyboardOptions = keyboardOptions
        resolvedKeyboardActions = keyboardActions
        resolvedFocusRequester = focusRequester
        resolvedTransform = transform
        resolvedMaxLength = maxLength
        resolvedContent = contentState
        resolvedRange = rangeState
        resolvedLineMode = lineMode
    } else {
        // Defaults are applied only on this path: a defaulted modifier becomes Z0.i_2.a_2.a and a
        // defaulted visualTransformation becomes S_2.a_2.a.
        if (modifierDefault != 0) {
            resolvedModifier = Z0.i_2.a_2.a
        } else {
            resolvedModifier = modifier
        }
        if (visualTransformationDefault != 0) {
            resolvedVisualTransformation = S_2.a_2.a
        } else {
            resolvedVisualTransformation = visualTransformation
        }
        // A defaulted keyboardOptions is a fresh A0_2 built on each non-skipped run, not one kept
        // in a slot.
        resolvedKeyboardOptions = if (keyboardOptionsDefault != 0) A0_2(null, 8, 0, 123) else keyboardOptions
        resolvedKeyboardActions = if (keyboardActionsDefault != 0) z0_2.g else keyboardActions
        // A defaulted focus requester lives between J(334528771) and T(false). A new A_2 is built
        // and passed to C() only when f() yields the marker, so later runs get the stored instance
        // back.
        if (focusRequesterDefault != 0) {
            composerImpl.J(334528771)
            var remembered = composerImpl.f()
            if (remembered === M0.k_2.a_2.a) {
                remembered = A_2()
                composerImpl.C(remembered)
            }
            resolvedFocusRequester = remembered as A_2
            composerImpl.T(false)
        } else {
            resolvedFocusRequester = focusRequester
        }
        // lineMode defaults to LineMode.Single, transform and maxLength default to null, and
        // content and range default to their None objects.
        if (lineModeDefault != 0) {
            resolvedLineMode = LineMode.Single
        } else {
            resolvedLineMode = lineMode
        }
        resolvedTransform = if (transformDefault != 0) null else transform
        resolvedMaxLength = if (maxLengthDefault != 0) null else maxLength
        if (contentStateDefault != 0) {
            resolvedContent = TextInputContent.None
        } else {
            resolvedContent = contentState
        }
        if (rangeStateDefault != 0) {
            resolvedRange = TextInputRange.None
        } else {
            resolvedRange = rangeState
        }
        // This body runs inside AppTheme.provide. When flags masked with 0xb equal 2 (bit 1 set,
        // bits 0 and 3 clear) and r() returns true, it only calls x().
        val content = { innerComposer: M0.k_2, flags: Int ->
            if ((flags and 0xb) == 2 && innerComposer.r()) {
                innerComposer.x()
            } else {
                // isFocused is created once from h1_2.d(false, policy), so it starts false. Its
                // only writer here is the focus listener built further down.
                innerComposer.J(-749698329)
                var focusedSlot = innerComposer.f()
                val empty = M0.k_2.a_2.a
                val policy = M0.b_2.b
                if (focusedSlot === empty) {
                    focusedSlot = h1_2.d(false, policy)
                    innerComposer.C(focusedSlot)
                }
                val isFocused = focusedSlot as r0_2
                innerComposer.B()
                // The effect object is rebuilt when I() is true for inputState or for the resolved
                // focus requester, or when the slot is empty. The Boolean or is not short-circuit,
                // so both I() calls run every time.
                innerComposer.J(-749696259)
                val inputStateChanged = innerComposer.I(inputState)
                val effectKeysChanged = inputStateChanged or innerComposer.I(resolvedFocusRequester)
                var effectSlot = innerComposer.f()
                if (effectKeysChanged || effectSlot === empty) {
                    effectSlot = TextInputStateEffect(inputState, resolvedFocusRequester, null)
                    innerComposer.C(effectSlot)
                }
                @Suppress("UNCHECKED_CAST")
                val effect = effectSlot as Function2<Any?, Any?, Any?>
                innerComposer.B()
                // Keyed on the effect instance, so a new effect object restarts it.
                V_2.d(innerComposer, effect, effect)
                // When the slot is empty, v_2.f(innerComposer) supplies the interaction source;
                // otherwise the stored value is cast to r0.k_2. The same object goes to the field
                // and to the argument log.
                innerComposer.J(-749690580)
                val interactionSlot = innerComposer.f()
                val interactionSource = (if (interactionSlot === empty) v_2.f(innerComposer) else interactionSlot) as r0.k_2
                innerComposer.B()
                // textState is rebuilt from inputState.text only when I(inputState) is true. A new
                // InputState resets what the field shows, but a change to the text of the same
                // instance is not picked up here.
                innerComposer.J(-749688578)
                val textKeyChanged = innerComposer.I(inputState)
                var textSlot = innerComposer.f()
                if (textKeyChanged || textSlot === empty) {
                    textSlot = h1_2.d(inputState.text, policy)
                    innerComposer.C(textSlot)
                }
                val textState = textSlot as r0_2
                innerComposer.B()
                // Column layout node
                val companion = Z0.i_2.a_2.a
                val measurePolicy = q_2.a(s0.d_2.c, Z0.c_2.a_2.m, innerComposer, 0)
                val compositeKeyHash = innerComposer.D()
                val localMap = innerComposer.z()
                val materialized = Z0.h_2.c(innerComposer, companion)
                val factory = y1.e_2.a_2.b_5
                // When s() returns null, D0.b_2.e() runs and a NullPointerException is thrown
                // before any node is emitted.
                if (innerComposer.s() == null) {
                    D0.b_2.e()
                    throw NullPointerException()
                }
                innerComposer.q()
                // l() selects between t(factory) and A(). The v1_2.a setters below run in both
                // cases, and the composite key hash is written only when l() is true or f()
                // differs from it.
                if (innerComposer.l()) {
                    innerComposer.t(factory)
                } else {
                    innerComposer.A()
                }
                v1_2.a(innerComposer, measurePolicy, y1.e_2.a_2.f)
                v1_2.a(innerComposer, localMap, y1.e_2.a_2.e_4)
                val setCompositeKeyHash = y1.e_2.a_2.g
                if (innerComposer.l() || innerComposer.f() != compositeKeyHash) {
                    Ih.c_2.j(compositeKeyHash, innerComposer, compositeKeyHash, setCompositeKeyHash)
                }
                v1_2.a(innerComposer, materialized, y1.e_2.a_2.d_4)
                // The field shows textState's value. singleLine drives the label padding, both
                // TextInputShape.of calls, the style modifier's third argument and the field's
                // singleLine and maxLines.
                val value = textState.value as String
                val singleLine = resolvedLineMode is LineMode.Single
                val heightModifier = TextFieldLabelModifier(singleLine)
                val inspectorInfo = z1.K0_2.a_6
                // The !! throws NullPointerException if a null modifier arrives with bit 0 of
                // defaults clear.
                val sizedModifier = Z0.h_2.a(resolvedModifier!!, inspectorInfo, heightModifier)
                val backgroundColor: Long
                // The background color is read from isFocused at composition time:
                // inputBackgroundFocused while it is true, inputBackground otherwise.
                if (isFocused.value as Boolean) {
                    innerComposer.J(668671631)
                    backgroundColor = AppTheme.colors(innerComposer).inputBackgroundFocused
                    innerComposer.B()
                } else {
                    innerComposer.J(668755858)
                    backgroundColor = AppTheme.colors(innerComposer).inputBackground
                    innerComposer.B()
                }
                val backgroundModifier = androidx.compose.foundation.a_2.b(sizedModifier, backgroundColor, TextInputShape.of(singleLine, innerComposer))
                // TextFieldStyleModifier throws for TextInputStyle.Loading, so an inputState whose
                // style is Loading fails in that modifier even though the enabled test below would
                // merely disable it.
                val borderStyle = inputState.style
                val focused = isFocused.value as Boolean
                val styledModifier = androidx.compose.ui.focus.c_2.a(
                    Z0.h_2.a(backgroundModifier, inspectorInfo, TextFieldStyleModifier(borderStyle, focused, singleLine)),
                    resolvedFocusRequester
                )
                innerComposer.J(-1640979809)
                // The listener from Cq.o_2(2, isFocused) is built only while the slot is empty. It
                // is attached after the focus requester modifier.
                var focusListenerSlot = innerComposer.f()
                if (focusListenerSlot === empty) {
                    focusListenerSlot = Cq.o_2(2, isFocused)
                    innerComposer.C(focusListenerSlot)
                }
                @Suppress("UNCHECKED_CAST")
                val onFocusChanged = focusListenerSlot as Function1<Any?, Unit>
                innerComposer.B()
                val fieldModifier = androidx.compose.ui.focus.a_2.a(styledModifier, onFocusChanged)
                // Only TextInputStyle.Default and TextInputStyle.Error enable the field, and the
                // same test below picks inputText over inputTextDisabled. For example, Error keeps
                // the field enabled with normal text color, while the footer gets isError true.
                val enabledStyle = inputState.style
                var maxLines = 1
                val enabled: Boolean
                if (enabledStyle !is TextInputStyle.Default && enabledStyle !is TextInputStyle.Error) {
                    enabled = false
                } else {
                    enabled = true
                }
                val baseTextStyle: w_2 = AppTheme.typography(innerComposer).input
                val colorStyle = inputState.style
                val textColor: Long
                if (colorStyle !is TextInputStyle.Default && colorStyle !is TextInputStyle.Error) {
                    innerComposer.J(669582938)
                    textColor = AppTheme.colors(innerComposer).inputTextDisabled
                    innerComposer.B()
                } else {
                    innerComposer.J(669510491)
                    textColor = AppTheme.colors(innerComposer).inputText
                    innerComposer.B()
                }
                // textStyle is the typography's input style passed to w_2.a with textColor. The
                // other arguments are fixed.
                val textStyle = w_2.a(baseTextStyle, textColor, 0L, null, null, 0L, 5, 0L, null, null, 16744446)
                // maxLines stays 1 in single-line mode; any other mode must be LineMode.Multi,
                // whose maxLines is used. A null lineMode passed with bit 0x100 clear is neither
                // Single nor Multi, so it raises NoWhenBranchMatchedException.
                if (!singleLine) {
                    if (resolvedLineMode !is LineMode.Multi) {
                        throw NoWhenBranchMatchedException()
                    }
                    maxLines = resolvedLineMode.maxLines
                }
                val cursorColor = AppTheme.colors(innerComposer).cursor
                val cursorBrush = g0_2(cursorColor)
                // The field's change handler combines the resolved transform and maxLength (null
                // when defaulted), the caller's onValueChange, and textState.
                val valueChange = TextInputValueChange(resolvedTransform, resolvedMaxLength, onValueChange, textState)
                // The decoration box receives the isFocused state object itself, not its current
                // value, along with inputState, placeholder and the line mode.
                val decorationBox = U0.d_2.c(1260272306, TextInputDecorationBox(inputState, placeholder, resolvedLineMode, isFocused), innerComposer)
                A0.m_2.b(
                    value, valueChange, fieldModifier, enabled, false, textStyle, resolvedKeyboardOptions,
                    resolvedKeyboardActions, singleLine, maxLines, 0, resolvedVisualTransformation, null,
                    interactionSource, cursorBrush, decorationBox, innerComposer, 24576, 199680, 5120
                )
                // The map is rebuilt on each run from the thirteen values handed to A0.m_2.b,
                // keyed by their parameter names. mapOf keeps this insertion order, so reasons are
                // logged in this order.
                val fieldArguments = arrayOf<Pair<String, Any?>>(
                    Pair("value", value),
                    Pair("onValueChange", valueChange),
                    Pair("enabled", enabled),
                    Pair("readOnly", false),
                    Pair("textStyle", textStyle),
                    Pair("keyboardOptions", resolvedKeyboardOptions),
                    Pair("keyboardActions", resolvedKeyboardActions),
                    Pair("singleLine", singleLine),
                    Pair("maxLines", maxLines),
                    Pair("visualTransformation", resolvedVisualTransformation),
                    Pair("interactionSource", interactionSource),
                    Pair("cursorBrush", cursorBrush),
                    Pair("decorationBox", decorationBox)
                )
                val fieldArgumentMap = mapOf(*fieldArguments)
                // Logs which text field arguments changed since the previous composition
                val counterSlot = B6.j_2.b(-182171574, innerComposer, -1508602753)
                // The counter comes from the slot returned by B6.j_2.b and is created with
                // P2.e_2.d(innerComposer, 0) when that slot is empty. K() then receives
                // Ak.a_2(fieldCounter, 13).
                val fieldCounter = (if (counterSlot === empty) P2.e_2.d(innerComposer, 0) else counterSlot) as RecomposeCounter
                innerComposer.G()
                innerComposer.K(Ak.a_2(fieldCounter, 13))
                val fieldReasons = StringBuilder()
                // Each key gets a ValueHistory, built by J.f_2.g from the current argument when
                // its slot is empty. Whenever L8.a_2.b returns true, one line with the previous
                // and current values and their hash codes (0 for null) is appended. If only value
                // is flagged, with previous "ab" and current "abc", fieldReasons holds one line
                // naming value.
                for ((key, argument) in fieldArgumentMap.entries) {
                    innerComposer.e(-1508597290)
                    var historySlot = innerComposer.f()
                    if (historySlot === empty) {
                        historySlot = J.f_2.g(argument, innerComposer)
                    }
                    val history = historySlot as ValueHistory
                    if (L8.a_2.b(innerComposer, history, argument)) {
                        val previous = history.previous
                        val current = history.current
                        val previousHash = if (previous != null) previous.hashCode() else 0
                        val currentHash = if (current != null) current.hashCode() else 0
                        val line = u_2.d("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                        Re.b_2.i(line, previousHash, "], current=[value=", current, ", hashcode = ")
                        A8.v_2.d(line, currentHash, "]", fieldReasons)
                    }
                }
                // isEnabled() is read after the loop, so the histories are checked whether or not
                // logging is on. The message carries fieldCounter.count and goes out only when at
                // least one line was added.
                val fieldLoggingEnabled = RecomposeLogging.isEnabled()
                if (fieldReasons.length > 0 && fieldLoggingEnabled) {
                    Kh.c_2.f(
                        r_2.d(fieldCounter.count, "TextInput.kt:TextInput:Column:BasicTextField recomposed ",
                            " times. Reason for now:", "RecomposeLogger", fieldReasons),
                        "\n",
                        "RecomposeLogger"
                    )
                }
                innerComposer.G()
                // The footer gets isError true only for TextInputStyle.Error, along with the
                // resolved content and range.
                val footerStyle = inputState.style
                val isError = footerStyle is TextInputStyle.Error
                TextInputFooter.footer(resolvedContent, resolvedRange, isError, innerComposer, 0)
                innerComposer.H()
                // Same logging for the column, which takes no tracked arguments
                val columnArgumentMap = emptyMap<String, Any?>()
                // The column has its own counter slot and passes Aq.B_2(columnCounter, 11) to K().
                // Its argument map has no entries, so its loop visits nothing.
                val columnCounterSlot = B6.j_2.b(-182171574, innerComposer, -1508602753)
                val columnCounter = (if (columnCounterSlot === empty) P2.e_2.d(innerComposer, 0) else columnCounterSlot) as RecomposeCounter
                innerComposer.G()
                innerComposer.K(Aq.B_2(columnCounter, 11))
                val columnReasons = StringBuilder()
                for ((key, argument) in columnArgumentMap.entries) {
                    innerComposer.e(-1508597290)
                    var historySlot = innerComposer.f()
                    if (historySlot === empty) {
                        historySlot = J.f_2.g(argument, innerComposer)
                    }
                    val history = historySlot as ValueHistory
                    if (L8.a_2.b(innerComposer, history, argument)) {
                        val previous = history.previous
                        val current = history.current
                        val previousHash = if (previous != null) previous.hashCode() else 0
                        val currentHash: Int
                        if (current != null) {
                            currentHash = current.hashCode()
                        } else {
                            currentHash = 0
                        }
                        val line = u_2.d("\n\t ", key, " changed: prev=[value=", previous, ", hashcode = ")
                        Re.b_2.i(line, previousHash, "], current=[value=", current, ", hashcode = ")
                        A8.v_2.d(line, currentHash, "]", columnReasons)
                    }
                }
                val columnLoggingEnabled = RecomposeLogging.isEnabled()
                if (columnReasons.length > 0 && columnLoggingEnabled) {
                    Kh.c_2.f(
                        r_2.d(columnCounter.count, "TextInput.kt:TextInput:invoke:Column recomposed ",
                            " times. Reason for now:", "RecomposeLogger", columnReasons),
                        "\n",
                        "RecomposeLogger"
                    )
                }
                innerComposer.G()
            }
        }
        // content is wrapped by U0.d_2.c under key -929621 and passed to AppTheme.provide. This
        // happens only on the non-skipping path.
        AppTheme.provide(U0.d_2.c(-929621, content, composerImpl), composerImpl, 54)
    }
    // When V() returns a scope, its d gets a TextInputRestart holding the resolved arguments plus
    // the original changed, changed1 and defaults, not dirty or dirty1.
    val scope = composerImpl.V()
    if (scope != null) {
        scope.d = TextInputRestart(
            resolvedModifier, onValueChange, placeholder, resolvedVisualTransformation, resolvedKeyboardOptions,
            resolvedKeyboardActions, resolvedFocusRequester, inputState, resolvedLineMode, resolvedTransform,
            resolvedMaxLength, resolvedContent, resolvedRange, changed, changed1, defaults
        )
    }
}
