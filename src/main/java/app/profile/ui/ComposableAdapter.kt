/*
 * Renders one of four composables chosen by the integer id and passes along the untyped reference
 * after casting it to the parameter type that composable takes. For example, id 1 with a lambda
 * shows PasswordHowToStrengthen.
 */
package app.profile.ui

import androidx.compose.runtime.Composable
import app.pin2.PinCircleElement
import app.store.EventChannel
import app.ui.events.NavigationEvent
import app.ui2.PasswordHowToStrengthen
import app.validation.ui.Header as ValidationHeader
import us.calrivo.coreui.compose.uicomponents.pin.elements.PinCircleState

class ComposableAdapter(
        val flag: Int,
        private val cmpId: Int,
        private val reference: Any
) {
    @Composable
    operator fun invoke() {
        // The reference must match the type expected for the id, or the cast throws
        // ClassCastException during composition. For id 0 only EventChannel itself is checked,
        // because generic arguments are erased.
        when (cmpId) {
            EVENT_HANDLING -> EventHandler(eventDispatcher = reference as EventChannel<NavigationEvent>)
            PASSWORD_ELEMENT -> PasswordHowToStrengthen(onClick = reference as () -> Unit)
            PIN_ELEMENT -> PinCircleElement.pinCircle(circleState = reference as PinCircleState)
            // Any other id renders the title element
            else -> ValidationHeader(text = reference as String)
        }
    }

    private companion object {
        const val EVENT_HANDLING = 0
        const val PASSWORD_ELEMENT = 1
        const val PIN_ELEMENT = 2
    }
}
