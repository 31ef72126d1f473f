/*
 * Maps action classes to side effects stored as Any; the nested builder only exposes a fresh
 * registry for a store's builder to fill.
 */
package udf.composite

import app.mvi.ViewState
import app.mvi.Action

public class ActionRegistry<A : Action, V : ViewState> {

    public val sideEffectsByClass: HashMap<Class<out A>, Any> = HashMap()

    public class Builder<A : Action, V : ViewState> {
        public val registry: ActionRegistry<A, V> = ActionRegistry()
    }

}
