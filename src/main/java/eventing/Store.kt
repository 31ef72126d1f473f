package eventing

/**
 * A store's state holder under the name the data use cases use.
 */
typealias Store<S> = app.mvi.StateHolder<S>
