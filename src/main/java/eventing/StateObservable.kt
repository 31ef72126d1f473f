/*
 * Alias of app.mvi.StateHolder, interchangeable with StateHolder and StateObservable2.
 */
package eventing

typealias StateObservable<S> = app.mvi.StateHolder<S>
