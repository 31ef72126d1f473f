package app.pin2

import M0.k_2
import M0.v1_2
import Z0.c_2
import Z0.h_2
import Z0.i_2
import androidx.compose.foundation.layout.f_2
import app.pincode.ContentState
import app.pincode.PinCodeState
import app.ui.about.StringAppender
import app.ui.compose2.ComposableContentLambda
import app.ui.progress.CircularSpinner
import s0.U_2
import s0.d_2
import us.calrivo.coreui.compose.uicomponents.pin.elements.PinCircleState
import us.calrivo.coreui.compose.uicomponents.progress.SpinnerSize
import y1.e_2

/**
 * Draws one PIN circle per digit in a full-width column, or only a spinner when the content is in
 * the error state.
 */
fun PinCodeScreen(pinCodeState: PinCodeState, composer: k_2, changed: Int) {
    val restartComposer = composer.o(-2051413415)
    var dirty = changed
    // Bits 14 hold this argument's change state. Zero means the caller did not report it, so it is
    // compared here: 4 marks it changed, 2 marks it unchanged.
    if ((changed and 14) == 0) {
        val flag = if (restartComposer.I(pinCodeState)) 4 else 2
        dirty = dirty or flag
    }
    // Skips recomposition when the state did not change.
    if ((dirty and 11) == 2 && restartComposer.r()) {
        restartComposer.x()
    } else {
        if (pinCodeState.contentState is ContentState.ErrorState) {
            restartComposer.J(644509556)
            CircularSpinner(null, SpinnerSize.M, restartComposer, 48, 1)
            restartComposer.T(false)
        } else {
            restartComposer.J(644511516)
            val fillMaxWidth = f_2.c(i_2.a_2.a, 1.0f)
            val vertical = c_2.a_2.j
            val columnMeasurePolicy = U_2.a(d_2.e, vertical, restartComposer, 6)
            val compositeKeyHash = restartComposer.P
            val localMap = restartComposer.P()
            val composed = h_2.c(restartComposer, fillMaxWidth)
            val nodeFactory = e_2.a_2.b_5
            restartComposer.q()
            // A new node is created on first composition. Otherwise the existing node is reused.
            if (restartComposer.O) restartComposer.t(nodeFactory) else restartComposer.A()
            v1_2.a(restartComposer, columnMeasurePolicy, e_2.a_2.f)
            v1_2.a(restartComposer, localMap, e_2.a_2.e_4)
            val setCompositeKeyHash = e_2.a_2.g
            // The key hash is written on insert, or when the stored value differs from the current
            // one.
            if (restartComposer.O || restartComposer.f() != compositeKeyHash) {
                StringAppender.updateCompositeKeyHash(compositeKeyHash, restartComposer, compositeKeyHash, setCompositeKeyHash)
            }
            v1_2.a(restartComposer, composed, e_2.a_2.d_4)
            restartComposer.J(1793380012)
            // One circle per digit: filled for entered digits, all marked as error on failure.
            val digitsCount = pinCodeState.digitsCount
            // A digitsCount of zero or less draws no circles.
            if (1 <= digitsCount) {
                var i = 1
                while (true) {
                    val pinCircleState = if (pinCodeState.contentState is ContentState.LoadingState) {
                        PinCircleState.Error
                    } else if (i <= pinCodeState.value.length) {
                        PinCircleState.Filled
                    } else {
                        PinCircleState.Empty
                    }
                    pinCircle(pinCircleState, restartComposer, 0)
                    if (i == digitsCount) break
                    i += 1
                }
            }
            restartComposer.T(false)
            restartComposer.T(true)
            restartComposer.T(false)
        }
    }
    // The restart lambda recomposes this function with the same state and the original changed
    // flags.
    val endRestartGroup = restartComposer.V()
    if (endRestartGroup != null) {
        endRestartGroup.d = ComposableContentLambda(changed, 3, pinCodeState)
    }
}
