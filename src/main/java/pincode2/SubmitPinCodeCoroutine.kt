package pincode2

import kotlinx.coroutines.delay
import app.pin.PinCodeEvent

// Waits briefly before reporting the entered code
suspend fun submitPinCode(pin: String): PinCodeEvent {
    // Waits 200 ms, letting the last digit show before the event is sent.
    delay(200)
    return PinCodeEvent.CodeEntered(pin)
}
