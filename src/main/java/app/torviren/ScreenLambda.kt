/*
 * Stores the arguments for either PasswordContentKt.renderScreen or FeedbackScreen.show in one set
 * of fields and replays them on invoke. Each constructor fixes kind and fills the fields, so the
 * casts in invoke match the types that constructor stored. The second invoke argument is ignored.
 */
package app.torviren

import J0.d3_2
import e1.A_2
import feedback.FeedbackState
import app.feedback.FeedbackScreen
import app.password.PasswordState
import app.store.StoreLambda
import uistate.UiState

// Restarts either the password screen (kind 0) or the feedback screen (kind 1) with the captured arguments.
class ScreenLambda : Function2<Any, Any, Unit> {
    val kind: Int
    val state: UiState
    val sender: StoreLambda
    /**
     * For kind 0, extra holds a ConfirmClickHandler, and for kind 1 it holds an A_2. A mismatch
     * with kind makes the cast in invoke throw.
     */
    val extra: Any
    val snackbarHostState: d3_2
    /**
     * For kind 0, callback is the password constructor's sendAction. For kind 1 it is
     * sendExternal, and sender holds that constructor's sendAction instead.
     */
    val callback: Function1<Any, Unit>
    val changedBits: Int

    /**
     * Feedback constructor: sendAction goes into sender, sendExternal into callback and the focus
     * requester into extra.
     */
    constructor(
        state: FeedbackState,
        sendAction: StoreLambda,
        focusRequester: A_2,
        snackbarHostState: d3_2,
        sendExternal: Function1<Any, Unit>,
        changedBits: Int
    ) {
        kind = 1
        this.state = state
        this.sender = sendAction
        this.extra = focusRequester
        this.snackbarHostState = snackbarHostState
        this.callback = sendExternal
        this.changedBits = changedBits
    }

    /**
     * Argument order differs by branch: renderScreen takes callback first, while show takes state
     * first. Both use changedBits or 1, so for example 6 becomes 7.
     */
    override fun invoke(p1: Any, p2: Any) {
        if (kind == 0) {
            PasswordContentKt.renderScreen(
                callback,
                sender,
                state as PasswordState,
                snackbarHostState,
                extra as ConfirmClickHandler,
                (p1 as M0.k_2),
                D9.f_2.b(this.changedBits or 1)
            )
        } else {
            FeedbackScreen.show(
                state as FeedbackState,
                sender,
                extra as A_2,
                snackbarHostState,
                callback,
                (p1 as M0.k_2),
                D9.f_2.b(this.changedBits or 1)
            )
        }
    }

    /**
     * Password constructor: sendAction goes into callback, sendSupport into sender and
     * onConfirmClick into extra.
     */
    constructor(
        sendAction: Function1<Any, Unit>,
        sendSupport: StoreLambda,
        state: PasswordState,
        snackbarHostState: d3_2,
        onConfirmClick: ConfirmClickHandler,
        changedBits: Int
    ) {
        kind = 0
        this.callback = sendAction
        this.sender = sendSupport
        this.state = state
        this.snackbarHostState = snackbarHostState
        this.extra = onConfirmClick
        this.changedBits = changedBits
    }
}
