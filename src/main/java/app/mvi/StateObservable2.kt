package app.mvi

/**
 * The state holder under the name the feed's side effects use.
 */
typealias StateObservable2<S> = StateHolder<S>
