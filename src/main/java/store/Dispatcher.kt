package store

/**
 * Applies a state-changing action to a screen's state. Screens' state updaters (udf.composite.ActionDispatcher)
 * are also bound under this type in their Koin scope (app.myprofile.LambdaDispatcher).
 */
interface Dispatcher<V> {
    fun dispatch(sideAction: V)
}
