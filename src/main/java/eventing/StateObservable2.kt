/*
 * Alias of app.mvi.StateHolder, interchangeable with StateHolder and StateObservable.
 */
package eventing

typealias StateObservable2<S> = app.mvi.StateHolder<S>
