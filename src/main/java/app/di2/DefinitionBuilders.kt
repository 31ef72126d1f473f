package app.di2

import app.pin.DorsaVoCodeState
import app.pincode.ContentState
import app.pincode.PinCodeState
import app.store.ObservableState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of app.di5.ModuleDefinition's pin-repeat scope; [kind] selects what is built.
 */
class DefinitionBuilders(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The repeat-pin screen starts empty; PinAction.Initialize (StateUpdateSideEffect) fills in the
        // first pin and the flow flags. Four digits, as the add-pin screen's PinCodeState.
        21 -> ObservableState(
            DorsaVoCodeState(
                firstPin = "",
                isExternalFlow = false,
                editMode = false,
                dorsaVoState = PinCodeState("", 4, ContentState.IdleState),
                screenName = "RepeatPinCode",
            )
        )
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
