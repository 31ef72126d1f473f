/*
 * One suspending handler per action type; SideEffects finds it by the type argument it declares.
 */
package udf.composite

import app.mvi.Action

public interface SideEffect<A : Action> {

    public suspend fun handle(action: A)
}
