package udf.composite

import app.mvi.Action
import eventing.SideAction

public class ActionRegistry<A : Action, V : SideAction> {

    /**
     * Values are stored untyped and cast back to TypedSideEffect on lookup.
     */
    public val sideEffectsByClass: HashMap<Class<out A>, Any> = HashMap()

    public class Builder<A : Action, V : SideAction> {
        public val registry: ActionRegistry<A, V> = ActionRegistry()
    }

}
