/*
 * Names app.mvi.StateHolder in this package, so callers can use it without importing app.mvi.
 */
package eventing

typealias StateHolder<S> = app.mvi.StateHolder<S>
