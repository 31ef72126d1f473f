/*
 * Handles one callback argument in one of three ways chosen by kind, with arg0 and arg1 holding
 * the values that case needs. Kind 0 turns an entered pin into credentials built from the screen's
 * navigation arguments and sends CodeEntered. Kind 1 sends VideoCaptureEvent.Finish when the
 * fragment's activity is resumed. Any other kind passes arg0 to arg1 as a radio item. The casts in
 * invoke must match what was stored, or they throw ClassCastException.
 */
package auth.pincode

import app.store.StoreLambda
import app.auth.verification.ConfirmPinUseCase
import app.capture.state.VideoCaptureEvent
import androidx.lifecycle.Lifecycle
import auth.pincode2.CodeEntered
import us.calrivo.auth.compose.twofa.pincode.AuthPinCodeScreen
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.navigation.PinCodeScreenNavArgs
// Kind 1 only reads the capture fragment's activity, so any fragment type serves here.
import androidx.fragment.app.Fragment as CaptureFragment
import app.radio.RadioItem

class PinCodeCallbackLambda : (Any?) -> Unit {

    /**
     * Only set in the constructors: 0, 1 or any other value, each selecting one branch in invoke.
     */
    private var kind: Int = 0
    private var arg0: Any? = null
    private var arg1: Function1<*, *>? = null

    public constructor(kind: Int, arg0: Any?, arg1: Function1<*, *>) {
        this.kind = kind
        this.arg1 = arg1
        this.arg0 = arg0
    }

    public constructor(fragment: CaptureFragment, sendAction: StoreLambda) {
        this.kind = 1
        this.arg0 = fragment
        this.arg1 = sendAction
    }

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // In this branch the argument is the entered code; both credential types pair it
                // with the verification code and userId from the nav args.
                val code = arg as String
                val sendAction = arg1 as StoreLambda
                val screen = arg0 as AuthPinCodeScreen

                // The nav args decide the credential type: ByEmail yields EmailPinCredentials with
                // the email, and BySocialNetwork yields SocialPinCredentials with the network
                // converted through SocialNetworks.fromValue.
                val credentials = when (val navArgs = screen.args) {
                    is PinCodeScreenNavArgs.ByEmail -> ConfirmPinUseCase.PinCredentials.EmailPinCredentials(
                        email = navArgs.email,
                        pinCode = code,
                        verificationCode = navArgs.verificationCode,
                        userId = navArgs.userId
                    )
                    is PinCodeScreenNavArgs.BySocialNetwork -> ConfirmPinUseCase.PinCredentials.SocialPinCredentials(
                        socialNetworks = SocialNetworks.fromValue(navArgs.socialNetwork),
                        pinCode = code,
                        verificationCode = navArgs.verificationCode,
                        userId = navArgs.userId
                    )
                }
                sendAction(CodeEntered(credentials))
            }

            1 -> {
                val fragment = arg0 as CaptureFragment
                val sendAction = arg1 as StoreLambda
                // If the fragment has no activity, or its lifecycle is below RESUMED (for example
                // STARTED), nothing is sent.
                fragment.activity?.lifecycle?.let { lifecycle ->
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                        sendAction(VideoCaptureEvent.Finish)
                }
            }

            else -> {
                // The invoke argument is ignored here; the radio item captured in arg0 is what
                // gets passed.
                val onChangeState = arg1 as (RadioItem) -> Unit
                onChangeState(arg0 as RadioItem)
            }
        }
    }
}
