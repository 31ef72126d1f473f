package app.video.repository

import app.screens.PasswordDestination
import auth.pincode2.AuthPinCodeState
import app.screens.PinCodeDestination
import cafe.adriel.voyager.core.registry.ScreenRegistry
import us.calrivo.auth.compose.twofa.password.TorviRenPasswordScreen
import us.calrivo.auth.compose.twofa.pincode.AuthPinCodeScreen

/**
 * Several small functions share this class; [kind] picks the one that runs. Only the kinds that
 * the app builds are here: 1 is a pin screen state update (pincode.sideeffect2.PinCodeEnteredSideEffect)
 * and 4 is the screen binding set of the sign-in second factor (navigation.screens.ScreenBindings).
 */
class VideoModules(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        // Too many wrong pins: the entered pin is cleared as the password screen opens.
        1 -> (p1 as AuthPinCodeState).clearPin()

        // Registers the PIN code and password steps of sign-in with the navigator registry.
        4 -> {
            val registry = p1 as ScreenRegistry
            registry.register<PinCodeDestination> { AuthPinCodeScreen(it.args) }
            registry.register<PasswordDestination> { TorviRenPasswordScreen(it.args) }
            Unit
        }

        else -> throw IllegalArgumentException("VideoModules has no case $kind")
    }
}
