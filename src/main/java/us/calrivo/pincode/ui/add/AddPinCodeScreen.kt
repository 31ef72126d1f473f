/*
 * Shows the add-pin-code body and turns a system back press into a Dismissed event, sent through
 * the same external callback the body uses.
 */
package us.calrivo.pincode.ui.add

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import app.pin.PinCodeEvent
import pincode2.AddPinCodeBody

@Composable
internal fun AddPinCodeScreen(
    sendExternal: (PinCodeEvent) -> Unit,
) {
    BackHandler {
        sendExternal(PinCodeEvent.Dismissed)
    }
    AddPinCodeBody(sendExternal)
}
